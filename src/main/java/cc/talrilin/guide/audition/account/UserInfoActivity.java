/*
 * Shows the signed-in user's profile and lets them edit it, change the avatar, change the password
 * or log out. onCreate takes the current user from AccountManager and posts its access token to
 * fetch the profile; the reply fills the views and the updated user is saved as JSON under
 * "current_user". The nickname, gender and signature rows open edit screens with REQUEST_MODIFY,
 * and a RESULT_OK from any of them triggers a refetch. For the avatar, a dialog chooses camera
 * (request 101) or gallery (100), either result is sent to a crop screen (102), and the cropped
 * bitmap is written to mPictureFile and uploaded. The three HTTP callbacks share mStatusCode,
 * which parseStatusCode sets and the fetch and logout callbacks read in onAfter.
 */
package cc.talrilin.guide.audition.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.BaseActivity;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.bean.CommonResultBean;
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.bean.RequestUserBean;
import cc.talrilin.guide.audition.bean.UploadAvatarBean;
import cc.talrilin.guide.audition.httpCallback.CommonResultCallback;
import cc.talrilin.guide.audition.httpCallback.RequestUserCallback;
import cc.talrilin.guide.audition.httpCallback.UploadAvatarCallback;
import cc.talrilin.guide.audition.requestApi.ResponseCode;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.utils.Constant;
import cc.talrilin.guide.audition.utils.FileUtil;
import cc.talrilin.guide.audition.utils.JsonUtil;
import cc.talrilin.guide.audition.utils.SPUtil;
import cc.talrilin.guide.audition.utils.WebViewUtil;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @description: 个人信息界面
 */

public class UserInfoActivity extends BaseActivity {

