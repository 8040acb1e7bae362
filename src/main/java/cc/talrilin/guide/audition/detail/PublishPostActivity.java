/*
 * Lets a signed-in user compose a post with a title, a body capped at 200 characters, up to three
 * cropped pictures and an optional label, then sends it as one multipart request. Pictures arrive
 * through chained activity results: camera (101) or gallery (100) leads to a square crop (102),
 * whose bitmap is shown in the grid and saved to a file for upload. Labels are fetched on demand
 * into a right-side drawer, marked in LabelSelectAdapter and copied into mSelectIndex only on
 * confirm. mPublishCallback shows progress and finishes the activity once the parsed status is
 * successful.
 */
package cc.talrilin.guide.audition.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import cc.talrilin.guide.audition.bean.GameLabelBean;
import cc.talrilin.guide.audition.httpCallback.CommonResultCallback;
import cc.talrilin.guide.audition.httpCallback.GameLabelCallback;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The activity is the item listener for the drawer's label list (lvTags), so onItemClick only
 * marks a row and never commits it.
 */
public class PublishPostActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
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
    @BindView(R.id.rl_game_label)
    RelativeLayout rlGameLabel;
    @BindView(R.id.tv_label_name)
    TextView tvLabelName;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.gv_picture)
    GridView gvPicture;

    private PictureAdapter mPictureAdapter;
    private LabelSelectAdapter mLabelAdapter;
    private final int MAX_PICTURE = 3;// 最大图片
    /**
     * Read by both the LengthFilter and the remaining-count text, so changing it keeps the cap and
     * the counter in step.
     */
    private int MAX_LENGTH = 200;// 最大字数
    @BindView(R.id.btn_drawer_back)
    ImageButton btnDrawerBack;
    @BindView(R.id.btn_confirm)
    ImageButton btnConfirm;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.lv_tags)
    ListView lvTags;
    /**
     * Status of the most recent publish response. parseStatusCode writes it, and onAfter reads it
     * to decide whether to close the screen.
     */
    private ResponseCode mStateCode;
    /**
     * Sent as the type parameter of every publish. Nothing on this screen changes it.
     */
    private int mQuestionType = 2;
    /**
     * Labels returned by the server. This stays null until a fetch succeeds, and the list is then
     * reused each time the drawer opens.
     */
    private List<String> mLabelList;
    /**
     * Stays -1 until a label is confirmed, and is -1 again once the label row is hidden; tags[] is
     * sent only for a confirmed label.
     */
    private int mSelectIndex = -1;
    /**
     * Kept in parallel with mPictureFiles. Both are appended together in saveAndUploadPhoto, so
     * the n-th bitmap shown in the grid and the n-th file uploaded hold the same image.
     */
    private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();// 图片资源
    private ArrayList<File> mPictureFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        // Binding must happen before init, because init dereferences the bound views right away.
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
        // 初始化Content
        tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, MAX_LENGTH));
        etQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etQuestionContent.addTextChangedListener(mTextWatcher);
        // 图片
        mPictureAdapter = new PictureAdapter(this);
        gvPicture.setAdapter(mPictureAdapter);
        mLabelAdapter = new LabelSelectAdapter(this);
        lvTags.setAdapter(mLabelAdapter);
        lvTags.setOnItemClickListener(this);
        // Locked closed so the drawer cannot be swiped open. It opens only through openDrawer on
        // the arrow tap, which is also what loads the labels.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // While the drawer is open, the back button, the publish text and the arrow stop taking
        // clicks, so the screen behind it cannot finish, post or reopen the drawer. Closing the
        // drawer restores them.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                btnBack.setClickable(false);
                tvPublishQuestion.setClickable(false);
                ivRightArrow.setClickable(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                btnBack.setClickable(true);
                tvPublishQuestion.setClickable(true);
                ivRightArrow.setClickable(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of every picture added this session, skipping any bitmap already
        // recycled.
        if (mPictureBitmaps != null) {
            for (Bitmap item : mPictureBitmaps) {
                if (item != null && !item.isRecycled()) {
                    item.recycle();
                }
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_confirm, R.id.tv_publish_question, R.id.rl_game_label, R.id.iv_right_arrow, R.id.btn_drawer_back})
    public void onClick(View view) {
        // One handler serves all six views listed in @OnClick and wired by the binder, branching
        // on the view id.
        switch (view.getId()) {
            case R.id.btn_back:
                Tools.hide(this);
                finish();
                break;
            case R.id.btn_confirm:
                // The drawer closes whether or not a row is picked. mSelectIndex only takes the
                // adapter's selection when it indexes into mLabelList. For example, a selection of
                // 2 with 5 labels is accepted, while -1 (nothing picked) leaves any earlier label
                // in place.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                if (mLabelList != null && mLabelAdapter.getSelect() >= 0 && mLabelAdapter.getSelect() < mLabelList.size()) {
                    mSelectIndex = mLabelAdapter.getSelect();
                    String name = mLabelList.get(mSelectIndex);
                    if (!TextUtils.isEmpty(name)) {
                        rlGameLabel.setVisibility(View.VISIBLE);
                        tvLabelName.setText(name);
                    }
                }
                break;
            case R.id.tv_publish_question:
                publishContent();
                break;
            case R.id.rl_game_label:
                // Tapping the label row hides it and drops the label, so it is not sent on publish.
                rlGameLabel.setVisibility(View.GONE);
                mSelectIndex = -1;
                break;
            case R.id.iv_right_arrow:
                drawerLayout.openDrawer(Gravity.RIGHT);
                // Uses the cached list when it has entries. Otherwise it asks the server, and
                // mLabelCallback fills the adapter when the reply arrives, which can be after the
                // drawer is already showing.
                if (mLabelList != null && !mLabelList.isEmpty()) {
                    mLabelAdapter.setData(mLabelList);
                } else {
                    getLabelList();
                }
                break;
            case R.id.btn_drawer_back:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Cancel clears only the highlighted row in the adapter; an already confirmed
                // mSelectIndex is kept.
                mLabelAdapter.setSelectedPosition(-1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are dropped at every step of the picture chain, so nothing is stored
        // unless the crop also succeeds.
        if (resultCode == RESULT_OK) {
            // Request codes chain: 100 (gallery) and 101 (camera) both lead to a crop started with
            // 102. Only the 102 result stores a picture.
            switch (requestCode) {
                case 100://调用系统相册返回
                    Uri selectedImage = data.getData();
                    bitmapCrop(selectedImage, Constant.PICTURE_SIZE, Constant.PICTURE_SIZE);
                    break;

                case 101:
                    // The camera was told to write this same file in showPictureDialogFragment, so
                    // the crop reads the photo from there rather than from data.
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"));
                    bitmapCrop(uri, Constant.PICTURE_SIZE, Constant.PICTURE_SIZE);
                    break;

                case 102:
                    saveAndUploadPhoto(data);
                    break;
            }
        }
    }

    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                avatarFragment.dismiss();
                // Type 0 starts the camera and type 1 the gallery. Any other type only dismisses
                // the dialog.
                if (type == 0) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg")));
                    // isFinishing is checked so that nothing is launched for a screen that is
                    // already closing.
                    if (!isFinishing()) {
                        startActivityForResult(intent, 101);
                    }
                } else if (type == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing()) {
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }

    /**
     * 裁剪图片
     */
    private void bitmapCrop(Uri uri, int width, int height) {

        // Requests a 1:1 crop scaled to width by height. Through return-data, it also asks for the
        // cropped bitmap in the result's extras, which saveAndUploadPhoto reads under the key
        // data.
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

    private void saveAndUploadPhoto(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                final Bitmap bm = bundle.getParcelable("data");
                if (bm != null) {
                    mPictureBitmaps.add(bm);
                    mPictureAdapter.setData(mPictureBitmaps);

                    // Files are named after the list size just after the add, giving temp1.png,
                    // temp2.png and temp3.png for the first three pictures. Each picture in a
                    // session therefore gets its own file.
                    StringBuilder sb = new StringBuilder("temp");
                    sb.append(mPictureBitmaps.size()).append(".png");
                    File tempFile = new File(Environment.getExternalStorageDirectory(), sb.toString());
                    FileUtil.saveBitmap2File(bm, tempFile);
                    mPictureFiles.add(tempFile);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of mLabelList are ignored. The marked row only takes effect when
        // btn_confirm copies it.
        if (parent != null && mLabelList != null && mLabelList.size() > position) {
            mLabelAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Single-choice list: mSelectedPosition (-1 for none) is the one row drawn with the checked
     * icon.
     */
    private class LabelSelectAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<String> mData;
        private int mSelectedPosition = -1;

        public LabelSelectAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mData = new ArrayList<>();
        }

        /**
         * Copies the entries rather than keeping the caller's list. Later changes to that list
         * therefore appear only after another setData.
         */
        public void setData(List<String> list) {
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void setSelectedPosition(int position) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }

        public int getSelect() {
            return mSelectedPosition;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its looked-up views in its tag, so only the text and the check
            // icon need resetting.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_check_letter, parent, false);
                holder.ivState = convertView.findViewById(R.id.cb_state);
                holder.tvLabel = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvLabel.setText(getItem(position));
            // The icon is set on every call, because a reused row may still show the checked state
            // of another position.
            if (mSelectedPosition == position) {
                holder.ivState.setBackgroundResource(R.drawable.icon_check_true);
            } else {
                holder.ivState.setBackgroundResource(R.drawable.icon_check_false);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivState;
            TextView tvLabel;
        }
    }

    /**
     * Picture grid that adds one extra "add" tile after the pictures while fewer than MAX_PICTURE
     * exist.
     */
    private class PictureAdapter extends BaseAdapter {
        private LayoutInflater mInfalter;
        private Context mContext;
        private ArrayList<Bitmap> mBitmapList;

        public PictureAdapter(Context context) {
            mContext = context;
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
            // With MAX_PICTURE at 3: 0 pictures give 1 tile (add only), 2 pictures give 3 (two
            // pictures plus add), and 3 pictures give 3 with no add tile.
            return mBitmapList.size() < MAX_PICTURE ? mBitmapList.size() + 1 : mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add tile has no bitmap, so its position returns null.
            return mBitmapList.size() > position ? mBitmapList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each tile is inflated fresh, so the add tile's click listener never carries over
            // onto a picture tile.
            final View view = mInfalter.inflate(R.layout.item_add_picture, parent, false);
            ImageView ivAdd = view.findViewById(R.id.iv_picture);
            int picCount = mBitmapList.size();
            // With 1 or 2 pictures, the tile at index picCount is the add button. With 2 pictures,
            // for example, positions 0 and 1 show bitmaps and position 2 adds. The final else
            // covers 0 pictures, where the single tile is the add button.
            if (picCount < MAX_PICTURE && picCount > 0) {
                if (position != picCount) {
                    ivAdd.setImageBitmap(mBitmapList.get(position));
                } else {
                    ivAdd.setImageResource(R.drawable.btn_add_selector);
                    ivAdd.setOnClickListener(clickListener);
                }
            } else if (picCount == MAX_PICTURE) {
                ivAdd.setImageBitmap(mBitmapList.get(position));
            } else {
                ivAdd.setImageResource(R.drawable.btn_add_selector);
                ivAdd.setOnClickListener(clickListener);
            }
            return view;
        }

        /**
         * Opens the camera-or-gallery chooser; the chosen picture comes back through
         * onActivityResult.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBitmapList == null || mBitmapList.isEmpty()) {
                    Toast.makeText(mContext, "注意~只能上传三张图片哦~", Toast.LENGTH_SHORT).show();
                }
                showPictureDialogFragment();
            }
        };
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s.length() >= MAX_LENGTH) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputed from the whole text on every change: 150 characters leave 200 - 150 = 50.
            // The length filter stops input past 200, so the count does not go below 0.
            int remainNumber = MAX_LENGTH - s.length();
            tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, remainNumber));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void publishContent() {
        CurrentUserBean userInfo = AccountManager.getCurrentUser();
        if (userInfo == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
        } else {
            String title = etQuestionTitle.getText().toString();
            String text = etQuestionContent.getText().toString();
            // Title and body must both be non-empty. The label and the pictures are optional.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
                Map<String, String> params = new HashMap<>();
                params.put("access_token", userInfo.getAccess_token());
                params.put("title", title);
                params.put("text", text);
                // The label is sent as its position in mLabelList, and only when one has been
                // confirmed.
                if (mSelectIndex >= 0) {
                    params.put("tags[]", "" + mSelectIndex);
                }
                params.put("type", String.valueOf(mQuestionType));

                // Files are keyed by file name under the image[] part. The names temp1.png to
                // temp3.png differ, so no picture overwrites another in the map.
                HashMap<String,File> imgList = new HashMap<>();
                for (int i = 0; i < mPictureFiles.size(); i++) {
                    File file = mPictureFiles.get(i);
                    imgList.put(file.getName(),file);
                }
                // The post runs asynchronously. mPublishCallback shows the progress, records the
                // status and closes the screen.
                OkHttpUtils.post()
                        .url(UrlConfig.mUrlPublishQuestion)
                        .files("image[]", imgList)
                        .params(params)
                        .build()
                        .execute(mPublishCallback);


            } else {
                Toast.makeText(this, "信息未填完整", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private CommonResultCallback mPublishCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // The progress dialog shown here is hidden again in onAfter, which runs whether the
            // request succeeded or failed.
            ProgressDialog.showProgressDialog(PublishPostActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(PublishPostActivity.this);
            // The screen closes only when parseStatusCode has recorded the successful code.
            // Otherwise the user stays on the form with the input intact.
            if (mStateCode != null && mStateCode == ResponseCode.successful) {
                Toast.makeText(PublishPostActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void parseStatusCode(int code) {
            // Maps the raw code to a ResponseCode for onAfter, and logs the raw value.
            mStateCode = ResponseCode.getType(code);
            Log.e("发帖", "code:" + code);
        }

        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
            Log.e("发帖", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(CommonResultBean response) {
        }
    };

    private void getLabelList() {
        CurrentUserBean userInfo = AccountManager.getCurrentUser();
        if (userInfo == null) {
            Toast.makeText(this, "用户信息为空", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", userInfo.getAccess_token());

            OkHttpUtils.post()
                    .url(UrlConfig.mUrlGameLabel)
                    .params(params)
                    .build()
                    .execute(mLabelCallback);
        }
    }


    /**
     * Loads the drawer's labels. Status codes are not examined here, and a failure only shows a
     * toast, leaving mLabelList unset so the next arrow tap fetches again.
     */
    private GameLabelCallback mLabelCallback = new GameLabelCallback() {

        @Override
        public void parseStatusCode(int code) {

        }

        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(PublishPostActivity.this, "获取标签失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(GameLabelBean response) {
            if (response != null) {
                // A reply without content leaves mLabelList null, which also makes the next arrow
                // tap fetch again.
                mLabelList = response.getContent();
                if (mLabelList != null) {
                    mLabelAdapter.setData(mLabelList);
                }
            }
        }
    };

}
