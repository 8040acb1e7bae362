/*
 * Drives UserLoginActivity through its real layout under Robolectric. Each test fills the email
 * and password fields, clicks login and runs the main looper, then checks one outcome: the
 * activity's result, the stored current user, the H5 cookie, the next started activity or the
 * latest toast. setUp signs a user in through TestEnv and then clears AccountManager's stored
 * info. Every test therefore starts signed out, while the backend still holds that user's email
 * and token. Successful logins use the password "secret1".
 */
package cc.talrilin.guide.audition.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.EditText;

import cc.talrilin.guide.audition.MainActivity;
import cc.talrilin.guide.audition.MyApplication;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.view.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private StandInBackend.User mUser;

    @Before
    public void setUp() throws Exception {
        // enableClicks runs before any activity is built, because every test reaches the code
        // under test through performClick.
        TestEnv.enableClicks();
        // Signing in and then clearing at once leaves an account whose email and token can be
        // looked up at the backend, with no session left in AccountManager.
        mUser = TestEnv.signIn("小明");
        AccountManager.clearUserInfo();
    }

    /**
     * Builds and resumes the activity, types both fields, clicks login and idles the main looper
     * once. A backend answer can still arrive after this returns, which is why callers wait with
     * TestEnv.waitFor rather than asserting at once.
     */
    private UserLoginActivity login(Intent intent, String email, String password) {
        UserLoginActivity activity =
                Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private UserLoginActivity login(String email, String password) {
        // This intent carries no extras, so the login_or_register_flag that leads to MainActivity
        // is absent.
        return login(new Intent(MyApplication.getApp(), UserLoginActivity.class), email, password);
    }

    @Test
    public void successStoresTheUserSyncsTheCookieAndReturnsOk() {
        final UserLoginActivity activity = login(mUser.email, "secret1");
        // Finishing is the success signal, and the result code is read only after it.
        TestEnv.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The backend must have seen the /login request over TLS.
        assertEquals(Boolean.TRUE, TestEnv.backend().overTls("/login"));
        String token = TestEnv.backend().user(mUser.email).accessToken;
        assertEquals(token, AccountManager.getCurrentUser().getAccess_token());
        // The cookie for the H5 domain must be exactly "access_token=" followed by the same token
        // the backend holds for this email.
        assertEquals("access_token=" + token,
                CookieManager.getInstance().getCookie(UrlConfig.mUrlH5Domain));
    }

    @Test
    public void flaggedSuccessOpensMain() {
        // With the login_or_register_flag extra set, a successful login must also start
        // MainActivity.
        Intent intent = new Intent(MyApplication.getApp(), UserLoginActivity.class)
                .putExtra("login_or_register_flag", "login_or_register_value");
        final UserLoginActivity activity = login(intent, mUser.email, "secret1");
        TestEnv.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWhileLoggingInClosesTheLoadingDialog() {
        // A progress dialog left over from an earlier test is hidden first, so the latest dialog
        // read below is the one this click opens.
        ProgressDialog.hideProgressDialog(MyApplication.getApp());
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_email)).setText(mUser.email);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("secret1");
        // The looper is not idled after the click, so the request is still in flight and its
        // loading dialog is showing when the activity is finished.
        activity.findViewById(R.id.tv_login).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.finish();
        TestEnv.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void wrongPasswordShowsTheToast() {
        login(mUser.email, "wrong");
        // The toast depends on the backend's rejection, so it is awaited, and no current user may
        // be stored afterwards.
        TestEnv.waitFor(() -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccountManager.getCurrentUser());
    }

    @Test
    public void emptyFieldsShowTheToast() {
        // An empty email or an empty password each give the same toast. The reset between the two
        // checks keeps the second from passing on the first toast.
        login("", "secret1");
        assertEquals("邮箱和密码不能为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        login(mUser.email, "");
        assertEquals("邮箱和密码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
