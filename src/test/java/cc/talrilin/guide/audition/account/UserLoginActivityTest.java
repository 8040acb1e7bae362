package cc.talrilin.guide.audition.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
public class UserLoginActivityTest {

    private StandInBackend.User mUser;

    @Before
    public void setUp() {
        mUser = TestEnv.signIn("小明");
        AccountManager.clearUserInfo();
    }

    private UserLoginActivity login(String email, String password) {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void successStoresTheUserAndReturnsOk() {
        final UserLoginActivity activity = login(mUser.email, "secret1");
        TestEnv.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(TestEnv.backend().user(mUser.email).accessToken,
                AccountManager.getCurrentUser().getAccess_token());
    }

    @Test
    public void wrongPasswordShowsTheToast() {
        login(mUser.email, "wrong");
        TestEnv.waitFor(() -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountManager.getCurrentUser() == null);
    }
}
