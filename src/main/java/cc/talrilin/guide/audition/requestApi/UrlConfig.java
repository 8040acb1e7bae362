package cc.talrilin.guide.audition.requestApi;

public class UrlConfig {
    public static final String mUrlH5Domain="u.guide-app.example";

    public static final String mH5MainCommunity="http://u.guide-app.example/community/index";
    public static final String mH5MainQuestion="http://u.guide-app.example/game/qall?ferry=1&gameid=100";
    public static final String mH5MyPublishQuestion="http://u.guide-app.example/myhome/que";
    public static final String mH5MyReplyQuestion="http://u.guide-app.example/myhome/reply";
    public static final String mH5MyHistoryQuestion="http://u.guide-app.example/his/qe";
    public static final String mH5MyHistoryActivity="http://u.guide-app.example/his/index";
    public static final String mH5GameList="http://u.guide-app.example/ferry";
    public static final String mGameSwitch="http://a.guide-app.example/microswitch";

    public static final String mUrlLogin="http://a.guide-app.example/login";
    public static final String mUrlRegister="http://a.guide-app.example/user";
    public static final String mUrlEmail="http://a.guide-app.example/email";
    public static final String mUrlLogout="http://a.guide-app.example/logout";
    public static final String mUrlResetPwd="http://a.guide-app.example/newpass";
    public static final String mUrlNewPwd="http://a.guide-app.example/restartpass";
    public static final String mUrlProtocol="http://u.guide-app.example/agreement";
    public static final String mUrlValidCode="http://a.guide-app.example/validcode";
    public static final String mUrlFetchToken="http://a.guide-app.example/oauth2/token";
    public static final String mUrlUpdateToken="http://a.guide-app.example/oauth2/token";
    public static final String mUrlFetchUserInfo="http://a.guide-app.example/get_my_info";
    public static final String mUrlUpdateUserInfo="http://a.guide-app.example/updateinfo";
    public static final String mUrlUploadAvatar="http://a.guide-app.example/update_picture_url";
    public static final String mUrlPublishQuestion="http://a.guide-app.example/user_post";
    public static final String mUrlQuestionPost="http://a.guide-app.example/question_post";
    public static final String mUrlCommunityPost="http://a.guide-app.example/community";
    public static final String mUrlGameLabel="http://a.guide-app.example/gamelabel";
}
