/*
 * Checks ReplyActivity by reaching it the way the app does. The reply helper builds
 * AnswerDetailActivity, calls a reply method on its talrilinBridge, and builds ReplyActivity from
 * the intent the detail screen started for a result. It then types the text, clicks send, waits
 * for the activity to finish with RESULT_OK, and finds the backend reply whose text matches. A
 * question reply must be stored as kind question_post with qid set and cid null, and a community
 * reply as kind community with cid set and qid null. Both must carry the floor id as replyId.
 */
package cc.talrilin.guide.audition.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {

    @Before
    public void enableClicks() throws Exception {
        TestEnv.enableClicks();
    }

    /** Opens the reply screen from a detail page's bridge, sends the text, returns the reply. */
    private StandInBackend.Reply reply(int tabIndex, boolean question, String text) {
        // tabIndex goes into the detail intent's tab_index extra; the test passes 0 for the
        // question reply and 1 for the community reply.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(),
                AnswerDetailActivity.class).putExtra("web_url", "http://u.guide-app.example/d")
                .putExtra("tab_index", tabIndex);
        AnswerDetailActivity detail =
                Robolectric.buildActivity(AnswerDetailActivity.class, detailIntent).setup().get();
        AnswerDetailActivity.TalrilinBridge bridge = (AnswerDetailActivity.TalrilinBridge)
                shadowOf((WebView) detail.findViewById(R.id.web_view))
                        .getJavascriptInterface("talrilinBridge");
        if (question) {
            bridge.replyQuestionByIdAndReplyId("7", "3");
        } else {
            bridge.replyBBsByIdAndReplyId("8", "4");
        }
        // The bridge call is expected to start ReplyActivity for a result, and that intent, with
        // its reply extras, builds the screen under test.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ReplyActivity activity =
                Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_question_content)).setText(text);
        activity.findViewById(R.id.tv_publish_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestEnv.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Replies are matched by text rather than by position, so callers make each text unique.
        for (StandInBackend.Reply reply : TestEnv.backend().replies()) {
            if (text.equals(reply.text)) {
                return reply;
            }
        }
        // Reached when no stored reply has this text, that is, the send never arrived.
        throw new AssertionError("no reply at the backend");
    }

    @Test
    public void replyReachesTheGivenUrlWithTheIdOfItsKind() {
        StandInBackend.User user = TestEnv.signIn("回复者");
        // The nanoTime suffix keeps the text distinct from replies left by earlier runs.
        String text = "同问 " + System.nanoTime();
        StandInBackend.Reply answer = reply(0, true, text);
        assertEquals("question_post", answer.kind);
        assertEquals(user.uid, answer.uid);
        assertEquals("7", answer.qid);
        assertNull(answer.cid);
        assertEquals("3", answer.replyId);

        // The community text gets an extra suffix so the search cannot return the first reply
        // again.
        StandInBackend.Reply comment = reply(1, false, text + " 社区");
        assertEquals("community", comment.kind);
        assertEquals("8", comment.cid);
        assertNull(comment.qid);
        assertEquals("4", comment.replyId);
    }
}
