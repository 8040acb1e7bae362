/*
 * Collects app-wide constants: a game number, a shared preferences file name and key strings, four
 * request numbers and a picture size limit.
 */
package cc.talrilin.guide.audition.utils;

public class Constant {

    public static final int GAME_ID=100;
    public static final String SHARED_PREFERENCE_NAME="sp_name";

    public static final String CURRENT_USER="current_user";
    public static final String REFRESH_TOKEN="refresh_token";
    public static final String FIRST_IN_APP="first_in_app";

    public static final String LOGIN_OR_REGISTER_VALUE="login_or_register_value";
    public static final String LOGIN_OR_REGISTER_FLAG="login_or_register_flag";
    /**
     * The four REQUEST_ values are distinct and run from 1 to 4, so each one can be told apart
     * from the others.
     */
    public static final int REQUEST_LOGIN=1;
    public static final int REQUEST_PUBLISH_OR_POST=2;
    public static final int REQUEST_REPLY=3;
    public static final int REQUEST_ANSWER_OPERATION=4;

    //图片文件最大大小
    public static final int PICTURE_SIZE=250;

}
