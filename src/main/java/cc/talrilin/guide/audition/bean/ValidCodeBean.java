package cc.talrilin.guide.audition.bean;

/**
 * The answer to a checked verification code; its content carries the reset token.
 */
public class ValidCodeBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    /**
     * Null when the answer has no content, so check it before reading the token.
     */
    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
