/*
 * Tests the profile screen and the screens it opens against the in-process backend, with a user
 * registered and signed in before each test. openProfile waits until the backend's nickname is
 * shown, so each test starts from a loaded profile. edit clicks a profile row, builds the editor
 * from the intent that was started, runs an action on it, waits for it to finish with RESULT_OK
 * and hands that result back to the profile. post writes to the backend directly, to set up state
 * the app did not cause, such as a changed profile or an ended session. The avatar test feeds the
 * camera, album and crop results in by hand.
 */
package cc.talrilin.guide.audition.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.talrilin.guide.audition.MainActivity;
import cc.talrilin.guide.audition.MyApplication;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;
import cc.talrilin.guide.audition.requestApi.UrlConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;

/** The profile screen and what it opens: edits, avatar, logout, expired token. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Account registered and signed in by setUp; its name, uid, email and token are what the
     * screens are checked against.
     */
    private StandInBackend.User mUser;

    @Before
    public void setUp() throws Exception {
        TestEnv.enableClicks();
        mUser = TestEnv.signIn("小红");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the click so the work the click posted has run before the caller's next check.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Returns only once the nickname view shows the signed-in user's name, which requires the
     * profile request to have been answered.
     */
    private UserInfoActivity openProfile(Intent intent) {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TestEnv.waitFor(() -> mUser.name.equals(text(info, R.id.tv_user_nickname)));
        return info;
    }

    private UserInfoActivity openProfile() {
        return openProfile(new Intent(MyApplication.getApp(), UserInfoActivity.class));
    }

    /** A request made outside the app, as another client of the backend would. */
    private static void post(String url, String body) throws Exception {
        // Goes straight to the backend; the assertion on 200 makes a failed setup request fail the
        // test at once.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** Opens the editor from the profile row, runs it, and hands its result back. */
    private static <T extends Activity> void edit(UserInfoActivity info, int row, Class<T> screen,
            Consumer<T> action) {
        click(info, row);
        // The row must start its editor for a result; the intent is kept so the result can be
        // matched to it.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T editor = Robolectric.buildActivity(screen, intent).setup().get();
        action.accept(editor);
        TestEnv.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result carries no data, so the later waitFor checks show that the profile displays
        // the new value without reading it from this result.
        shadowOf(info).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /** The device's media provider, which the framework asks to scan the camera's output file. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    private static IntentForResult chooseAvatarSource(UserInfoActivity info, int option) {
        click(info, R.id.img_avatar);
        // The avatar click shows a DialogFragment tagged "picture_dialog_fragment"; the chosen
        // option is clicked inside its dialog, and the request it starts is returned.
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager()
                .findFragmentByTag("picture_dialog_fragment");
        assertTrue(dialog.getDialog().isShowing());
        click(dialog.getDialog().findViewById(option));
        return shadowOf(info).getNextStartedActivityForResult();
    }

    @Test
    public void showsTheProfileFromTheBackend() throws Exception {
        // Posted before the profile opens, so its first fetch already sees gender 1 and the
        // signature; gender 1 must show as "男".
        post(UrlConfig.mUrlUpdateUserInfo, "gender=1&sign=" + URLEncoder.encode("爱玩", "UTF-8")
                + "&access_token=" + mUser.accessToken);
        UserInfoActivity info = openProfile();
        // The view with id tv_user_emil shows the uid, not the email.
        assertEquals(String.valueOf(mUser.uid), text(info, R.id.tv_user_emil));
        assertEquals("男", text(info, R.id.tv_user_gender));
        assertEquals("爱玩", text(info, R.id.tv_user_signature));
    }

    @Test
    public void editsAreSavedAndShownInTheProfile() {
        UserInfoActivity info = openProfile();
        edit(info, R.id.rl_user_nickname, ModifyNicknameActivity.class, a -> {
            ((EditText) a.findViewById(R.id.et_nickname)).setText("新名");
            click(a, R.id.tv_save);
        });
        TestEnv.waitFor(() -> "新名".equals(text(info, R.id.tv_user_nickname)));
        edit(info, R.id.rl_user_gender, GenderSelectActivity.class,
                a -> click(a, R.id.rl_gender_woman));
        TestEnv.waitFor(() -> "女".equals(text(info, R.id.tv_user_gender)));
        // The backend's overTls record for the update path must be TRUE.
        assertEquals(Boolean.TRUE, TestEnv.backend().overTls("/updateinfo"));
        edit(info, R.id.rl_user_signature, ModifySignatureActivity.class, a -> {
            ((EditText) a.findViewById(R.id.et_signature)).setText("新签名");
            click(a, R.id.tv_save);
        });
        TestEnv.waitFor(() -> "新签名".equals(text(info, R.id.tv_user_signature)));
        StandInBackend.User user = TestEnv.backend().user(mUser.email);
        assertEquals("新名", user.name);
        // Choosing rl_gender_woman stores gender 0, which the profile showed as "女" above.
        assertEquals(0, user.gender);
        assertEquals("新签名", user.sign);
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedAndUploaded() {
        // Registered before the camera option is chosen, so the media calls on that path have a
        // provider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        UserInfoActivity info = openProfile();
        IntentForResult camera = chooseAvatarSource(info, R.id.tv_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The request codes are 101 for the camera, 100 for the album and 102 for the crop.
        assertEquals(101, camera.requestCode);

        IntentForResult album = chooseAvatarSource(info, R.id.tv_album);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(100, album.requestCode);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The album result carries a content URI; the profile must start the crop on that same
        // URI.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));

        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        assertEquals(102, crop.requestCode);
        Bitmap cropped = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // The cropped image arrives as a Bitmap in the "data" extra; uploading it gives the
        // backend a non-empty avatarUrl that has a stored avatar behind it.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", cropped));

        TestEnv.waitFor(() -> !TestEnv.backend().user(mUser.email).avatarUrl.isEmpty());
        assertNotNull(TestEnv.backend().avatar(TestEnv.backend().user(mUser.email).avatarUrl));
        // The latest dialog shown must close once the upload has been handled.
        TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutClearsTheUserAndMainShowsTheLoginPrompt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen shows "ID:" plus the uid once it has loaded the signed-in user.
        TestEnv.waitFor(() -> ("ID:" + mUser.uid).equals(text(main, R.id.tv_id)));
        click(main, R.id.iv_avatar);
        // The main screen opens the profile for a result; the same intent is fed back later, so
        // the result matches this request.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        UserInfoActivity info = openProfile(open);

        click(info, R.id.btn_logout);
        TestEnv.waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Logging out ends the token at the backend as well as clearing the app's current user.
        assertNull(TestEnv.backend().user(mUser.email).accessToken);
        assertNull(AccountManager.getCurrentUser());

        // Once the result is handed back, the main screen shows the login prompt and hides the
        // info block.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_info).getVisibility());
    }

    @Test
    public void expiredTokenOpensLogin() throws Exception {
        // Ending the session directly at the backend leaves the app holding a dead token.
        post(UrlConfig.mUrlLogout, "access_token=" + mUser.accessToken);
        // Built without openProfile, whose wait on the nickname would never succeed here; instead
        // the profile must finish and start the login screen.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestEnv.waitFor(info::isFinishing);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
