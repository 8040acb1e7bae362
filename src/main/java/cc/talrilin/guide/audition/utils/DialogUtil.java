/*
 * Builds and shows two bottom-anchored dialogs over an activity. One is a wheel picker that hands
 * the chosen string to a callback on confirm. The other is a full-size image viewer, loaded by
 * Glide and closed by tapping the image.
 */
package cc.talrilin.guide.audition.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.view.WheelView;

import com.bumptech.glide.Glide;

import java.util.List;

public class DialogUtil {

    /**
     * listener must be non-null, since confirm calls it after dismissing the dialog, while cancel
     * only dismisses. When itemArray is null, the wheel is left without items, offset or
     * selection.
     */
    public static void wheelViewDialog(final Activity activity, List<String> itemArray, final DialogUtil.OnViewClickListener listener){
        final Dialog dialog=new Dialog(activity, R.style.my_dialog_fragment_style);
        View view= LayoutInflater.from(activity).inflate(R.layout.layout_wheel_reward,null);
        TextView tvCancel=view.findViewById(R.id.tv_cancel);
        TextView tvConfirm=view.findViewById(R.id.tv_confirm);
        final WheelView wheel=view.findViewById(R.id.wheel_view);
        if (itemArray!=null){
            wheel.setItems(itemArray);
            wheel.setOffset(1);
            wheel.setSeletion(1);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(wheel.getSeletedItem());
            }
        });
        dialog.setContentView(view);
        Window window=dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_animation_style);
        int screenWidth=activity.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = screenWidth;
        // Showing a dialog for an activity that is finishing can fail with a bad window token
        // error, so in that case the dialog is built but never shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Receives the wheel's selected item text when the picker is confirmed.
     */
    public interface OnViewClickListener {
        void onClick(String value);
    }

    public static void showLargeImageDialog(final Activity activity, String url){
        final Dialog dialog=new Dialog(activity, R.style.my_dialog_fragment_style);
        View view= LayoutInflater.from(activity).inflate(R.layout.layout_large_image,null);
        ImageView largeImg=view.findViewById(R.id.iv_large_image);
        largeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Log.e("url","url=="+url);
        // Glide is given the application context, so the load is not tied to the activity's
        // lifecycle. The image is filled in whenever loading completes, which can be after the
        // dialog is already showing.
        Glide.with(activity.getApplicationContext())
                .load(url)
                .into(largeImg);
        dialog.setContentView(view);
        Window window=dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_animation_style);
        // Width and height both come from the default display so the viewer matches the screen
        // size, whereas the picker sets only the width.
        int screenWidth=activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight=activity.getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = screenWidth;
        p.height = screenHeight;
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
