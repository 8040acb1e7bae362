/*
 * Changes the signed-in user's password. modifyPwd checks that all three boxes are filled and that
 * the two new entries match. It then reads the current user and POSTs the token, the old password
 * and the new one to the reset-password URL. mCallback collects the HTTP status in mStatusCode and
 * the parsed body in mResultBean. onAfter combines both to show success, pass an invalid token to
 * AccountManager, or show a failure toast.
 */
package cc.talrilin.guide.audition.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.BaseActivity;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.bean.ResetPwdBean;
import cc.talrilin.guide.audition.httpCallback.ResetPwdCallback;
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
 * @description: 修改密码界面（已登录用户，需要旧密码）。
 */
public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.btn_modify_password)
    Button btnModifyPassword;

    /**
     * Set in parseStatusCode and read in onAfter to choose between success, token handling and
     * failure.
     */
    private ResponseCode mStatusCode;//返回码
    /**
     * The parsed response body from onResponse; onAfter also requires its status to be 200.
     */
    private ResetPwdBean mResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // There is no initial data to load; the boxes start empty.
        ButterKnife.bind(this);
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
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_modify_password:
                modifyPwd();
                break;
        }
    }

    private void modifyPwd() {
        String oldPwd = etOldPassword.getText().toString();
        String newPwd = etNewPassword.getText().toString();
        String confirmPwd = etConfirmPassword.getText().toString();
        // Any one empty box stops the request before the match check; a box of spaces is not empty
        // and passes.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(this, "请填将密码完整", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison is exact and case-sensitive: "abc" and "abc " count as different.
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user is read fresh on each tap instead of being cached at creation.
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The confirmation is only checked locally and is not sent; the old password goes as
        // "password" and the new one as "newpassword".
        Map<String, String> params = new HashMap<>();
        params.put("access_token", userBean.getAccess_token());
        params.put("password", oldPwd);
        params.put("newpassword", newPwd);
        OkHttpUtils.post()
                .url(UrlConfig.mUrlResetPwd)
                .params(params)
                .build()
                .execute(mCallback);
    }

    /**
     * Shared by every submit on this screen; its callbacks write the two fields that onAfter
     * reads.
     */
    private ResetPwdCallback mCallback = new ResetPwdCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Shown before sending and hidden first thing in onAfter, whatever the outcome.
            ProgressDialog.showProgressDialog(ModifyPwdActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ModifyPwdActivity.this);
            // Success needs both the HTTP code and the body status to be 200.
            if (mStatusCode == ResponseCode.successful
                    && mResultBean != null && mResultBean.getStatus() == 200) {
                Toast.makeText(ModifyPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (mStatusCode == ResponseCode.tokenInvalid) {
                AccountManager.checkInvalid(ModifyPwdActivity.this, mStatusCode);
            } else {
                // Reached for every other outcome, including an HTTP success whose body status is
                // not 200 or whose body was never parsed.
                Toast.makeText(ModifyPwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }

        // Errors are not handled here; onAfter reports them through the failure branch.
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(ResetPwdBean response) {
            // Stored rather than acted on, because onAfter makes the decision once the request is
            // finished.
            mResultBean = response;
        }
    };
}
