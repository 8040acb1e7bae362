/*
 * checkPage signs a user in, clicks one drawer entry on MainActivity, and checks the fragment
 * placed in fl_content: its title, the URL its WebView loads, the edit toolbar, links and image
 * failures. The edit, select-all, reselect and delete buttons are checked through the last
 * javascript: URL they load into the page, so the click order matters. The first edit click enters
 * edit mode, a second one cancels it, and delete also leaves edit mode. Both tests run the same
 * checks, each with its own entry, title and start URL.
 */
package cc.talrilin.guide.audition.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cc.talrilin.guide.audition.MainActivity;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;
import cc.talrilin.guide.audition.detail.AnswerDetailActivity;
import cc.talrilin.guide.audition.requestApi.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** PublishFragment ("my posts") and ReceiveFragment ("my replies"), opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesFragmentTest {

    /**
     * Root view of the fragment under test; checkPage sets it before the click helper is used.
     */
    private View mPage;

    @Before
    public void enableClicks() throws Exception {
        TestEnv.enableClicks();
    }

    private void click(int id) {
        mPage.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void checkPage(int entry, Class<? extends Fragment> type, String title, String url) {
        TestEnv.signIn("我");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(type.isInstance(fragment));
        mPage = fragment.getView();
        assertEquals(title, ((TextView) mPage.findViewById(R.id.tv_title)).getText().toString());
        WebView web = (WebView) mPage.findViewById(R.id.web_view);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(url, shadowWeb.getLastLoadedUrl());

        TextView edit = (TextView) mPage.findViewById(R.id.tv_edit);
        View bar = mPage.findViewById(R.id.rl_operation);
        // In edit mode the operation bar shows and the edit button's text changes. Each button
        // maps to one page call: edit runs edit(), select-all runs chackbox(), reselect runs
        // rechack(), and cancelling runs restart().
        click(R.id.tv_edit);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("取消", edit.getText().toString());
        assertEquals("javascript:edit()", shadowWeb.getLastLoadedUrl());
        click(R.id.tv_select_all);
        assertEquals("javascript:chackbox()", shadowWeb.getLastLoadedUrl());
        click(R.id.tv_reelect);
        assertEquals("javascript:rechack()", shadowWeb.getLastLoadedUrl());
        click(R.id.tv_edit);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("编辑", edit.getText().toString());
        assertEquals("javascript:restart()", shadowWeb.getLastLoadedUrl());
        // Edit mode is entered again so delete is pressed while the bar is shown; deleting must
        // then hide the bar and restore the edit label.
        click(R.id.tv_edit);
        click(R.id.tv_delete);
        assertEquals("javascript:deletes()", shadowWeb.getLastLoadedUrl());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("编辑", edit.getText().toString());

        String link = "http://u.guide-app.example/game/qinfo?id=42";
        // Returning true means the fragment handles the link itself and opens AnswerDetailActivity
        // with the link as web_url.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(link, detail.getStringExtra("web_url"));

        // A failed image load must leave the web view shown and the error text hidden.
        TestEnv.loadPageWithFailedImage(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, mPage.findViewById(R.id.tv_web_err).getVisibility());
    }

    @Test
    public void myPostsPageEditModeAndLinks() {
        checkPage(R.id.rl_publish, PublishFragment.class, "我的发布", UrlConfig.mH5MyPublishQuestion);
    }

    @Test
    public void myRepliesPageEditModeAndLinks() {
        checkPage(R.id.rl_receive, ReceiveFragment.class, "我的回复", UrlConfig.mH5MyReplyQuestion);
    }
}
