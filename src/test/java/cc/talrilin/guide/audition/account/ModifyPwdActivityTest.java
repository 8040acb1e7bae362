/*
 * Tests the change-password screen against the in-process backend, with a user registered and
 * signed in before each test under the password "secret1". submit builds a screen without extras,
 * fills its fields in order, clicks and idles, and modify maps its three texts to the old, new and
 * confirm fields. One test changes the password and then logs in with it. The other checks the two
 * input errors, which show at once, and a wrong old password, which needs a backend answer.
 */
package cc.talrilin.guide.audition.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * Account registered in setUp; its email is used to log in and to read the backend's copy of
     * the user.
     */
    private StandInBackend.User mUser;

    @Before
    public void setUp() throws Exception {
        TestEnv.enableClicks();
        mUser = TestEnv.signIn("改密");
    }

    /** Starts the screen, fills its fields in order with the texts, clicks the button. */
    private static <T extends Activity> T submit(Class<T> screen, int button, int[] fields,
            String... texts) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(texts[i]);
        }
        // Cleared just before the click so a toast assertion cannot match a toast from the
        // previous submit.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ModifyPwdActivity modify(String old, String pwd, String confirm) {
        return submit(ModifyPwdActivity.class, R.id.btn_modify_password, new int[] {
            R.id.et_old_password, R.id.et_new_password, R.id.et_confirm_password}, old, pwd, confirm);
    }

    @Test
    public void newPasswordThenLogsIn() {
        ModifyPwdActivity activity = modify("secret1", "newpass1", "newpass1");
        TestEnv.waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The backend's overTls record for the change-password path must be TRUE.
        assertEquals(Boolean.TRUE, TestEnv.backend().overTls("/newpass"));

        AccountManager.clearUserInfo();
        // Logging in with "newpass1" proves the backend stored the new password.
        UserLoginActivity login = submit(UserLoginActivity.class, R.id.tv_login,
                new int[] {R.id.et_login_email, R.id.et_login_password}, mUser.email, "newpass1");
        TestEnv.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(TestEnv.backend().user(mUser.email).accessToken,
                AccountManager.getCurrentUser().getAccess_token());
    }

    @Test
    public void refusesEmptyMismatchedOrWrongOldPasswords() {
        // These two errors are read right after submit's idle with no waiting, so they are
        // reported before any request is made.
        modify("secret1", "", "newpass1");
        assertEquals("请填将密码完整", ShadowToast.getTextOfLatestToast());
        modify("secret1", "newpass1", "newpass2");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ModifyPwdActivity activity = modify("wrong", "newpass1", "newpass1");
        // A wrong old password is only known from the backend's answer, so this polls; the screen
        // stays open and the stored password is still "secret1".
        TestEnv.waitFor(() -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("secret1", TestEnv.backend().user(mUser.email).password);
    }
}
