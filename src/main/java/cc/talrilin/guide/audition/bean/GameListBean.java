/*
 * Holds a list of content entries that each carry one title_cn string; any field left unset stays
 * null.
 */
package cc.talrilin.guide.audition.bean;

import java.util.List;

public class GameListBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String title_cn;

        public String getTitle_cn() {
            return title_cn;
        }
    }
}
