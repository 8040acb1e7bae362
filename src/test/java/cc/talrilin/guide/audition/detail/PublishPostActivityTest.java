/*
 * Drives PublishPostActivity with a signed-in user. A right-side drawer lists game labels fetched
 * from the backend, a grid holds the chosen pictures plus an add cell, and the publish button
 * sends the title, the text, a confirmed label and the pictures. Helpers open the drawer and wait
 * until the label list matches the backend's gameLabels, feed a cropped bitmap through
 * onActivityResult, and settle the drawer's slide. The tests check that a confirmed label arrives
 * as a tag, that backing out of the drawer or removing the label sends no tag, and that the grid
 * keeps its add cell only while it holds fewer than three pictures.
 */
package cc.talrilin.guide.audition.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.TestEnv;
import cc.talrilin.guide.audition.account.ModifyAvatarFragment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class PublishPostActivityTest {

    private StandInBackend.User mUser;
    private PublishPostActivity mActivity;
    private DrawerLayout mDrawer;
    private ListView mTags;
    private GridView mGrid;

    @Before
    public void setUp() throws Exception {
        TestEnv.enableClicks();
        mUser = TestEnv.signIn("发帖人");
        mActivity = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        mDrawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        mTags = (ListView) mActivity.findViewById(R.id.lv_tags);
        mGrid = (GridView) mActivity.findViewById(R.id.gv_picture);
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        settle();
    }

    private void settle() {
        // No frames are drawn here: run the drawer slide's last step by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll moves the drawer to its end position once the idle has let the slide's
        // time pass.
        mDrawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> openLabels() {
        // Labels are read from the backend before the click, and the wait requires the adapter to
        // hold exactly that many rows.
        List<String> labels = TestEnv.backend().gameLabels();
        click(R.id.iv_right_arrow);
        assertTrue(mDrawer.isDrawerOpen(Gravity.RIGHT));
        TestEnv.waitFor(() -> mTags.getAdapter().getCount() == labels.size());
        return labels;
    }

    private static Intent cropped() {
        // An 8x8 bitmap under the data extra is the crop result the activity reads; its content
        // does not matter.
        return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    private void addPicture() {
        // Calling onActivityResult with request code 102 and a crop result adds one picture, as
        // the grid checks in the last test show.
        mActivity.onActivityResult(102, Activity.RESULT_OK, cropped());
    }

    /** Checks the grid's cell count and whether its last cell is the add button. */
    private void assertGrid(int cells, boolean lastAdds) {
        // The add cell is recognised by a click listener on its iv_picture view. For example, one
        // picture gives 2 cells, and cell index 1 must have a listener.
        ListAdapter adapter = mGrid.getAdapter();
        assertEquals(cells, adapter.getCount());
        View last = adapter.getView(cells - 1, null, mGrid).findViewById(R.id.iv_picture);
        assertEquals(lastAdds, last.hasOnClickListeners());
    }

    @Test
    public void publishWithLabelAndPictureReachesBackendAndFinishes() {
        List<String> labels = openLabels();
        // Row 1 must show the backend's second label, so rows follow the order of gameLabels.
        assertEquals(labels.get(1), mTags.getAdapter().getItem(1));
        // Picking a row only marks it; the label appears on the form after btn_confirm closes the
        // drawer.
        mTags.performItemClick(null, 1, 1);
        click(R.id.btn_confirm);
        assertFalse(mDrawer.isDrawerOpen(Gravity.RIGHT));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.rl_game_label).getVisibility());
        assertEquals(labels.get(1), ((TextView) mActivity.findViewById(R.id.tv_label_name))
                .getText().toString());

        ListAdapter cells = mGrid.getAdapter();
        // Cell 0 is the add cell while the grid is empty. Clicking it shows the picker fragment
        // tagged picture_dialog_fragment.
        cells.getView(0, null, mGrid).findViewById(R.id.iv_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ModifyAvatarFragment picker = (ModifyAvatarFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("picture_dialog_fragment");
        picker.getView().findViewById(R.id.tv_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(mActivity);
        Intent album = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // An album result with a content URI makes the activity start a crop intent, and the crop
        // result then adds the picture. That leaves one picture plus the add cell, two cells in
        // all.
        shadow.receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadow.receiveResult(crop, Activity.RESULT_OK, cropped());
        assertEquals(2, cells.getCount());

        ((EditText) mActivity.findViewById(R.id.et_question_title)).setText("副本攻略");
        ((EditText) mActivity.findViewById(R.id.et_question_content)).setText("先清小怪再打首领");
        click(R.id.tv_publish_question);
        TestEnv.waitFor(mActivity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<StandInBackend.Post> posts = TestEnv.backend().posts();
        StandInBackend.Post post = posts.get(posts.size() - 1);
        assertEquals(mUser.uid, post.uid);
        assertEquals("副本攻略", post.title);
        assertEquals("先清小怪再打首领", post.text);
        // The label chosen at row 1 reaches the backend as the single tag "1".
        assertEquals(Collections.singletonList("1"), post.tags);
        assertEquals(1, post.images.size());
        // One image with a non-empty byte array shows that the cropped bitmap was encoded and
        // sent.
        assertTrue(post.images.get(0).length > 0);
    }

    /**
     * Fills in a fixed title and text, publishes, waits for the activity to finish, and returns
     * the newest post at the backend.
     */
    private StandInBackend.Post publish() {
        ((EditText) mActivity.findViewById(R.id.et_question_title)).setText("标题");
        ((EditText) mActivity.findViewById(R.id.et_question_content)).setText("内容");
        click(R.id.tv_publish_question);
        TestEnv.waitFor(mActivity::isFinishing);
        List<StandInBackend.Post> posts = TestEnv.backend().posts();
        return posts.get(posts.size() - 1);
    }

    @Test
    public void aHiddenOrUnconfirmedLabelIsNotSent() {
        openLabels();
        // Row 2 is picked but btn_drawer_back is used instead of confirm, so the choice must be
        // dropped.
        mTags.performItemClick(null, 2, 2);
        click(R.id.btn_drawer_back);
        assertEquals(Collections.emptyList(), publish().tags);

        // A new activity is built because the first one finished on publish. mGrid is not
        // refreshed, since this test does not use it.
        mActivity = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        mDrawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        mTags = (ListView) mActivity.findViewById(R.id.lv_tags);
        openLabels();
        mTags.performItemClick(null, 2, 2);
        click(R.id.btn_confirm);
        // Clicking the shown label row removes the label: the row hides and no tag is sent.
        click(R.id.rl_game_label);
        assertEquals(View.GONE, mActivity.findViewById(R.id.rl_game_label).getVisibility());
        assertEquals(Collections.emptyList(), publish().tags);
    }

    @Test
    public void emptyLabelConfirmAndPictureGridAddCell() {
        openLabels();
        // Confirming with no row picked leaves the label row hidden.
        click(R.id.btn_confirm);
        assertEquals(View.GONE, mActivity.findViewById(R.id.rl_game_label).getVisibility());

        // The grid starts with only the add cell. Two pictures give 3 cells ending with the add
        // cell, and a third picture also gives 3 cells but with no add cell, so the grid tops out
        // at three pictures.
        assertGrid(1, true);
        addPicture();
        addPicture();
        assertGrid(3, true);
        addPicture();
        assertGrid(3, false);
    }
}
