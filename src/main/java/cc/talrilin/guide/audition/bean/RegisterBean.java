/*
 * Read-only holder for a status code, a message and a nested content record. Unlike LoginBean, the
 * record carries a refresh_token and has no uid. Nothing here assigns the fields, so unset ones
 * keep Java defaults.
 */
package cc.talrilin.guide.audition.bean;

public class RegisterBean {
    private int status;
    private String message;
    /**
     * Null until filled; check it before reading any token.
     */
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String access_token;
        /**
         * Present only in this record; LoginBean's content has no refresh token.
         */
        private String refresh_token;
        private String avatar_url;
        private String email;
        /**
         * An int, so a missing gender reads as 0, never null.
         */
        private int gender;
        private String name;
        private String sign;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getEmail() {
            return email;
        }

        public int getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }
    }
}
