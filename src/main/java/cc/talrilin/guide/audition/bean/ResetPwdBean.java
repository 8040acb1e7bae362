/*
 * Carries only a status code and a message; the status reads 0 when unset.
 */
package cc.talrilin.guide.audition.bean;

public class ResetPwdBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
