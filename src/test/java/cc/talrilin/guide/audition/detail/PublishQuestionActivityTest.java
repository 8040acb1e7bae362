/*
 * Checks PublishQuestionActivity with a signed-in user; the publish helper types a title and text,
 * clicks the publish button and idles the main looper. A filled form must finish the activity,
 * show the success toast, and leave a post at the backend carrying the user's uid, type 1 and the
 * typed fields, sent to /user_post over TLS. A form with either field empty must show the hint
 * toast each time and send nothing.
 */
package cc.talrilin.guide.audition.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class PublishQuestionActivityTest {

    private StandInBackend.User mUser;
    private PublishQuestionActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestEnv.enableClicks();
        mUser = TestEnv.signIn("提问者");
        mActivity = Robolectric.buildActivity(PublishQuestionActivity.class).setup().get();
    }

    private void publish(String title, String text) {
        ((EditText) mActivity.findViewById(R.id.et_question_title)).setText(title);
        ((EditText) mActivity.findViewById(R.id.et_question_content)).setText(text);
        mActivity.findViewById(R.id.tv_publish_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishPostsAQuestionAndFinishes() {
        publish("怎么过第三关", "总是卡在首领那里");
        // Sending is asynchronous, so finishing is awaited before the toast and the backend are
        // checked.
        TestEnv.waitFor(mActivity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The question must have reached /user_post over TLS.
        assertEquals(Boolean.TRUE, TestEnv.backend().overTls("/user_post"));
        List<StandInBackend.Post> posts = TestEnv.backend().posts();
        StandInBackend.Post post = posts.get(posts.size() - 1);
        assertEquals(mUser.uid, post.uid);
        assertEquals(1, post.type);
        assertEquals("怎么过第三关", post.title);
        assertEquals("总是卡在首领那里", post.text);
    }

    @Test
    public void missingTitleOrTextShowsHintAndSendsNothing() {
        // The post count is taken first, so the final check holds whatever posts the backend
        // already had.
        int before = TestEnv.backend().posts().size();
        publish("只有标题", "");
        assertEquals("信息未填完整", ShadowToast.getTextOfLatestToast());
        publish("", "只有内容");
        // A count of 2 shows that each bad submit raised its own toast, rather than one toast
        // being read twice.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("信息未填完整", ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());
        assertEquals(before, TestEnv.backend().posts().size());
    }
}
