/*
 * Lets the user write a question with a title, up to 200 characters of text and up to three
 * cropped pictures, then posts it as a multipart request. Tapping the grid's add cell opens a
 * choice dialog, and camera or gallery results come back through onActivityResult and go through a
 * square crop. Each cropped bitmap is shown in the grid and saved to a file on external storage,
 * and publishContent sends every saved file with the form fields. The upload callback records the
 * server status code and closes the screen only on success.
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
import android.widget.ImageButton;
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
import cc.talrilin.guide.audition.requestApi.ResponseCode;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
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

public class PublishQuestionActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_publish_question)
    TextView tvPublishQuestion;
    @BindView(R.id.et_question_title)
    EditText etQuestionTitle;
    @BindView(R.id.et_question_content)
    EditText etQuestionContent;
    @BindView(R.id.tv_remain_number)
    TextView tvRemainNumber;
    @BindView(R.id.gv_picture)
    GridView gvPicture;


    /**
     * Grid cap: with fewer than three pictures the adapter adds one extra add cell, and at three
     * it shows pictures only.
     */
    private final int MAX_PICTURE = 3;
    /**
     * Used both as the input filter length and as the base of the remaining-character count.
     */
    private int MAX_LENGTH = 200;
    /**
     * Sent as the type field; nothing in this class changes it from 1.
     */
    private int mQuestionType = 1;
    private PictureAdapter mPictureAdapter;
    /**
     * Index i of the bitmaps matches index i of the saved files, since both are only appended to,
     * once per successful crop.
     */
    private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();
    private ArrayList<File> mPictureFiles = new ArrayList<>();
    /**
     * Written by parseStatusCode and read in onAfter to decide whether the upload succeeded; it
     * stays null until a status is parsed.
     */
    private ResponseCode mStateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_question);
        // Binding has to come before init, which reads the bound views.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        // Starts the counter at the full 200, since the content box is empty.
        tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, MAX_LENGTH));
        etQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // The watcher updates the counter on each edit, and with the length filter in place typed
        // input keeps it between 200 and 0.
        etQuestionContent.addTextChangedListener(mTextWatcher);
        mPictureAdapter = new PictureAdapter(this);
        gvPicture.setAdapter(mPictureAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every cropped bitmap still held is recycled when the screen is destroyed, skipping nulls
        // and ones already recycled.
        if (mPictureBitmaps != null) {
            for (Bitmap item : mPictureBitmaps) {
                if (item != null && !item.isRecycled()) {
                    item.recycle();
                }
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_publish_question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Tools.hide(this);
                finish();
                break;
            case R.id.tv_publish_question:
                publishContent();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; the request code tells which step of the pick, capture
        // and crop chain returned.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Gallery pick: the chosen image's URI goes straight to the crop step.
                    Uri selectedImage = data.getData();
                    bitmapCrop(selectedImage, Constant.PICTURE_SIZE, Constant.PICTURE_SIZE);
                    break;
                case 101:
                    // Camera capture: the photo is read back from the same tmp.jpg path that was
                    // passed as EXTRA_OUTPUT when the capture started.
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "tmp.jpg"));
                    bitmapCrop(uri, Constant.PICTURE_SIZE, Constant.PICTURE_SIZE);
                    break;
                case 102:
                    // Crop result: the cropped bitmap arrives in the intent extras.
                    saveAndUploadPhoto(data);
                    break;
            }
        }
    }

    /**
     * 显示
     */
    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment
                .AvatarOperationListener() {
            @Override
            public void handleByOperationType(int opetationType) {
                // Operation 0 starts the camera with request code 101 and 1 opens the gallery with
                // request code 100; any other value only closes the dialog.
                avatarFragment.dismiss();
                if (opetationType == 0) {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "tmp.jpg")));
                    // The camera is not started while the activity is finishing.
                    if (!isFinishing()) {
                        startActivityForResult(captureIntent, 101);
                    }
                } else if (opetationType == 1) {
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

    /**
     * 把拍回来的照片或者从相册选取的照片进行裁剪
     *
     * @param uri
     * @param outputX
     * @param outputY
     */
    private void bitmapCrop(Uri uri, int outputX, int outputY) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Asks for a 1:1 aspect, and both callers pass PICTURE_SIZE for width and height, so the
        // output is square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪输出大小
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        /**
         * return-data 定义了头像的裁剪结果是返回 Bitmap 还是让裁剪器将结果保存成文件（
         * return-data = true 时为定义为 Bitmap, 但告知 return-data 时 Extra 中就不要定义
         * MediaStore.EXTRA_OUTPUT ）
         */
        startActivityForResult(intent, 102);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void saveAndUploadPhoto(Intent picdata) {

        // A missing intent, extras bundle or data bitmap ends the method quietly, and nothing is
        // added to either list.
        if (picdata != null) {
            Bundle extras = picdata.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                if (photo != null) {
                    mPictureBitmaps.add(photo);
                    // The adapter copies the list into its own, so it has to be handed the list
                    // again after every add.
                    mPictureAdapter.setData(mPictureBitmaps);
                    /* 将Bitmap转化为file */
                    StringBuilder fileName = new StringBuilder();
                    // The name uses the new list size, so the first crop is saved as temp1.png,
                    // the second as temp2.png and the third as temp3.png.
                    fileName.append("temp").append(mPictureBitmaps.size()).append(".png");
                    File file = new File(Environment.getExternalStorageDirectory(),
                            fileName.toString());
                    FileUtil.saveBitmap2File(photo, file);
                    mPictureFiles.add(file);
                }
            }
        }
    }

    private void publishContent() {
        CurrentUserBean user = AccountManager.getCurrentUser();
        // Without a logged-in user there is no access token, so the request is not sent.
        if (user == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String title = etQuestionTitle.getText().toString();
        String text = etQuestionContent.getText().toString();
        // Title and text are both required, while pictures are optional; an empty file list gives
        // an empty file map.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
            Toast.makeText(this, "信息未填完整", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", user.getAccess_token());
        params.put("title", title);                      //String 标题
        params.put("text", text);                        //String 描述文字
        // The reward is always sent as 0.
        params.put("offer", "0");                        //String 悬赏的分数
        params.put("game_id", String.valueOf(Constant.GAME_ID));      //String 游戏id
        params.put("type", String.valueOf(mQuestionType)); //String 求攻略或者答攻略

        HashMap<String, File> files = new HashMap<>();
        // Files are keyed by name, and the temp names differ from one another, so none overwrites
        // another.
        for (int i = 0; i < mPictureFiles.size(); i++) {
            File file = mPictureFiles.get(i);
            files.put(file.getName(), file);
        }
        // Sends every picture under the image[] field together with the form parameters, and
        // mPublishCallback handles the result.
        OkHttpUtils.post()
                .url(UrlConfig.mUrlPublishQuestion)
                .files("image[]", files)
                .params(params)
                .build()
                .execute(mPublishCallback);
    }

    private CommonResultCallback mPublishCallback = new CommonResultCallback() {


        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // The progress dialog is shown before the request and hidden again in onAfter.
            ProgressDialog.showProgressDialog(PublishQuestionActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(PublishQuestionActivity.this);
            // Only a parsed status equal to successful shows the toast and closes the screen; any
            // other status, or none, leaves the form open for another try.
            if (mStateCode == null || mStateCode != ResponseCode.successful) {
                return;
            }
            Toast.makeText(PublishQuestionActivity.this, "发布成功", Toast
                    .LENGTH_SHORT).show();

            finish();
        }

        @Override
        public void parseStatusCode(int resultCode) {
            // Maps the raw status number to a ResponseCode for onAfter to check.
            mStateCode = ResponseCode.getType(resultCode);
        }

        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
            // Only a toast is shown here, and the form keeps its contents.
            Toast.makeText(PublishQuestionActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(CommonResultBean response) {

        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Example: 150 characters typed gives 200 - 150 = 50 shown as remaining.
            int remainNumber = MAX_LENGTH - s.length();
            tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, remainNumber));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s.length() >= MAX_LENGTH) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 上传到头像的区域适配器
     */
    private class PictureAdapter extends BaseAdapter {

        LayoutInflater mInfalter;
        private ArrayList<Bitmap> mBitmapList;

        public PictureAdapter(Context context) {
            mInfalter = LayoutInflater.from(context);
            mBitmapList = new ArrayList<>();
        }

        public void setData(ArrayList<Bitmap> data) {
            mBitmapList.clear();
            if (data != null) {
                mBitmapList.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // Example: 0 pictures gives 1 cell, 2 give 3 cells with the last as the add cell, and
            // 3 give 3 cells with no add cell.
            return mBitmapList.size() < MAX_PICTURE ? mBitmapList.size() + 1 : mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell's position lies past the end of the list, so it returns null.
            return mBitmapList.size() > position ? mBitmapList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh item view is inflated for every position instead of reusing convertView.
            View view = mInfalter.inflate(R.layout.item_add_picture, parent, false);
            ImageView imageView = view.findViewById(R.id.iv_picture);

            int cout = mBitmapList.size();

            // With 1 or 2 pictures the cell at position count is the add cell; at 3 every cell is
            // a picture; with none, the only cell at position 0 is the add cell.
            if (cout < MAX_PICTURE && cout > 0) {
                if (position != cout) {
                    imageView.setImageBitmap(mBitmapList.get(position));
                } else {
                    imageView.setImageResource(R.drawable.btn_add_selector);
                    imageView.setOnClickListener(clickListener);
                }
            } else if (cout == MAX_PICTURE) {
                imageView.setImageBitmap(this.mBitmapList.get(position));
            } else {
                imageView.setImageResource(R.drawable.btn_add_selector);
                imageView.setOnClickListener(clickListener);
            }
            return view;
        }


        /**
         * Attached only to add cells, and opens the camera-or-gallery dialog.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialogFragment();
            }
        };

    }
}
