/*
 * Checks AnswerDetailActivity's page and the JavaScript interface it registers under the name
 * talrilinBridge. open builds the activity for a fixed page URL with tab index 0, checks that the
 * WebView loaded that URL, and returns the bridge object, which tests then call directly as page
 * script would. When signed in, the two reply calls must each start ReplyActivity for a result
 * with matching URL, id and floor extras, and showImage must show a dialog holding the large-image
 * view. When signed out, the two reply calls and nativeLogin must each start UserLoginActivity
 * instead.
 */
package cc.talrilin.guide.audition.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;
import cc.talrilin.guide.audition.account.AccountManager;
import cc.talrilin.guide.audition.account.UserLoginActivity;
import cc.talrilin.guide.audition.requestApi.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailActivityTest {

    private static final String PAGE = "http://u.guide-app.example/game/qinfo?id=7";

    private AnswerDetailActivity mActivity;

    private AnswerDetailActivity.TalrilinBridge open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class)
                .putExtra("web_url", PAGE).putExtra("tab_index", 0);
        mActivity = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        WebView web = (WebView) mActivity.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The cast fails if the object registered under talrilinBridge is not a TalrilinBridge.
        return (AnswerDetailActivity.TalrilinBridge) shadowOf(web)
                .getJavascriptInterface("talrilinBridge");
    }

    private Intent next() {
        // Reads the next intent started for a result. The signed-out test uses it too, so login is
        // also expected to be started for a result.
        return shadowOf(mActivity).getNextStartedActivityForResult().intent;
    }

    /**
     * The first bridge argument is expected as reply_cid and the second as reply_floor_id; for
     * example, ("7", "3") gives cid "7" and floor "3".
     */
    private void assertReply(String url, String id, String floor) {
        Intent reply = next();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(url, reply.getStringExtra("reply_url"));
        assertEquals(id, reply.getStringExtra("reply_cid"));
        assertEquals(floor, reply.getStringExtra("reply_floor_id"));
    }

    @Test
    public void bridgeOpensReplyScreensAndLargeImageWhenSignedIn() {
        TestEnv.signIn("答主");
        AnswerDetailActivity.TalrilinBridge bridge = open();
        bridge.replyQuestionByIdAndReplyId("7", "3");
        // A question reply targets mUrlQuestionPost, and a community reply targets
        // mUrlCommunityPost.
        assertReply(UrlConfig.mUrlQuestionPost, "7", "3");
        bridge.replyBBsByIdAndReplyId("8", "4");
        assertReply(UrlConfig.mUrlCommunityPost, "8", "4");
        bridge.showImage("http://u.guide-app.example/img/1.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.iv_large_image));
    }

    @Test
    public void bridgeOpensLoginWhenSignedOut() {
        AccountManager.clearUserInfo();
        AnswerDetailActivity.TalrilinBridge bridge = open();
        bridge.replyQuestionByIdAndReplyId("7", "3");
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
        bridge.replyBBsByIdAndReplyId("8", "4");
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
        bridge.nativeLogin();
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void failedImageLeavesThePageShown() {
        open();
        WebView web = (WebView) mActivity.findViewById(R.id.web_view);
        // A failed image load must not count as a page failure: the web view stays visible and the
        // error text stays hidden.
        TestEnv.loadPageWithFailedImage(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.tv_web_err).getVisibility());
    }
}
