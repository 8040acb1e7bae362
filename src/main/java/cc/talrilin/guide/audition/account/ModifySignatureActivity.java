/*
 * Lets the signed-in user edit the personal signature. initData caches the current user and fills
 * the box with the stored sign. Save POSTs the token and the box's text as "sign" to the same
 * update-user-info URL that the nickname screen uses. mCallback stores the parsed status in
 * mStatusCode and, in onAfter, either closes with a result or shows a toast and calls
 * AccountManager.checkInvalid. Unlike the nickname screen, there is no input check other than the
 * user being present.
 */
package cc.talrilin.guide.audition.account;

import android.os.Bundle;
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
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.bean.UserSignBean;
import cc.talrilin.guide.audition.httpCallback.UserSignCallback;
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
 * @description: 修改个性签名界面。签名可以为空（即清空签名）。保存成功后返回 RESULT_OK。
 */
public class ModifySignatureActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_signature)
    EditText etSignature;

    /**
     * Filled by mCallback.parseStatusCode; it stays null until a code has been parsed, and onAfter
     * treats null as failure.
     */
    private ResponseCode mStatusCode;//返回码
    /**
     * Cached at creation; null both skips the prefill and blocks the save.
     */
    private CurrentUserBean mUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_signature);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because initData writes to etSignature.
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
        if (mUserBean != null && mUserBean.getSign() != null) {
            etSignature.setText(mUserBean.getSign());
            // Moves the cursor to the end of the prefilled text; for a sign "hi" the selection is
            // 2.
            etSignature.setSelection(etSignature.getText().length());
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save:
                modifySignature();
                break;
        }
    }

    private void modifySignature() {
        // An empty signature is sent as is: it clears the signature.
        String signature = etSignature.getText().toString();
        // A missing user is the only case that blocks the request.
        if (mUserBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
        } else {
            // For an empty box the body still carries sign with an empty value next to
            // access_token.
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            params.put("sign", signature);
            OkHttpUtils
                    .post()
                    .url(UrlConfig.mUrlUpdateUserInfo)
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }

    /**
     * One callback instance is reused for every save and shares mStatusCode with the activity.
     */
    private UserSignCallback mCallback = new UserSignCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // The dialog stays up until onAfter, which runs whether the request succeeded or
            // failed.
            ProgressDialog.showProgressDialog(ModifySignatureActivity.this);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ModifySignatureActivity.this);
            // Only ResponseCode.successful counts as success; null or any other code falls through
            // to the else branch.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(ModifySignatureActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                // The possibly null code is passed on as is, after the failure toast.
                AccountManager.checkInvalid(ModifySignatureActivity.this, mStatusCode);
            }
        }

        // The response body is not read; the outcome depends only on mStatusCode.
        @Override
        public void onResponse(UserSignBean response) {

        }

        @Override
        public void parseStatusCode(int code) {
            // Maps the raw code to a ResponseCode that onAfter compares by identity.
            mStatusCode = ResponseCode.getType(code);
        }
    };
}
