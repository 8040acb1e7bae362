package cc.talrilin.guide.audition.bean;

/**
 * A result whose content is plain text, e.g. "0" or "1" from the tab switch.
 */
public class CommonResultBean {
    /**
     * Body status. The password screen requires 200 for its own result type.
     */
    private int status;
    private String message;
    /**
     * Text even when it carries a number.
     */
    private String content;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }
}
