/*
 * Lets the signed-in user change the nickname. initData caches the current user and fills the edit
 * box with the stored name. Tapping save checks the input and POSTs the token and the new name to
 * the update-user-info URL with mCallback. mCallback records the parsed status code in
 * mStatusCode. Its onAfter then hides the progress dialog. On success it closes with a result;
 * otherwise it shows a toast and hands the code to AccountManager.checkInvalid.
 */
package cc.talrilin.guide.audition.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.BaseActivity;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.bean.CommonResultBean;
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.httpCallback.CommonResultCallback;
import cc.talrilin.guide.audition.requestApi.ResponseCode;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @description: 修改昵称界面。保存成功后返回 RESULT_OK，UserInfoActivity 随后重新拉取资料。
 */
public class ModifyNicknameActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    /**
     * Written by mCallback.parseStatusCode and read in onAfter; it is null until a code has been
     * parsed.
     */
    private ResponseCode mStatusCode;//返回码
    /**
     * Taken once in initData. Its token is used for the save request, and a null value blocks
     * saving.
     */
    private CurrentUserBean mUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        // Binding has to happen before initData, which writes to etNickname.
        ButterKnife.bind(this);
        initData();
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

    private void initData() {
        mUserBean = AccountManager.getCurrentUser();
        if (mUserBean != null && mUserBean.getName() != null) {
            etNickname.setText(mUserBean.getName());
            // Puts the cursor after the last character; for a stored name "Tom" the selection is
            // 3.
            etNickname.setSelection(etNickname.getText().length());
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save:
                modifyNickname();
                break;
        }
    }

    private void modifyNickname() {
        String nickname = etNickname.getText().toString();
        // Only a zero-length string is rejected; a nickname of spaces passes and is sent as typed.
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else if (mUserBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
        } else {
            // For name "Tom" the POST body carries access_token=<token> and name=Tom.
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            params.put("name", nickname);
            OkHttpUtils
                    .post()
                    .url(UrlConfig.mUrlUpdateUserInfo)
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }

    /**
     * The same callback instance serves every save on this screen and shares mStatusCode with it.
     */
    private CommonResultCallback mCallback = new CommonResultCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Runs before the request goes out, so the dialog covers the whole round trip until
            // onAfter hides it.
            ProgressDialog.showProgressDialog(ModifyNicknameActivity.this);
        }

        // Nothing happens here; the outcome shown to the user is decided only in onAfter from
        // mStatusCode.
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ModifyNicknameActivity.this);
            // Only a parsed successful code counts; a null code goes to the failure branch.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(ModifyNicknameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                // The code is handed over as is, possibly null, after the failure toast.
                AccountManager.checkInvalid(ModifyNicknameActivity.this, mStatusCode);
            }
        }

        // The response body is not used; success depends only on the status code.
        @Override
        public void onResponse(CommonResultBean response) {

        }

        @Override
        public void parseStatusCode(int code) {
            // Converts the raw int into a ResponseCode so onAfter can compare it with
            // ResponseCode.successful.
            mStatusCode = ResponseCode.getType(code);
        }
    };
}
