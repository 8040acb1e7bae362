/*
 * Static helpers over the app's shared preferences. The current user is stored as a JSON string
 * under "current_user" and parsed back on each read, and a first-launch flag is kept under
 * "first_in_app". checkInvalid sends an activity to the login screen when a response carries the
 * token-invalid code.
 */
package cc.talrilin.guide.audition.account;

import android.app.Activity;
import android.content.Intent;

import cc.talrilin.guide.audition.MyApplication;
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.requestApi.ResponseCode;
import cc.talrilin.guide.audition.utils.JsonUtil;
import cc.talrilin.guide.audition.utils.SPUtil;

public class AccountManager {
    public static CurrentUserBean getCurrentUser() {
        String userJson = (String) SPUtil.get(MyApplication.getApp(),
                "current_user", "");
        // The bean is parsed again on every call. After clearUserInfo the stored value is an empty
        // string, and whatever fromJson returns for it is what callers get; GenderSelectActivity
        // treats null as no user.
        return JsonUtil.fromJson(userJson, CurrentUserBean.class);
    }

    public static void clearUserInfo() {
        SPUtil.put(MyApplication.getApp(), "current_user", "");
    }

    public static boolean checkInvalid(Activity context, ResponseCode code) {
        boolean isInvalid = false;
        // Only tokenInvalid redirects. Any other code, including null, returns false and leaves
        // the activity open.
        if (code != null && code == ResponseCode.tokenInvalid) {
            Intent exit_intent = new Intent(context, UserLoginActivity.class);
            context.startActivity(exit_intent);
            // Finishing the caller removes the screen whose request failed, so back from the login
            // screen does not return to it.
            context.finish();
            isInvalid = true;
        }
        return isInvalid;
    }

    public static boolean getFirstInApp() {
        return (Boolean) SPUtil.get(MyApplication.getApp(), "first_in_app", false);
    }

    public static void setFirstInApp() {
        SPUtil.put(MyApplication.getApp(), "first_in_app", true);
    }
}
