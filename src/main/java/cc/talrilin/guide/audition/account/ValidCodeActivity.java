/*
 * Lets the user submit a code for the email passed in the starting Intent, and on success opens
 * RsetPwdActivity with that email, the server's token and the entered code. validCode checks both
 * values locally, then posts them with OkHttpUtils to UrlConfig.mUrlValidCode through the shared
 * mCallback. The callback stores the code given to parseStatusCode and the bean given to
 * onResponse, and acts on them only in onAfter, after hiding the progress dialog. onBefore resets
 * both values so a previous request's result cannot carry into the next one.
 */
package cc.talrilin.guide.audition.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.BaseActivity;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.bean.ValidCodeBean;
import cc.talrilin.guide.audition.httpCallback.ValidCodeCallback;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 验证码的activity
 */

public class ValidCodeActivity extends BaseActivity {
    @BindView(R.id.et_email)
    EditText etEmail;

    public static final String REST_EAMIL = "reset_email";
    private String mEamil;

    /**
     * One callback instance serves every request; bean and mCode are per-request state that
     * onBefore clears before each post.
     */
    private ValidCodeCallback mCallback = new ValidCodeCallback() {

        ValidCodeBean bean;
        int mCode;

        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(ValidCodeActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            bean = null;
            mCode = 0;
            ProgressDialog.showProgressDialog(ValidCodeActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ValidCodeActivity.this);
            // Status 200 alone is not success: the bean must exist, carry content and report its
            // own status 200. For example, mCode 200 with a bean status of 202 shows the
            // code-error toast. Any code other than 200, 202, 203 or 401, including the reset
            // value 0, shows nothing here.
            if (mCode == 200) {
                if (bean == null || bean.getContent() == null || bean.getStatus() != 200) {
                    Toast.makeText(ValidCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ValidCodeActivity.this, RsetPwdActivity.class);
                    intent.putExtra("reset_email", mEamil);// 修改密码的邮箱
                    intent.putExtra("reset_token", bean.getContent().getToken());// 修改密码的token
                    // The code sent onward is etEmail's text, the same field validCode posted
                    // under "code".
                    intent.putExtra("reset_code", etEmail.getText().toString());// 修改密码的验证码
                    startActivity(intent);
                    // Finishing removes this screen, so returning from the reset screen does not
                    // land back here.
                    finish();
                }
            } else if (mCode == 202) {
                Toast.makeText(ValidCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 203) {
                Toast.makeText(ValidCodeActivity.this, "邮箱错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 401) {
                Toast.makeText(ValidCodeActivity.this, "验证码不存在", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int code) {
            mCode = code;
        }

        @Override
        public void onResponse(ValidCodeBean response) {
            bean = response;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_code);
        ButterKnife.bind(this);
        // If the extra is missing, mEamil is null, and validCode then stops with the empty-email
        // toast instead of posting.
        mEamil = getIntent().getStringExtra(REST_EAMIL);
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

    @OnClick({R.id.btn_back, R.id.tv_send_email})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_send_email:
                validCode();
                break;
        }
    }

    /**
     * 进行验证码操作
     */
    private void validCode() {

        String validCode = etEmail.getText().toString();

        // The empty-code check runs first, so when both values are empty only the code message
        // appears and no request is made.
        if (TextUtils.isEmpty(validCode)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEamil)) {
            Toast.makeText(this, "邮箱为空", Toast.LENGTH_SHORT).show();
        } else {

            Map<String, String> params = new HashMap<>();
            params.put("email", mEamil);
            params.put("code", validCode);
            // The result arrives later through mCallback; nothing more happens here once execute
            // returns.
            OkHttpUtils.post().url(UrlConfig.mUrlValidCode).params(params).build().execute(mCallback);
        }
    }

}
