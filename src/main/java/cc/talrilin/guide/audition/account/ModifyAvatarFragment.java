package cc.talrilin.guide.audition.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.R;

/**
 * Bottom dialog for choosing where a new avatar comes from. "拍照" reports type 0 and
 * "从相册选择" reports type 1 to the listener, which dismisses the dialog itself; "取消" only
 * dismisses it.
 */
public class ModifyAvatarFragment extends DialogFragment {

    @BindView(R.id.tv_take_photo)
    TextView tvTakePhoto;
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private AvatarOperationListener mListener;

    /**
     * Implemented by whoever shows the dialog. The dialog stays open after an option is reported,
     * so the listener has to dismiss it.
     */
    public interface AvatarOperationListener {
        //0是拍照，1是打开本地相册
        void handleByOperationType(int type);
    }

    /**
     * Must be set before the dialog is shown. handleOperation calls the listener without a null
     * check.
     */
    public void setOperationListener(AvatarOperationListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run in onCreate, before onCreateDialog builds the dialog. The style has no effect
        // once the dialog exists.
        setStyle(STYLE_NO_TITLE, R.style.my_dialog_fragment_style);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // Set before the dialog is shown, so the enter animation is used too.
            window.setWindowAnimations(R.style.bottom_animation_style);
            // Anchors the window to the bottom edge. The full width is applied later, in onStart.
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_avatar, container, false);
        // Binds the fields and click handlers to the inflated content view, not to the dialog
        // window.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A floating window is reset to wrap_content when its content is set, so the full
            // width is applied here, after the content is in place.
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Clicks arrive through the generated binder. An id outside these three cases is ignored.
     */
    @OnClick({R.id.tv_take_photo, R.id.tv_album, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                handleOperation(0);
                break;
            case R.id.tv_album:
                handleOperation(1);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The type is 0 or 1, as mapped in onClick.
     */
    private void handleOperation(int type) {
        mListener.handleByOperationType(type);
    }
}
