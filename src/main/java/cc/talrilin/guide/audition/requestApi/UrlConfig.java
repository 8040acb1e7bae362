/*
 * Holds the fixed addresses the app uses as string constants: web pages on one host, and endpoints
 * on another host for login, registration, password reset, tokens, user info, avatar upload, posts
 * and game labels.
 */
package cc.talrilin.guide.audition.requestApi;

public class UrlConfig {
    /**
     * Holds only the bare host of the page addresses below, with no scheme or path, unlike every
     * other constant here.
     */
    public static final String mUrlH5Domain="u.guide-app.example";

    public static final String mH5MainCommunity="https://u.guide-app.example/community/index";
    /**
     * The gameid query value is written out here as 100, the same number as Constant.GAME_ID, and
     * it does not follow that constant if the constant changes.
     */
    public static final String mH5MainQuestion="https://u.guide-app.example/game/qall?ferry=1&gameid=100";
    public static final String mH5MyPublishQuestion="https://u.guide-app.example/myhome/que";
    public static final String mH5MyReplyQuestion="https://u.guide-app.example/myhome/reply";
    public static final String mH5MyHistoryQuestion="https://u.guide-app.example/his/qe";
    public static final String mH5MyHistoryActivity="https://u.guide-app.example/his/index";
    public static final String mH5GameList="https://u.guide-app.example/ferry";
    public static final String mGameSwitch="http://a.guide-app.example/microswitch";

    public static final String mUrlLogin="https://a.guide-app.example/login";
    public static final String mUrlRegister="https://a.guide-app.example/user";
    public static final String mUrlEmail="https://a.guide-app.example/email";
    public static final String mUrlLogout="https://a.guide-app.example/logout";
    public static final String mUrlResetPwd="https://a.guide-app.example/newpass";
    public static final String mUrlNewPwd="https://a.guide-app.example/restartpass";
    public static final String mUrlProtocol="https://u.guide-app.example/agreement";
    public static final String mUrlValidCode="https://a.guide-app.example/validcode";
    /**
     * mUrlFetchToken and mUrlUpdateToken hold the same address, so whatever separates fetching a
     * token from refreshing one is not in the URL.
     */
    public static final String mUrlFetchToken="https://a.guide-app.example/oauth2/token";
    public static final String mUrlUpdateToken="https://a.guide-app.example/oauth2/token";
    public static final String mUrlFetchUserInfo="https://a.guide-app.example/get_my_info";
    public static final String mUrlUpdateUserInfo="https://a.guide-app.example/updateinfo";
    public static final String mUrlUploadAvatar="https://a.guide-app.example/update_picture_url";
    public static final String mUrlPublishQuestion="https://a.guide-app.example/user_post";
    public static final String mUrlQuestionPost="https://a.guide-app.example/question_post";
    public static final String mUrlCommunityPost="https://a.guide-app.example/community";
    public static final String mUrlGameLabel="https://a.guide-app.example/gamelabel";
}
