/*
 * Drives the forgotten-password screens end to end against the in-process backend, with a fresh
 * user registered in setUp. submit builds a screen, fills its fields, clicks its button and idles
 * the main looper. next waits for a screen to finish and checks which screen it started. toReset
 * chains these through the email step and then the code step, which uses the code the backend
 * really issued, and returns the intent that opens the reset screen. The error tests copy that
 * intent with one extra changed to reach each backend error, and the last test takes the backend
 * down to check that a later failed request gets its own toast.
 */
package cc.talrilin.guide.audition.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cc.talrilin.guide.audition.MyApplication;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The forgotten-password flow: ForgetPwdActivity -> ValidCodeActivity -> RsetPwdActivity. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    /**
     * Email of the user registered in setUp; signIn builds it from System.nanoTime, so each test
     * has its own account at the shared backend.
     */
    private String mEmail;

    @Before
    public void setUp() throws Exception {
        // Must run before any click: the debounce flag is static and may still be off from the
        // previous test's last click.
        TestEnv.enableClicks();
        mEmail = TestEnv.signIn("忘记").email;
        AccountManager.clearUserInfo();
    }

    /** Starts the screen, types the texts into the fields in order, clicks the button. */
    private static <T extends Activity> T submit(Class<T> screen, Intent intent, int button,
            int[] fields, String... texts) {
        // A null intent means the screen needs no extras, so a plain explicit intent for the class
        // is built.
        if (intent == null) {
            intent = new Intent(MyApplication.getApp(), screen);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Texts are matched to fields by index, so there must be at least as many texts as fields;
        // extra texts are ignored.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(texts[i]);
        }
        // Cleared just before the click so a toast check cannot pass on a toast left over from an
        // earlier step.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        // Runs the work the click posted; a backend answer that arrives later is only picked up by
        // a following waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Activity sendEmail(String email) {
        return submit(ForgetPwdActivity.class, null, R.id.tv_send_email, new int[] {R.id.et_email},
                email);
    }

    /**
     * The code screen reuses the et_email field for the code and tv_send_email as its submit
     * button; the email it checks comes from the "reset_email" extra.
     */
    private static Activity validCode(String email, String code) {
        Intent intent = new Intent(MyApplication.getApp(), ValidCodeActivity.class)
                .putExtra("reset_email", email);
        return submit(ValidCodeActivity.class, intent, R.id.tv_send_email,
                new int[] {R.id.et_email}, code);
    }

    private static Activity resetPwd(Intent intent, String password) {
        return submit(RsetPwdActivity.class, intent, R.id.btn_modify_password,
                new int[] {R.id.et_new_password, R.id.et_confirm_password}, password, password);
    }

    /**
     * Waits up to ten seconds for the screen to finish, then asserts that the activity it started
     * is the expected class and returns that intent, so its extras can be read or passed on.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        TestEnv.waitFor(activity::isFinishing);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Sends the code and enters it: returns the intent that opens RsetPwdActivity. */
    private Intent toReset() {
        Intent valid = next(sendEmail(mEmail), ValidCodeActivity.class);
        assertEquals(mEmail, valid.getStringExtra("reset_email"));
        // codeFor reads the code the backend issued for this email, so the code step is given the
        // correct value.
        return next(submit(ValidCodeActivity.class, valid, R.id.tv_send_email,
                new int[] {R.id.et_email}, TestEnv.backend().codeFor(mEmail)), RsetPwdActivity.class);
    }

    /**
     * Polls instead of asserting at once, because the toast is only shown once the backend's
     * answer has been handled.
     */
    private static void expectToast(String text) {
        TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetPasswordThenLogsInWithIt() {
        Activity reset = resetPwd(toReset(), "fresh22");
        TestEnv.waitFor(reset::isFinishing);
        // The reset request must be recorded by the backend's overTls check for this path as TRUE.
        assertEquals(Boolean.TRUE, TestEnv.backend().overTls("/restartpass"));

        // Logging in with the new password proves the reset took effect at the backend: the login
        // screen must finish with RESULT_OK and store the backend's token.
        UserLoginActivity login = submit(UserLoginActivity.class, null, R.id.tv_login,
                new int[] {R.id.et_login_email, R.id.et_login_password}, mEmail, "fresh22");
        TestEnv.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(TestEnv.backend().user(mEmail).accessToken,
                AccountManager.getCurrentUser().getAccess_token());
    }

    @Test
    public void emailStepRefusesMalformedAndUnknownEmails() {
        Activity activity = sendEmail("not-an-email");
        // Checked right after submit's idle, with no waiting, because a malformed address is
        // refused before any request; no dialog appears and the screen stays open.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(activity.isFinishing());

        // Well formed but never registered, and unique through nanoTime, so only the backend can
        // refuse it.
        sendEmail("n" + System.nanoTime() + "@example.com");
        expectToast("邮箱不存在");
    }

    @Test
    public void codeStepShowsTheBackendErrors() {
        // No code has been sent for this email yet, so the backend reports that no code exists.
        validCode(mEmail, "123456");
        expectToast("验证码不存在");
        validCode("n" + System.nanoTime() + "@example.com", "123456");
        expectToast("邮箱错误");
        next(sendEmail(mEmail), ValidCodeActivity.class);
        // Appending "9" to the issued code always yields a different string, so the backend must
        // report a wrong code.
        validCode(mEmail, TestEnv.backend().codeFor(mEmail) + "9");
        expectToast("验证码错误");
    }

    @Test
    public void resetStepShowsTheBackendErrors() {
        Intent intent = toReset();
        String code = intent.getStringExtra("reset_code");
        // Each case copies the intent and overrides one extra, so the original intent stays valid
        // for the cases that follow.
        resetPwd(new Intent(intent).putExtra("reset_email", "n" + System.nanoTime() + "@x.com"),
                "fresh22");
        expectToast("邮箱不存在");
        resetPwd(new Intent(intent).putExtra("reset_code", code + "9"), "fresh22");
        expectToast("验证码错误");
        resetPwd(new Intent(intent).putExtra("reset_token", "bad"), "fresh22");
        expectToast("token错误");
        // A blank password fails as well; the final assertion shows that none of these attempts
        // changed "secret1", the password signIn registered.
        resetPwd(intent, "   ");
        expectToast("修改密码失败");
        assertEquals("secret1", TestEnv.backend().user(mEmail).password);
    }

    /**
     * Clicks without idling; the expectToast that follows idles the looper while it waits.
     */
    private static void again(Activity activity, int button) {
        ShadowToast.reset();
        activity.findViewById(button).performClick();
    }

    @Test
    public void aFailedRequestIsReportedNotTheLastAnswer() {
        Activity email = sendEmail("n" + System.nanoTime() + "@example.com");
        expectToast("邮箱不存在");
        Intent intent = toReset();
        Activity reset = resetPwd(new Intent(intent).putExtra("reset_code",
                intent.getStringExtra("reset_code") + "9"), "fresh22");
        expectToast("验证码错误");
        TestEnv.backend().setDown(true);
        try {
            again(email, R.id.tv_send_email);
            expectToast("发送失败");
            again(reset, R.id.btn_modify_password);
            expectToast("修改密码失败");
        } finally {
            // The backend is a static shared by every test, so it is brought back up even when an
            // assertion fails.
            TestEnv.backend().setDown(false);
        }
    }
}
