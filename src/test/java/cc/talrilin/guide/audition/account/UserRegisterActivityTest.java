/*
 * Exercises UserRegisterActivity's form: nickname, email, password and confirm fields, the
 * agreement checkbox, the protocol link and the confirm button. setUp clears the stored account
 * and builds the activity with the login_or_register_flag extra. Small helpers type into a field,
 * click and idle the main looper, or submit and compare the latest toast. A complete, matching
 * submission must create the user at the backend, store both tokens, finish and start
 * MainActivity. Each incomplete form must stop at one specific toast, with no dialog shown and the
 * activity left open.
 */
package cc.talrilin.guide.audition.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import cc.talrilin.guide.audition.MainActivity;
import cc.talrilin.guide.audition.MyApplication;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;
import cc.talrilin.guide.audition.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

    private UserRegisterActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestEnv.enableClicks();
        // TestEnv.backend() is called here only for its effect, before the activity is built; its
        // return value is not used.
        TestEnv.backend();
        AccountManager.clearUserInfo();
        Intent intent = new Intent(MyApplication.getApp(), UserRegisterActivity.class)
                .putExtra("login_or_register_flag", "login_or_register_value");
        mActivity = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Toasts are reset first, so a toast left by an earlier submit cannot satisfy the comparison.
     */
    private void submitExpecting(String toast) {
        ShadowToast.reset();
        click(R.id.tv_confirm_register);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successStoresTheUserAndOpensMain() {
        // The nanoTime suffix gives each run a fresh address, so registration is not made against
        // an email the backend already holds from earlier runs.
        String email = "r" + System.nanoTime() + "@example.com";
        type(R.id.et_nickname, "新人");
        type(R.id.et_register_email, email);
        type(R.id.et_register_password, "secret1");
        type(R.id.et_confirm_password, "secret1");
        ((CheckBox) mActivity.findViewById(R.id.chx_accept)).setChecked(true);
        click(R.id.tv_confirm_register);
        TestEnv.waitFor(mActivity::isFinishing);

        StandInBackend.User user = TestEnv.backend().user(email);
        assertEquals("新人", user.name);
        assertEquals(user.accessToken, AccountManager.getCurrentUser().getAccess_token());
        // The refresh token is read from SPUtil under the key refresh_token and must equal the one
        // the backend issued.
        assertEquals(user.refreshToken, SPUtil.get(MyApplication.getApp(), "refresh_token", ""));
        assertEquals(MainActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinkOpensTheProtocol() {
        click(R.id.talrilin_protocol);
        assertEquals(TalrilinProtocolActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksRunInOrderAndSendNothing() {
        String email = "r" + System.nanoTime() + "@example.com";
        submitExpecting("尚未接受用户协议");
        ((CheckBox) mActivity.findViewById(R.id.chx_accept)).setChecked(true);
        submitExpecting("昵称不能为空");
        type(R.id.et_nickname, "新人");
        submitExpecting("邮箱不能为空");
        type(R.id.et_register_email, email);
        submitExpecting("密码不能为空");
        type(R.id.et_register_password, "secret1");
        // Only the first password is typed and the confirm field is still empty, so the same toast
        // as with no password is expected again.
        submitExpecting("密码不能为空");
        type(R.id.et_confirm_password, "secret2");
        submitExpecting("两次输入的密码不一致");
        // No dialog was shown at all, so no loading dialog opened for any of these submits.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(mActivity.isFinishing());
    }
}
