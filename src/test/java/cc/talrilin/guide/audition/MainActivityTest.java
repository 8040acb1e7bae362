/*
 * Robolectric tests of MainActivity: the first screen and its tabs, the left drawer with and
 * without a signed-in user, and the press-back-twice exit. Before each test, setUp allows clicks,
 * starts the backend through TestEnv and clears the stored user, so every test begins signed out
 * unless it calls TestEnv.signIn before start. The helpers build a resumed activity, click and
 * drain the main looper, and read the fragment in fl_content or the next started activity.
 * pressBack traps System.exit with a temporary SecurityManager so the exit status can be checked.
 */
package cc.talrilin.guide.audition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import cc.talrilin.guide.audition.account.AccountManager;
import cc.talrilin.guide.audition.account.MoreSettingActivity;
import cc.talrilin.guide.audition.account.UserLoginActivity;
import cc.talrilin.guide.audition.fragment.DetailFragment;
import cc.talrilin.guide.audition.fragment.PublishFragment;
import cc.talrilin.guide.audition.fragment.ReceiveFragment;
import cc.talrilin.guide.audition.requestApi.UrlConfig;

import com.flyco.tablayout.CommonTabLayout;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Must match the toast text the activity shows on the first back press.
     */
    private static final String EXIT_HINT = "再按一次退出程序";

    @Before
    public void setUp() throws Exception {
        TestEnv.enableClicks();
        // The backend starts before any activity, so requests made during start reach it.
        TestEnv.backend();
        // Each test begins with no signed-in user.
        AccountManager.clearUserInfo();
    }

    /**
     * setup drives the activity through create, start and resume.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the looper runs posted work, such as fragment transactions, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /**
     * Consumes the next recorded start, so each call reads a different one.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsCommunityPageThreeTabsAndLoginPrompt() {
        MainActivity activity = start();
        assertFalse(TextUtils.isEmpty(MyApplication.getDeviceIdentity()));
        Fragment fragment = content(activity);
        assertTrue(fragment instanceof DetailFragment);
        WebView web = (WebView) fragment.getView().findViewById(R.id.web_view);
        assertEquals(UrlConfig.mH5MainCommunity, shadowOf(web).getLastLoadedUrl());
        CommonTabLayout tabs = (CommonTabLayout) activity.findViewById(R.id.nav_tab);
        // The tabs are filled by a request, so the test waits for them to appear.
        TestEnv.waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        // With no user signed in, the login prompt is shown and the info block is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_info).getVisibility());
    }

    @Test
    public void drawerWithoutUserOpensLoginForMyPagesAndSettingsScreen() {
        MainActivity activity = start();
        click(activity, R.id.btn_open_menu);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // No frames are drawn here: run the slide's last step by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Runs the drawer's final scroll step by hand so it reaches the fully open state.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        ShadowActivity shadow = shadowOf(activity);
        for (int entry : new int[] {R.id.rl_publish, R.id.rl_receive}) {
            click(activity, entry);
            // The login screen is started for a result, so it is read from the result queue rather
            // than through started().
            assertEquals(UserLoginActivity.class.getName(),
                    shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
            assertTrue(content(activity) instanceof DetailFragment);
        }
        click(activity, R.id.btn_setting);
        assertEquals(MoreSettingActivity.class.getName(), started(activity));
    }

    @Test
    public void drawerWithUserShowsHeaderFromBackendAndMyPages() {
        // Signs in before start so MainActivity finds a user when it is created.
        StandInBackend.User user = TestEnv.signIn("小红");
        MainActivity activity = start();
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // The name arrives from the backend after start, so the test waits for it.
        TestEnv.waitFor(() -> "小红".contentEquals(name.getText()));
        // The header shows the id as "ID:" followed by the uid from the backend.
        assertEquals("ID:" + user.uid, ((TextView) activity.findViewById(R.id.tv_id)).getText()
                .toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_login).getVisibility());
        click(activity, R.id.rl_publish);
        assertTrue(content(activity) instanceof PublishFragment);
        click(activity, R.id.rl_receive);
        assertTrue(content(activity) instanceof ReceiveFragment);
        click(activity, R.id.rl_main);
        assertTrue(content(activity) instanceof DetailFragment);
    }

    /** Presses back with System.exit trapped; returns the exit status, or null if none. */
    private static Integer pressBack(MainActivity activity) {
        // Kept so the finally block can put it back.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only checkExit changes behavior.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                // The status travels in the exception message and is parsed in the catch block.
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            // The key must be consumed; returning with no exit means only the hint was shown.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            return null;
        } catch (SecurityException e) {
            return Integer.valueOf(e.getMessage());
        } finally {
            // Restored whether exit was trapped or not, so later tests run without the trap.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishesScreensAndExits() {
        MainActivity activity = start();
        // A second screen shows that exit finishes other activities too.
        Activity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        assertNull(pressBack(activity));
        assertEquals(EXIT_HINT, ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertEquals(Integer.valueOf(0), pressBack(activity));
        assertTrue(settings.isFinishing());
        // The second press shows no toast of its own.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aDestroyedScreenLeavesTheListThatExitFinishes() throws Exception {
        ActivityController<MoreSettingActivity> settings =
                Robolectric.buildActivity(MoreSettingActivity.class).setup();
        // The list is private and static, so reflection reads it.
        Field field = MyApplication.class.getDeclaredField("mActivityList");
        field.setAccessible(true);
        List<?> list = (List<?>) field.get(null);
        assertTrue(list.contains(settings.get()));
        settings.destroy();
        assertFalse(list.contains(settings.get()));
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyShowsTheHintAgain() {
        MainActivity activity = start();
        assertNull(pressBack(activity));
        // The app reads the real clock: date the first press 2.1 s back instead of sleeping.
        activity.exitTime -= 2100;
        assertNull(pressBack(activity));
        // Each press showed the hint, and neither one finished the activity.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(EXIT_HINT, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
