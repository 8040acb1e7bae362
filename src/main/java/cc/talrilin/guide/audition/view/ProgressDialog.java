package cc.talrilin.guide.audition.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cc.talrilin.guide.audition.R;

public class ProgressDialog {

    /**
     * One dialog is shared by the whole app, so a second show while one is visible does nothing.
     */
    private static Dialog mDialog;
    public static void showProgressDialog(Context context) {
        if(mDialog==null||!mDialog.isShowing()){
            mDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
            mDialog.setContentView(R.layout.dialog_loading);
            mDialog.show();
        }
    }

    public static void hideProgressDialog(Context context) {
        if(mDialog!=null&&mDialog.isShowing()){
            // A finishing Activity still holds the dialog's window, so it is dismissed; once the
            // Activity is destroyed the window is gone, and only the reference is dropped.
            if(context instanceof Activity){
                if(mDialog.getWindow().getDecorView().getWindowToken() != null){
                    mDialog.dismiss();
                }else{
                    mDialog = null;
                }
            }else{
                mDialog.dismiss();
            }
        }
    }
}
