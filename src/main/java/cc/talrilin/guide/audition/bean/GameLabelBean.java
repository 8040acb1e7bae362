package cc.talrilin.guide.audition.bean;

import java.util.List;

/**
 * The game label names offered when publishing a post.
 */
public class GameLabelBean {
    /**
     * Null when the result has no content. The getter returns this list itself, not a copy.
     */
    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}
