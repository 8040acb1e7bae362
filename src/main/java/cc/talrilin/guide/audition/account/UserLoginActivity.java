/*
 * Login screen. The login view reads the email and password, and if both are non-empty it POSTs
 * them with the device identity to the login URL. onResponse saves the returned user as JSON. Once
 * the request finishes with a successful status, onAfter syncs cookies for the H5 domain and then
 * either opens MainActivity or returns RESULT_OK to the caller, depending on the launch flag. The
 * back, register and forgot-password views navigate away. Requests are tagged with this activity
 * and cancelled in onDestroy.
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
import cc.talrilin.guide.audition.MainActivity;
import cc.talrilin.guide.audition.MyApplication;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.bean.LoginBean;
import cc.talrilin.guide.audition.httpCallback.LoginCallback;
import cc.talrilin.guide.audition.requestApi.ResponseCode;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.utils.JsonUtil;
import cc.talrilin.guide.audition.utils.SPUtil;
import cc.talrilin.guide.audition.utils.WebViewUtil;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Description : 用户登录的Activity
 */
public class UserLoginActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.et_login_email)
    EditText etLoginEmail;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    /**
     * 标识跳转flag（）
     */
    private String mLoginOrRegister;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read before the layout is set, and it is null when the caller passed no extra.
        // Only the exact value "login_or_register_value", which the register screen's login link
        // sets, makes a successful login open MainActivity.
        mLoginOrRegister = getIntent().getStringExtra("login_or_register_flag");
        setContentView(R.layout.activity_user_login);
        // This must follow setContentView, because binding looks views up in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library can time each visit to this
        // page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.btn_back, R.id.tv_register, R.id.tv_login, R.id.tv_forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                //点击返回
                finish();
                break;
            case R.id.tv_register:
                //点击注册
                Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
                intent.putExtra("login_or_register_flag", "login_or_register_value");
                startActivity(intent);
                // Finishing here removes the login screen from the back stack, so backing out of
                // register does not return to it. The flag tells the register screen to open
                // MainActivity on success.
                finish();
                break;
            case R.id.tv_login:
                //点击登录
                login();
                break;
            case R.id.tv_forget_pwd:
                Intent forgetIntent =new Intent(UserLoginActivity.this,ForgetPwdActivity.class);
                // Unlike the register branch, this leaves the login screen open beneath the
                // forgot-password screen.
                startActivity(forgetIntent);
                break;
        }
    }

    private void login() {
        String email = etLoginEmail.getText().toString();
        String pwd = etLoginPassword.getText().toString();

        // Only emptiness is checked. For example, email "a" with password " " passes, because a
        // single space is not empty, and the server decides validity.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)) {
            Map<String, String> params = new HashMap<>();
            String identity = MyApplication.getDeviceIdentity();
            params.put("idfa", identity);
            params.put("email", email);
            params.put("password", pwd);
            OkHttpUtils
                    .post()
                    .url(UrlConfig.mUrlLogin)
                    .tag(this)
                    .params(params)
                    .build()
                    .execute(mCallback);
        } else {
            Toast.makeText(UserLoginActivity.this, "邮箱和密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private LoginCallback mCallback = new LoginCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Cleared so that a status left over from an earlier attempt cannot trigger navigation
            // after this one.
            mStatusCode = null;
            ProgressDialog.showProgressDialog(UserLoginActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserLoginActivity.this);
            // mStatusCode is set only when parseStatusCode runs; onBefore clears it, so it stays
            // null if the request never gets a status, and neither branch runs.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                WebViewUtil.synCookies(UserLoginActivity.this,UrlConfig.mUrlH5Domain);
                // Example: a caller that launches without the extra leaves the flag null. equals
                // then returns false, and the screen finishes with RESULT_OK instead of starting
                // MainActivity.
                if ("login_or_register_value".equals(mLoginOrRegister)) {
                    //跳转MainActivity
                    Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    //不需要跳转
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (mStatusCode != null && mStatusCode == ResponseCode.authFailed) {
                Toast.makeText(UserLoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // Shows a generic failure toast; the wrong-credentials message comes only from
            // onAfter's authFailed branch.
            Toast.makeText(UserLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(LoginBean response) {
            Log.e("onResponse","onResponse==");
            // User data is stored only when the body status matches success. If content is null,
            // an empty CurrentUserBean is still saved under "current_user".
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                CurrentUserBean bean = new CurrentUserBean();
                LoginBean.ContentBean result= response.getContent();
                if(result != null){
                    bean.setAccess_token(result.getAccess_token());
                    bean.setAvatar_url(result.getAvatar_url());
                    bean.setUid(result.getUid());
                    bean.setEmail(result.getEmail());
                    bean.setGender(result.getGender());
                    bean.setName(result.getName());
                    bean.setSign(result.getSign());
                }
                String currentUser= JsonUtil.toJson(bean);
                SPUtil.put(getApplicationContext(), "current_user", currentUser);
            }
        }

        // Written by parseStatusCode and read in onAfter. It lives in the single callback
        // instance, so every login attempt shares it.
        private ResponseCode mStatusCode;

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
            Log.e("parseStatusCode", "parseStatusCode==" + mStatusCode.getMessage() + ",code=" + mStatusCode.getKey());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
