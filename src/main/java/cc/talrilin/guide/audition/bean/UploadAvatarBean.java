/*
 * Wraps one content record whose only field is avatar_url; both levels stay null when unset.
 */
package cc.talrilin.guide.audition.bean;

public class UploadAvatarBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
