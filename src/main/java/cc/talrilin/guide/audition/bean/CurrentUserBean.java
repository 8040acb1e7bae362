/*
 * Holds the signed-in user's fields, each with a plain getter and setter and no checks. The
 * account screens read access_token for every request they send. They also read name and sign to
 * prefill their edit boxes.
 */
package cc.talrilin.guide.audition.bean;

/**
 * The signed-in user, stored as JSON under "current_user"; an empty value means nobody is signed
 * in.
 */
public class CurrentUserBean {
    /**
     * Sent as the "access_token" parameter in the nickname, signature and password requests.
     */
    private String access_token;
    private String avatar_url;
    private int uid;
    private String email;
    private int gender;
    /**
     * Shown in the nickname box; a null value leaves the box empty.
     */
    private String name;
    /**
     * Shown in the signature box; a null value leaves the box empty.
     */
    private String sign;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
