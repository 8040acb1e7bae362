/*
 * Password-reset screen. The user enters an email, and sendEmail checks it locally and posts it to
 * UrlConfig.mUrlEmail. mCallback collects the HTTP status code and the parsed body, and onAfter
 * decides the outcome. On a full 200 result it opens ValidCodeActivity with the email as
 * "reset_email" and closes itself; on 202 it shows a toast. Analytics sessions are opened in
 * onResume and closed in onPause.
 */
package cc.talrilin.guide.audition.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import cc.talrilin.guide.audition.httpCallback.CommonResultCallback;
import cc.talrilin.guide.audition.requestApi.ResponseCode;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.utils.Tools;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_send_email)
    TextView tvSendEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Binding must follow setContentView, because the generated binder finds the views in the
        // inflated layout.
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

    @OnClick({R.id.btn_back, R.id.tv_send_email})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_send_email:
                sendEmail();
                break;
        }
    }

    public void sendEmail() {
        // An empty value and a value failing Tools.isEmail each stop with a toast, so no request
        // is sent for them.
        String email = etEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
        } else if (!Tools.isEmail(email)) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            OkHttpUtils
                    .post()
                    .url(UrlConfig.mUrlEmail)
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }

    /**
     * One callback instance serves every request, so its fields describe only the latest call.
     * onBefore resets them so an earlier response cannot affect the next decision.
     */
    private CommonResultCallback mCallback = new CommonResultCallback() {

        CommonResultBean mBean;
        int mCode;
        ResponseCode mStateCode;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mBean = null;
            mCode = 0;
            mStateCode = null;
            ProgressDialog.showProgressDialog(ForgetPwdActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ForgetPwdActivity.this);
            // Moving on needs three agreeing 200s: the HTTP code from parseStatusCode, the body's
            // status field, and the key of the ResponseCode mapped from that code. If onResponse
            // never ran, mBean stays null, and only the progress dialog closes.
            if (mCode == 200) {
                if (mBean != null && mBean.getStatus() == 200) {
                    if (mStateCode != null && mStateCode.getKey() == 200) {
                        Intent valid = new Intent(ForgetPwdActivity.this, ValidCodeActivity.class);
                        valid.putExtra("reset_email", etEmail.getText().toString());
                        ForgetPwdActivity.this.startActivity(valid);
                        ForgetPwdActivity.this.finish();
                    }
                }
            } else if (mCode == 202) {
                Toast.makeText(ForgetPwdActivity.this, "邮箱不存在", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // Only shows a toast; the progress dialog is hidden in onAfter.
            Toast.makeText(ForgetPwdActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void parseStatusCode(int code) {
            Log.e("parseStatusCode", "code==" + code);
            // mCode keeps the raw number for the 200 and 202 checks, while mStateCode holds its
            // mapped enum for the key check.
            mCode = code;
            mStateCode = ResponseCode.getType(code);
        }

        @Override
        public void onResponse(CommonResultBean response) {
            mBean = response;
        }
    };

}