    /**
     * Shared by the three edit screens; onActivityResult checks it before the numeric picture
     * request codes 100, 101 and 102.
     */
    private static final int REQUEST_MODIFY = 1;

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.tv_user_emil)
    TextView tvUserEmil;
    @BindView(R.id.rl_user_email)
    RelativeLayout rlUserEmail;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.rl_user_nickname)
    RelativeLayout rlUserNickname;
    @BindView(R.id.tv_user_gender)
    TextView tvUserGender;
    @BindView(R.id.rl_user_gender)
    RelativeLayout rlUserGender;
    @BindView(R.id.tv_user_signature)
    TextView tvUserSignature;
    @BindView(R.id.rl_user_signature)
    RelativeLayout rlUserSignature;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.tv_modify_password)
    TextView tvModifyPassword;

    /**
     * Local copy of the signed-in user; while it is null no fetch, logout or upload request is
     * sent. setDataToView creates it if needed and refreshes it.
     */
    private CurrentUserBean mUserBean;
    /**
     * Status of the most recent response, written by whichever callback last parsed one.
     */
    private ResponseCode mStatusCode;
    /**
     * Destination for the cropped avatar before upload; it has the same path the camera is asked
     * to write to, so a capture and its cropped result share one file.
     */
    private File mPictureFile = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        // Has to run before getUserInfo, because the request needs this user's access token.
        mUserBean = AccountManager.getCurrentUser();

        // The request is asynchronous; the views are only filled once mUserInfoCallback receives
        // the reply.
        getUserInfo();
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

    @OnClick({R.id.btn_back, R.id.img_avatar, R.id.rl_user_nickname, R.id.rl_user_gender, R.id.rl_user_signature, R.id.btn_logout, R.id.tv_modify_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Returns RESULT_OK to the caller whether or not anything was changed on this
                // screen.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.img_avatar:
                showPictureDialogFragment();
                break;
            case R.id.rl_user_nickname:
                Intent nickname = new Intent(UserInfoActivity.this, ModifyNicknameActivity.class);
                // The reply arrives in onActivityResult, where RESULT_OK with REQUEST_MODIFY
                // refetches the profile to show the edit.
                startActivityForResult(nickname, REQUEST_MODIFY);
                break;
            case R.id.rl_user_gender:
                Intent gender = new Intent(UserInfoActivity.this, GenderSelectActivity.class);
                startActivityForResult(gender, REQUEST_MODIFY);
                break;
            case R.id.rl_user_signature:
                Intent signature = new Intent(UserInfoActivity.this, ModifySignatureActivity.class);
                startActivityForResult(signature, REQUEST_MODIFY);
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.tv_modify_password:
                Intent modifyPwd = new Intent(UserInfoActivity.this, ModifyPwdActivity.class);
                // Started without a request code, so returning from the password screen triggers
                // no refetch.
                startActivity(modifyPwd);
                break;
        }
    }

    private void setDataToView(RequestUserBean bean) {
        // A null reply or a reply without content shows the failure toast and leaves the views and
        // stored user unchanged.
        if (bean != null && bean.getContent() != null) {
            RequestUserBean.ContentBean result = bean.getContent();

            tvUserEmil.setText(String.valueOf(result.getUid()));
            tvUserNickname.setText(result.getName());
            tvUserSignature.setText(result.getSign());

            // Gender code 0 shows the woman string and 1 the man string; any other value, for
            // example 2, keeps the secrecy default.
            String gender = getString(R.string.gender_secrecy);
            if (result.getGender() == 0) {
                gender = getString(R.string.gender_woman);
            } else if (result.getGender() == 1) {
                gender = getString(R.string.gender_man);
            }
            tvUserGender.setText(gender);

            // If the avatar URL fails to load, the default avatar icon is shown instead.
            Glide.with(this)
                    .load(result.getAvatar_url())
                    .error(R.drawable.icon_default_avatar)
                    .into(imgAvatar);

            // Only the six fields below are overwritten; anything else already on the bean, such
            // as the access token, keeps its stored value.
            if (mUserBean == null) {
                mUserBean = new CurrentUserBean();
            }
            mUserBean.setAvatar_url(result.getAvatar_url());
            mUserBean.setEmail(result.getEmail());
            mUserBean.setName(result.getName());
            mUserBean.setSign(result.getSign());
            mUserBean.setGender(result.getGender());
            mUserBean.setUid(result.getUid());

            // Persists the refreshed user so the stored copy matches what the server just
            // returned.
            String currentUser = JsonUtil.toJson(mUserBean);
            SPUtil.put(getApplicationContext(), "current_user", currentUser);
        } else {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void logout() {
        // With no current user the button does nothing, as no request is sent.
        if (mUserBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());

            // Whether logout worked is decided in mCallback.onAfter from the parsed status code,
            // not from the response body.
            OkHttpUtils
                    .post()
                    .url(UrlConfig.mUrlLogout)
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }

    private void getUserInfo() {
        if (mUserBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            OkHttpUtils.post()
                    .url(UrlConfig.mUrlFetchUserInfo)
                    .params(params)
                    .build()
                    .execute(mUserInfoCallback);
        }
    }

    /**
     * Handles the profile fetch; it shows a progress dialog while the request runs and passes the
     * final status to AccountManager.
     */
    private RequestUserCallback mUserInfoCallback = new RequestUserCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Reset so a status left by an earlier request is not taken as this request's result.
            mStatusCode = null;
            ProgressDialog.showProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserInfoActivity.this);
            // Runs after every outcome, errors included, and passes null if no status code was
            // parsed.
            AccountManager.checkInvalid(UserInfoActivity.this, mStatusCode);
        }

        @Override
        public void parseStatusCode(int code) {
            Log.e("parseStatusCode", "code::" + code);
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(UserInfoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(RequestUserBean response) {
            Log.e("onResponse", "user-info=====" );
            setDataToView(response);
        }
    };

    /**
     * Handles the logout request; success is judged only in onAfter.
     */
    private CommonResultCallback mCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mStatusCode = null;
            ProgressDialog.showProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserInfoActivity.this);

            // Only a parsed status equal to successful logs the user out: cookies are removed, the
            // stored user is cleared and the screen closes with RESULT_OK. Any other case,
            // including a network error that leaves the status null, shows a failure toast and
            // keeps the screen open.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                WebViewUtil.removeCookie(UserInfoActivity.this);
                AccountManager.clearUserInfo();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(UserInfoActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int code) {
            Log.e("parseStatusCode", "code=====" + code);
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Only logged here; the failure toast comes from onAfter, where the status is still
            // null.
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(CommonResultBean response) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit screens answer with REQUEST_MODIFY; cancelled results of any request are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MODIFY) {
            getUserInfo();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: the chosen image's content URI is cropped to a PICTURE_SIZE
                // square.
                case 100:
                    Uri selectedImage = data.getData();
                    bitmapCrop(selectedImage, Constant.PICTURE_SIZE, Constant.PICTURE_SIZE);
                    break;
                // Camera capture: the photo was written to tmp.jpg via EXTRA_OUTPUT, so the file
                // is cropped rather than the returned intent.
                case 101:
                    Uri uri = Uri
                            .fromFile(new File(Environment.getExternalStorageDirectory(),
                                    "tmp.jpg"));
                    bitmapCrop(uri, Constant.PICTURE_SIZE, Constant.PICTURE_SIZE);
                    break;
                // Crop result, which carries the cropped bitmap in its extras.
                case 102:
                    saveAndUploadPhoto(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Type 0 starts the camera and type 1 the gallery; any other type only closes the dialog.
     */
    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                //0是拍照，1是打开本地相册
                avatarFragment.dismiss();
                if (type == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "tmp.jpg")));
                    // Skips the launch when the activity is already closing.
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

    /**
     * Asks a crop activity for a 1:1 crop scaled to width by height (PICTURE_SIZE by PICTURE_SIZE
     * here). With return-data true the bitmap comes back in the result extras under "data", which
     * saveAndUploadPhoto reads on request 102.
     */
    private void bitmapCrop(Uri uri, int width, int height) {
        // 剪裁图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 102);
    }

    private void saveAndUploadPhoto(Intent data) {
        // A missing intent, extras bundle or bitmap at any level ends the method silently with no
        // upload.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap photo = bundle.getParcelable("data");
                if (photo != null) {
                    // Written before the request is built, because the upload sends this file
                    // rather than the bitmap.
                    FileUtil.saveBitmap2File(photo, mPictureFile);
                    if (mUserBean == null) {
                        Toast.makeText(UserInfoActivity.this, "用户信息为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("access_token", mUserBean.getAccess_token());
                        // Multipart POST: the file goes in the part named "image" with file name
                        // "tmp.jpg", alongside the access_token parameter.
                        OkHttpUtils
                                .post()
                                .addFile("image", "tmp.jpg", mPictureFile)
                                .url(UrlConfig.mUrlUploadAvatar)
                                .params(params)
                                .build()
                                .execute(mAvatarCallback);
                    }
                }
            }
        }
    }

    /**
     * Handles the avatar upload; it shows and hides the progress dialog but does not read the
     * status code.
     */
    private UploadAvatarCallback mAvatarCallback = new UploadAvatarCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void parseStatusCode(int code) {
            Log.e("parseStatusCode", "code=====" + code);
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(UploadAvatarBean response) {
            // mUserBean is non-null here because the upload only starts when it is set. The new
            // URL is stored on it and persisted before the image is reloaded, so the stored user
            // matches the avatar shown.
            if (response != null && response.getContent() != null) {
                String avatar = response.getContent().getAvatar_url();
                mUserBean.setAvatar_url(avatar);
                SPUtil.put(getApplicationContext(), "current_user", JsonUtil.toJson(mUserBean));

                // 加载图片
                Glide.with(UserInfoActivity.this)
                        .load(avatar)
                        .error(R.drawable.icon_default_avatar)
                        .into(imgAvatar);
            }
        }
    };
}
