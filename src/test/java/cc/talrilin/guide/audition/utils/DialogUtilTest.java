/*
 * Drives the DialogUtil dialogs on a Robolectric activity and finds each one through
 * ShadowDialog.getLatestDialog. The wheel dialog over three values is expected to preselect the
 * middle value, pass it to the callback on confirm, and then close. The large-image dialog is
 * expected to close when its image is clicked.
 */
package cc.talrilin.guide.audition.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    /**
     * JUnit creates a new instance for each test method, so each test builds and sets up its own
     * activity.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void wheelDialogPassesTheSelectedItemOnConfirm() {
        List<String> picked = new ArrayList<>();
        DialogUtil.wheelViewDialog(mActivity, Arrays.asList("10", "20", "30"), picked::add);
        // Runs pending main-looper work so the dialog is shown and laid out before the test looks
        // up its views.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view);
        assertEquals("20", wheel.getSeletedItem());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList("20"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void largeImageDialogClosesOnImageClick() {
        DialogUtil.showLargeImageDialog(mActivity, "http://u.guide-app.example/img/1.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_large_image).performClick();
        assertFalse(dialog.isShowing());
    }
}
