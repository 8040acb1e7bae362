/*
 * Lets the signed-in user choose a gender and saves it at once. initData shows a check image
 * beside the stored user's gender. Each row click sets mGenderType, updates the checks through
 * initSelectState and posts the new value with the user's access token to
 * UrlConfig.mUrlUpdateUserInfo. mCallback stores the mapped response code in mStatusCode. onAfter
 * then either returns RESULT_OK and closes, or shows a failure toast and lets AccountManager
 * handle an invalid token.
 */
package cc.talrilin.guide.audition.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class GenderSelectActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.iv_confirm_man)
    ImageView ivConfirmMan;
    @BindView(R.id.rl_gender_man)
    RelativeLayout rlGenderMan;
    @BindView(R.id.iv_confirm_woman)
    ImageView ivConfirmWoman;
    @BindView(R.id.rl_gender_woman)
    RelativeLayout rlGenderWoman;
    @BindView(R.id.iv_confirm_secrecy)
    ImageView ivConfirmSecrecy;
    @BindView(R.id.rl_gender_secrecy)
    RelativeLayout rlGenderSecrecy;

    /**
     * Written only by parseStatusCode and never reset, so onAfter reads the code from the latest
     * call that reached parseStatusCode.
     */
    private ResponseCode mStatusCode;//返回码
    /**
     * Read once in initData. A null value means there is no stored user, and modifyGender then
     * refuses every update.
     */
    private CurrentUserBean mUserBean;
    /**
     * Starts as secrecy whatever the stored gender is; only a row click changes it.
     */
    private GenderType mGenderType = GenderType.secrecy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender_select);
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
        if (mUserBean != null) {
            boolean manbool, woman, secrecy;
            // Stored values map 0 to woman and 1 to man; anything else, for example 2 or -1, shows
            // secrecy. This matches the numbers modifyGender sends.
            if (mUserBean.getGender() == 0) {
                manbool = false;
                woman = true;
                secrecy = false;
            } else if (mUserBean.getGender() == 1) {
                manbool = true;
                woman = false;
                secrecy = false;
            } else {
                manbool = false;
                woman = false;
                secrecy = true;
            }
            ivConfirmMan.setVisibility(manbool ? View.VISIBLE : View.INVISIBLE);
            ivConfirmWoman.setVisibility(woman ? View.VISIBLE : View.INVISIBLE);
            ivConfirmSecrecy.setVisibility(secrecy ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Clicking a row always sends a request, even when that row is already checked.
     */
    @OnClick({R.id.btn_back, R.id.rl_gender_man, R.id.rl_gender_woman, R.id.rl_gender_secrecy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_gender_man:
                mGenderType = GenderType.male;
                initSelectState();
                break;
            case R.id.rl_gender_woman:
                mGenderType = GenderType.female;
                initSelectState();
                break;
            case R.id.rl_gender_secrecy:
                mGenderType = GenderType.secrecy;
                initSelectState();
                break;
        }
    }

    private void initSelectState() {
        // Exactly one check is shown, because mGenderType always holds one of the three values.
        boolean manbool = mGenderType == GenderType.male;
        boolean womanbool = mGenderType == GenderType.female;
        boolean secrecybool = mGenderType == GenderType.secrecy;

        ivConfirmMan.setVisibility(manbool ? View.VISIBLE : View.INVISIBLE);
        ivConfirmWoman.setVisibility(womanbool ? View.VISIBLE : View.INVISIBLE);
        ivConfirmSecrecy.setVisibility(secrecybool ? View.VISIBLE : View.INVISIBLE);
        modifyGender();
    }

    private void modifyGender() {
        int nowGender;
        // female becomes 0, male 1 and secrecy 2, the reverse of how initData reads the stored
        // gender.
        if (mGenderType == GenderType.female) {
            nowGender = 0;
        } else if (mGenderType == GenderType.male) {
            nowGender = 1;
        } else {
            nowGender = 2;
        }

        // Without a user there is no token, so only a toast is shown and the screen stays open.
        if (mUserBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            params.put("gender", String.valueOf(nowGender));
            OkHttpUtils
                    .post()
                    .url(UrlConfig.mUrlUpdateUserInfo)
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }

    /**
     * The constants' order does not decide the numbers sent; modifyGender maps each one
     * explicitly.
     */
    public enum GenderType {
        female, male, secrecy
    }

    /**
     * Unlike ForgetPwdActivity, the outcome rests only on the mapped status code; the response
     * body is not kept.
     */
    private CommonResultCallback mCallback = new CommonResultCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(GenderSelectActivity.this);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(GenderSelectActivity.this);
            // Only successful closes the screen. RESULT_OK reaches a caller that started this
            // screen for a result.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(GenderSelectActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                // checkInvalid opens the login screen and finishes this activity only for
                // tokenInvalid. For other codes the user stays and can pick again.
                AccountManager.checkInvalid(GenderSelectActivity.this, mStatusCode);
            }
        }

        @Override
        public void onResponse(CommonResultBean response) {

        }

        @Override
        public void parseStatusCode(int code) {
            // The mapped code is stored on the activity, not on the callback, and onAfter reads it
            // from there.
            mStatusCode = ResponseCode.getType(code);
        }
    };
}
