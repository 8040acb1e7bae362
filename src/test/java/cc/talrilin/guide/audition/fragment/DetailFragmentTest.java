/*
 * Checks the main screen's web content inside MainActivity. start builds MainActivity, waits for
 * the nav_tab bar to receive its tabs and asserts how many arrived. Tests call the WebView's
 * client directly to see which links stay in the page and which start AnswerDetailActivity or
 * GameDetailActivity. They also press tv_publish to see which screen it opens for the current tab
 * and sign-in state, and set the backend's microswitch to "0" to see the tab count fall from 3 to
 * 2.
 */
package cc.talrilin.guide.audition.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.talrilin.guide.audition.MainActivity;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;
import cc.talrilin.guide.audition.account.AccountManager;
import cc.talrilin.guide.audition.account.UserLoginActivity;
import cc.talrilin.guide.audition.detail.AnswerDetailActivity;
import cc.talrilin.guide.audition.detail.GameDetailActivity;
import cc.talrilin.guide.audition.detail.PublishPostActivity;
import cc.talrilin.guide.audition.detail.PublishQuestionActivity;
import cc.talrilin.guide.audition.requestApi.UrlConfig;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

    private MainActivity mMain;
    private CommonTabLayout mTabs;

    @Before
    public void enableClicks() throws Exception {
        TestEnv.enableClicks();
    }

    private void start(int tabCount) {
        // The backend is in place before MainActivity is built. Tabs arrive later, so the tab
        // count is awaited before it is compared.
        TestEnv.backend();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mTabs = (CommonTabLayout) mMain.findViewById(R.id.nav_tab);
        TestEnv.waitFor(() -> mTabs.getTabCount() > 0);
        assertEquals(tabCount, mTabs.getTabCount());
    }

    private WebView web() {
        return (WebView) mMain.findViewById(R.id.web_view);
    }

    private void selectTab(int position) {
        // getTitleView gives the title text, which has no click listener; walking up its parents
        // finds the view the tab layout listens on.
        View tab = mTabs.getTitleView(position);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String publish() {
        mMain.findViewById(R.id.tv_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the class name of the next started activity, so each call consumes one started
        // intent.
        return shadowOf(mMain).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void answerListStaysOtherH5LinksOpenDetailAndOthersOpenGamePage() {
        start(3);
        WebView web = web();
        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowActivity shadow = shadowOf(mMain);

        // The question list URL returns false, so the WebView loads it itself and no activity
        // starts.
        assertFalse(client.shouldOverrideUrlLoading(web, UrlConfig.mH5MainQuestion));
        assertEquals(UrlConfig.mH5MainQuestion, shadowOf(web).getLastLoadedUrl());
        assertNull(shadow.getNextStartedActivity());

        // A detail link on the same host is taken over and opened in AnswerDetailActivity for a
        // result, with the URL passed as web_url.
        String post = "http://u.guide-app.example/community/detail?id=5";
        assertTrue(client.shouldOverrideUrlLoading(web, post));
        Intent detail = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getStringExtra("web_url"));

        // A link on another host opens GameDetailActivity with a plain start rather than for a
        // result.
        String game = "http://games.example.com/item/9";
        assertTrue(client.shouldOverrideUrlLoading(web, game));
        Intent gamePage = shadow.getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), gamePage.getComponent().getClassName());
        assertEquals(game, gamePage.getStringExtra("web_url"));

        TestEnv.loadPageWithFailedImage(web);
        // The check here is on the rl_web_view container rather than the WebView itself.
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.rl_web_view).getVisibility());
        assertEquals(View.GONE, mMain.findViewById(R.id.tv_web_err).getVisibility());
    }

    @Test
    public void publishOpensPostOnFirstTabQuestionOnSecondAndLoginWithoutUser() {
        TestEnv.signIn("发布者");
        start(3);
        TextView publish = (TextView) mMain.findViewById(R.id.tv_publish);
        // On the first tab, publish opens PublishPostActivity. After switching to tab 1, the web
        // view loads the question list, the button text changes, and publish opens
        // PublishQuestionActivity.
        assertEquals(PublishPostActivity.class.getName(), publish());
        selectTab(1);
        assertEquals(UrlConfig.mH5MainQuestion, shadowOf(web()).getLastLoadedUrl());
        assertEquals("提问", publish.getText().toString());
        assertEquals(PublishQuestionActivity.class.getName(), publish());

        // Once the user is cleared, publish opens login instead, even on the question tab.
        AccountManager.clearUserInfo();
        assertEquals(UserLoginActivity.class.getName(), publish());
    }

    @Test
    public void thirdTabIsHiddenWhenTheSwitchSaysZero() {
        TestEnv.backend().setMicroswitch("0");
        // The switch is restored in finally, so later tests that expect three tabs see "1" again
        // even when this start fails.
        try {
            start(2);
        } finally {
            TestEnv.backend().setMicroswitch("1");
        }
    }
}
