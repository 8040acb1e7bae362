/*
 * Screen for writing a text reply with up to three attached pictures and posting it to a URL taken
 * from the launching intent. The intent extras supply the post URL, the id sent as "qid" or "cid"
 * depending on the type, and the floor reply id. The text field is capped at MAX_LENGTH characters
 * and shows a live count of what remains. Pictures come from the grid's add tile, through a
 * chooser dialog to the camera or gallery (request codes 101 and 100), then to a square crop
 * (102), and end up in parallel bitmap and file lists. reply posts the text and those files, and
 * the callback closes the screen with RESULT_OK only when the response status is 200.
 */
package cc.talrilin.guide.audition.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.BaseActivity;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.account.AccountManager;
import cc.talrilin.guide.audition.account.ModifyAvatarFragment;
import cc.talrilin.guide.audition.bean.CommonResultBean;
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.httpCallback.CommonResultCallback;
import cc.talrilin.guide.audition.utils.Constant;
import cc.talrilin.guide.audition.utils.FileUtil;
import cc.talrilin.guide.audition.utils.Tools;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ReplyActivity extends BaseActivity {

    @BindView(R.id.et_question_content)
    EditText etQuestionContent;
    @BindView(R.id.tv_remain_number)
    TextView tvRemainNumber;
    @BindView(R.id.gv_picture)
    GridView gvPicture;

    /**
     * These are the intent extra keys read in onCreate. A REPLY_TYPE of 0 sends the id as "qid",
     * and any other value sends it as "cid".
     */
    public static final String REPLY_TYPE = "reply_type";

    public static final String REPLY_URL = "reply_url";

    public static final String REPLY_CID = "reply_cid";

    public static final String REPLY_FLOOR_ID = "reply_floor_id";

    private PictureAdapter mPictureAdapter;

    /**
     * This caps the attachments, because the adapter shows an add tile only while fewer than this
     * many pictures are held.
     */
    private final int MAX_PICTURE = 3;

    /**
     * This is both the input length limit and the base for the remaining counter.
     */
    private int MAX_LENGTH = 200;

    /**
     * Both lists grow together in saveAndUploadPhoto, so index i refers to the same picture in
     * each. The bitmaps feed the grid and the files are uploaded.
     */
    private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();
    private ArrayList<File> mPictureFiles = new ArrayList<>();
    private String mUrl;
    private String mCid;
    private int mType;
    private String mReplyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reply);

        ButterKnife.bind(this);

        // The type defaults to 0 ("qid") when the extra is absent.
        mType = getIntent().getIntExtra(REPLY_TYPE, 0);
        mUrl = getIntent().getStringExtra(REPLY_URL);
        mCid = getIntent().getStringExtra(REPLY_CID);
        mReplyId = getIntent().getStringExtra(REPLY_FLOOR_ID);

        // init uses the bound views, so it must run after ButterKnife.bind.
        init();
    }

    private void init() {

        mPictureAdapter = new PictureAdapter(this);
        gvPicture.setAdapter(mPictureAdapter);

        tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, MAX_LENGTH));
        // LengthFilter truncates typed or pasted text beyond MAX_LENGTH, which keeps the watcher's
        // remaining count from going negative.
        etQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etQuestionContent.addTextChangedListener(mTextWatcher);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng onResume/onPause calls are paired so that screen time is tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.btn_back, R.id.tv_publish_question})
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.btn_back:
                Tools.hide(this);
                // Leaving by back sets no result, so the caller receives RESULT_CANCELED.
                finish();
                break;

            case R.id.tv_publish_question:
                reply();
                break;
        }
    }

    /**
     * The user must be logged in and the text must be non-empty. Otherwise a toast is shown and
     * nothing is sent.
     */
    private void reply() {
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
            return;
        }

        String content = etQuestionContent.getText().toString();

        // TextUtils.isEmpty checks only for null or zero length, so text made only of spaces
        // passes.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "信息未填完整", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put("access_token", userBean.getAccess_token());
        params.put("reply_id", mReplyId);
        params.put("text", content);

        // For example, mType 0 gives {"qid": mCid} and mType 1 gives {"cid": mCid}. Either way the
        // value is mCid.
        String id = (mType == 0)?"qid":"cid";

        params.put(id, mCid);

        HashMap<String, File> files = new HashMap<>();

        // Files are keyed by name. Names run temp1.png to temp3.png, so no entry overwrites
        // another. With no pictures the map is empty.
        for (int i = 0; i < mPictureFiles.size(); i++) {
            File file = mPictureFiles.get(i);
            files.put(file.getName(), file);
        }

        // Every picture goes under the form field "image[]", and the outcome is handled by
        // mReplyCallback.
        OkHttpUtils
                .post()
                .url(mUrl)
                .files("image[]", files)
                .params(params)
                .build()
                .execute(mReplyCallback);

    }

    /**
     * onBefore shows the progress dialog and onResponse stores the parsed bean. onAfter hides the
     * dialog and decides the outcome from that stored bean.
     */
    private CommonResultCallback mReplyCallback = new CommonResultCallback() {
        private CommonResultBean mBean;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(ReplyActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ReplyActivity.this);
            // Only a parsed bean with status 200 counts as success. A null bean or any other
            // status shows the failure toast and keeps the screen open.
            if (mBean != null && mBean.getStatus() == 200) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(ReplyActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int statusCode) {
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(CommonResultBean response) {
            mBean = response;
        }
    };

    /**
     * 处理输入文字
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (s.length() >= MAX_LENGTH) {
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, with MAX_LENGTH 200 and 37 characters typed, 163 is shown.
            int remain = MAX_LENGTH - s.length();
            tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, remain));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * The chooser is dismissed first. Option 0 opens the camera writing to tmp.jpg on external
     * storage, and option 1 opens the gallery. isFinishing stops a launch from a closing screen.
     */
    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                avatarFragment.dismiss();
                if (type == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg")));
                    if (!isFinishing()) {
                        startActivityForResult(intent, 101);
                    }
                } else if (type == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing()) {
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so backing out of the camera, gallery or crop adds no
        // picture.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Uri selectedImage = data.getData();
                    bitmapCrop(selectedImage, Constant.PICTURE_SIZE, Constant.PICTURE_SIZE);

                    break;

                case 101:
                    // The camera was given EXTRA_OUTPUT, so its image is read back from the same
                    // tmp.jpg path rather than from data.
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"));
                    bitmapCrop(uri, Constant.PICTURE_SIZE, Constant.PICTURE_SIZE);

                    break;

                case 102:
                    saveAndUploadPhoto(data);
                    break;
            }
        }
    }

    /**
     * This asks the system crop activity for a 1:1 square scaled to width by height. return-data
     * makes the bitmap come back in the "data" extra, and the result arrives as request 102.
     */
    private void bitmapCrop(Uri uri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 102);
    }

    /**
     * The file name comes from the list size after adding, so the second picture becomes
     * temp2.png. If data, the extras or the bitmap is missing, nothing is added, which keeps both
     * lists the same length.
     */
    private void saveAndUploadPhoto(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                if (photo != null) {
                    mPictureBitmaps.add(photo);
                    mPictureAdapter.setData(mPictureBitmaps);
                    File file = new File(Environment
                            .getExternalStorageDirectory(), "temp" + mPictureBitmaps.size() + ".png");
                    FileUtil.saveBitmap2File(photo, file);

                    mPictureFiles.add(file);
                }
            }
        }
    }


    /**
     * Shows the picture tiles and, while fewer than MAX_PICTURE are held, one trailing add tile.
     */
    private class PictureAdapter extends BaseAdapter {
        private ArrayList<Bitmap> mBitmapList;
        LayoutInflater mInfalter;

        public PictureAdapter(Context context) {
            mInfalter = LayoutInflater.from(context);
            mBitmapList = new ArrayList<>();
        }

        /**
         * setData copies into the adapter's own list, so later changes to the caller's list appear
         * only after another setData call. Passing null empties the grid.
         */
        public void setData(ArrayList<Bitmap> data) {
            mBitmapList.clear();
            if (data != null) {
                mBitmapList.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Tile counts: 0 pictures give 1 (add tile only), 2 pictures give 3, and 3 pictures
            // give 3 with no add tile.
            return (mBitmapList.size() < MAX_PICTURE) ? mBitmapList.size() + 1 : mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add tile's position returns null.
            return mBitmapList.size() > position ? mBitmapList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = mInfalter.inflate(R.layout.item_add_picture, parent, false);
            ImageView ivPicture = itemView.findViewById(R.id.iv_picture);

            int picCount = mBitmapList.size();

            // With 1 or 2 pictures, positions below picCount show bitmaps and position picCount is
            // the add tile. With exactly MAX_PICTURE, every tile is a bitmap. With 0, the only
            // tile is the add tile.
            if (picCount < MAX_PICTURE && picCount > 0) {
                if (position != picCount) {
                    ivPicture.setImageBitmap(mBitmapList.get(position));
                } else {
                    ivPicture.setImageResource(R.drawable.btn_add_selector);
                    ivPicture.setOnClickListener(clickListener);
                }

            } else if (picCount == MAX_PICTURE) {
                ivPicture.setImageBitmap(mBitmapList.get(position));
            } else {
                ivPicture.setImageResource(R.drawable.btn_add_selector);
                ivPicture.setOnClickListener(clickListener);
            }

            return itemView;
        }

        /**
         * Only add tiles receive this listener, which opens the picture source chooser.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialogFragment();
            }
        };

    }

}
