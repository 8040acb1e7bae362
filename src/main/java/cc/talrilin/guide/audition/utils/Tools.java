/*
 * Provides two static helpers: an email format check and a soft-keyboard hider.
 */
package cc.talrilin.guide.audition.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Tools {

    public static boolean isEmail(String email) {
        // Null or empty input returns false before the platform's email pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void hide(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token, so the keyboard can
        // be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The service can be null, so the call is skipped rather than throwing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
