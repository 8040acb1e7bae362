/*
 * Lets the user set a new password at the end of a reset flow: the email, code and token arrive as
 * Intent extras, the two typed passwords must be non-empty and equal, and a single form POST then
 * sends all four values. One shared callback records the HTTP status and parsed body during the
 * request. In onAfter it hides the progress dialog and either closes the screen on success or
 * shows a toast chosen by the status code. Analytics page tracking starts in onResume and stops in
 * onPause.
 */
package cc.talrilin.guide.audition.account;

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
import cc.talrilin.guide.audition.bean.ResetPwdBean;
import cc.talrilin.guide.audition.httpCallback.ResetPwdCallback;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class RsetPwdActivity extends BaseActivity {

    /**
     * Intent extra keys, which the caller must use when starting this screen; for any missing
     * extra, getStringExtra yields null and that null goes into the request params.
     */
    public static final String REST_EAMIL = "reset_email";
    public static final String REST_CODE = "reset_code";
    public static final String REST_TOKEN = "reset_token";

    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;

    private String mStrEmail;
    private String mStrCode;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // Binding must come after setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        mStrEmail = getIntent().getStringExtra(REST_EAMIL);
        mStrCode = getIntent().getStringExtra(REST_CODE);
        mToken = getIntent().getStringExtra(REST_TOKEN);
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

    @OnClick({R.id.btn_back, R.id.btn_modify_password})
    public void onClick(View view) {
        // Only these two ids are bound to onClick, so no default branch is needed.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_modify_password:
                resetPwd();
                break;
        }
    }

    private void resetPwd() {
        String newPwd = etNewPassword.getText().toString();
        String confirmPwd = etConfirmPassword.getText().toString();
        // Both fields must be non-empty before they are compared. For example, "abc"/"abd" shows
        // the mismatch toast, "abc"/"abc" sends the request, and an empty field in either box
        // shows the incomplete-input toast.
        if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
            if (!newPwd.equals(confirmPwd)) {
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("email", mStrEmail);
                params.put("code", mStrCode);
                params.put("token", mToken);
                params.put("newpassword", newPwd);
                // The result is handled only through mCallback, which also shows and hides the
                // progress dialog around the request.
                OkHttpUtils.post()
                        .url(UrlConfig.mUrlNewPwd)
                        .params(params)
                        .build()
                        .execute(mCallback);
            }
        } else {
            Toast.makeText(this, "请填将密码完整", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One callback instance is shared by every request, so onBefore clears mBean and mCode left
     * by the previous request.
     */
    private ResetPwdCallback mCallback = new ResetPwdCallback() {
        // mBean is filled by onResponse and mCode by parseStatusCode; onAfter reads both to decide
        // the outcome.
        ResetPwdBean mBean;
        int mCode;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mBean = null;
            mCode = 0;
            ProgressDialog.showProgressDialog(RsetPwdActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(RsetPwdActivity.this);
            // Success needs both HTTP 200 and a body status of 200. For example, HTTP 200 with
            // body status 202, or with no parsed body, shows the failure toast instead of
            // finishing. A code outside 200/202/203/401/402, including the reset value 0, shows
            // nothing here.
            if (mCode == 200) {
                if ((mBean != null) && (mBean.getStatus() == 200)) {
                    finish();
                } else {
                    Toast.makeText(RsetPwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
                }

            } else if (mCode == 202) {
                Toast.makeText(RsetPwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
            } else if (mCode == 203) {
                Toast.makeText(RsetPwdActivity.this, "token错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 401) {
                Toast.makeText(RsetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 402) {
                Toast.makeText(RsetPwdActivity.this, "邮箱不存在", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int code) {
            // Stores the code that onAfter branches on.
            mCode = code;
        }

        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(RsetPwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(ResetPwdBean response) {
            // The body is only stored; the decision waits until onAfter, after the dialog has been
            // hidden.
            mBean = response;
        }
    };


}
