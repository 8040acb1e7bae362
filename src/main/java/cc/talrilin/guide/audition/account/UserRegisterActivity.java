/*
 * Registration screen. The confirm view checks that the agreement box is ticked, then checks the
 * nickname, email and both password fields in order, stopping at the first failing check with a
 * toast. If all checks pass, it POSTs the data with the device identity to the register URL.
 * onResponse saves the returned user and refresh token. Once a successful status is seen, onAfter
 * syncs cookies and either opens MainActivity or returns RESULT_OK, depending on the launch flag.
 * Other views go back, switch to login, or open the protocol screen.
 */
package cc.talrilin.guide.audition.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import cc.talrilin.guide.audition.bean.RegisterBean;
import cc.talrilin.guide.audition.httpCallback.RegisterCallback;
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
 * Description : User register activity
 */
public class UserRegisterActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_register_email)
    EditText etRegisterEmail;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_register)
    TextView tvConfirmRegister;
    @BindView(R.id.chx_accept)
    CheckBox chxAccept;
    @BindView(R.id.talrilin_protocol)
    TextView talrilinProtocol;
    private String mLoginOrRegister;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This is null when the caller passed no extra. Only "login_or_register_value", which the
        // login screen's register link sets, sends a successful registration to MainActivity.
        mLoginOrRegister = getIntent().getStringExtra("login_or_register_flag");
        setContentView(R.layout.activity_user_register);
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

    @OnClick({R.id.btn_back, R.id.tv_login, R.id.tv_confirm_register,R.id.talrilin_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                //返回
                finish();
                break;
            case R.id.tv_login:
                //登录
                Intent intent = new Intent(UserRegisterActivity.this, UserLoginActivity.class);
                intent.putExtra("login_or_register_flag", "login_or_register_value");
                startActivity(intent);
                // Finishing removes the register screen from the back stack, and the flag makes
                // the login screen open MainActivity on success.
                finish();
                break;
            case R.id.tv_confirm_register:
                //确认注册
                register();
                break;
            case R.id.talrilin_protocol:
                //Koler用户协议
                Intent protocol = new Intent(UserRegisterActivity.this,TalrilinProtocolActivity.class);
                // The register screen stays open beneath the protocol screen, so the form keeps
                // its input when the user comes back.
                startActivity(protocol);
                break;

        }
    }

    private void register() {
        String nickname = etNickname.getText().toString();
        String email = etRegisterEmail.getText().toString();
        String pwd = etRegisterPassword.getText().toString();
        String confirm = etConfirmPassword.getText().toString();
        boolean agree = chxAccept.isChecked();
        // The agreement box is checked before any field, so with the box unticked only that toast
        // appears, whatever the fields hold.
        if(agree){
            if (TextUtils.isEmpty(nickname)) {
                Toast.makeText(UserRegisterActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(email)) {
                Toast.makeText(UserRegisterActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirm)) {
                Toast.makeText(UserRegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else if(!pwd.equals(confirm)){
                Toast.makeText(UserRegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            }else {
                Map<String, String> params = new HashMap<>();
                String identity = MyApplication.getDeviceIdentity();
                params.put("idfa", identity);
                params.put("email", email);
                // Only the first password is sent; the confirmation field is used only for the
                // local comparison.
                params.put("password", pwd);
                params.put("name", nickname);
                // The gender is sent as the fixed value "2", and no view on this screen sets it.
                params.put("gender", "2");
                OkHttpUtils
                        .post()
                        .url(UrlConfig.mUrlRegister)
                        .params(params)
                        .build().execute(mCallback);
            }
        }else {
            Toast.makeText(UserRegisterActivity.this, "尚未接受用户协议", Toast.LENGTH_SHORT).show();
        }
    }

    //注册后的回调函数
    private RegisterCallback mCallback = new RegisterCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(UserRegisterActivity.this);
        }

        // Hides the progress dialog first, then navigates only on a successful status; any other
        // status leaves the screen open with no message, a failed request with onError's.
        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserRegisterActivity.this);

            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                WebViewUtil.synCookies(UserRegisterActivity.this,UrlConfig.mUrlH5Domain);
                if ("login_or_register_value".equals(mLoginOrRegister)) {
                    //MainActivity的进入
                    Intent intent = new Intent(UserRegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }

        // Written by parseStatusCode and read in onAfter. It lives in the single callback
        // instance, so all registration attempts share it.
        private ResponseCode mStatusCode;

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Shows a generic failure toast. A request that gets a non-success status shows
            // nothing, as the comment on onAfter notes.
            Toast.makeText(UserRegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(RegisterBean response) {
            // The user is saved only when the body status equals the success key.
            if(response!=null && response.getStatus()==ResponseCode.successful.getKey()){
                RegisterBean.ContentBean result= response.getContent();
                CurrentUserBean bean=new CurrentUserBean();
                if(result != null){
                    bean.setAccess_token(result.getAccess_token());
                    bean.setAvatar_url(result.getAvatar_url());
                    bean.setEmail(result.getEmail());
                    bean.setGender(result.getGender());
                    bean.setName(result.getName());
                    bean.setSign(result.getSign());
                    // The refresh token is stored under its own key next to the serialized user.
                    String access_token_refresh=result == null ? "" : result.getRefresh_token();
                    String currentUser=JsonUtil.toJson(bean);
                    SPUtil.put(getApplicationContext(),"current_user",currentUser);
                    SPUtil.put(getApplicationContext(),"refresh_token",access_token_refresh);
                }else{
                    // When content is null, the server's message is shown and nothing is saved.
                    // onAfter's navigation depends only on mStatusCode, not on this branch.
                    Toast.makeText(UserRegisterActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
