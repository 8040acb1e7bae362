/*
 * Wraps one content record of profile fields (avatar_url, name, uid, sign, gender, email), with no
 * status or message of its own. Unset fields keep Java defaults.
 */
package cc.talrilin.guide.audition.bean;

/**
 * The profile that get_my_info returns.
 */
public class RequestUserBean {
    /**
     * Null when unfilled; check it before reading the profile.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String avatar_url;
        private String name;
        /**
         * A missing uid reads as 0, so 0 cannot tell a missing id from a real one.
         */
        private int uid;
        private String sign;
        private int gender;
        private String email;

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getName() {
            return name;
        }

        public int getUid() {
            return uid;
        }

        public String getSign() {
            return sign;
        }

        public int getGender() {
            return gender;
        }

        public String getEmail() {
            return email;
        }
    }
}
