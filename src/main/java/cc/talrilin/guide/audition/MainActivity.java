/*
 * Runs the app's main screen: a navigation drawer with user info, and entries that swap one of
 * three fragments into the content area. On creation it binds views and shows the main fragment.
 * When an account is stored, it also fetches fresh profile data, and the response fills the drawer
 * header. Publish and receive, and the avatar while logged out, open the login screen instead;
 * when login or user info returns RESULT_OK, the header is rebuilt from the stored account and the
 * current fragment is recreated. A second back press within two seconds finishes the registered
 * activities and ends the process.
 */
package cc.talrilin.guide.audition;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.account.AccountManager;
import cc.talrilin.guide.audition.account.MoreSettingActivity;
import cc.talrilin.guide.audition.account.UserInfoActivity;
import cc.talrilin.guide.audition.account.UserLoginActivity;
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.bean.RequestUserBean;
import cc.talrilin.guide.audition.fragment.DetailFragment;
import cc.talrilin.guide.audition.fragment.PublishFragment;
import cc.talrilin.guide.audition.fragment.ReceiveFragment;
import cc.talrilin.guide.audition.httpCallback.RequestUserCallback;
import cc.talrilin.guide.audition.requestApi.ResponseCode;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class MainActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult acts only on these two.
     */
    private static final int REQUEST_USER_INFO = 1;
    private static final int REQUEST_USER_LOGIN = 2;
    @BindView(R.id.iv_avatar) CircleImageView ivAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_id) TextView tvId;
    @BindView(R.id.ll_info) LinearLayout llInfo;
    @BindView(R.id.tv_login) TextView tvLogin;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    /**
     * Null means no logged-in account; onClick uses this to choose between showing a fragment and
     * opening login.
     */
    private CurrentUserBean mUserBean;
    /**
     * Null until the first switchFragment in onCreate; after that it names the fragment shown in
     * fl_content, so a repeat tap on the same entry can be ignored.
     */
    private FragmentType mCurrentType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the layout's views exist, and precede initWidget, which
        // uses tvLogin, llInfo and the fragment container.
        ButterKnife.bind(this);
        initWidget();
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWidget() {
        // mCurrentType is still null here, so the "already main" check fails and a DetailFragment
        // is always committed.
        switchFragment(R.id.rl_main, false);
        getUserInfo();
    }

    @OnClick({
            R.id.btn_setting, R.id.iv_avatar, R.id.tv_login, R.id.rl_main, R.id.rl_publish,
            R.id.rl_receive, R.id.btn_open_menu
    })
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_open_menu:
            drawerLayout.openDrawer(Gravity.LEFT);
            break;
        case R.id.btn_setting:
            Intent settingIntent = new Intent(this, MoreSettingActivity.class);
            startActivity(settingIntent);
            break;
        case R.id.iv_avatar:
            // With no account the avatar leads to login, otherwise to the profile screen; both
            // results come back through onActivityResult.
            if (mUserBean == null) {
                Intent intent = new Intent(this, UserLoginActivity.class);
                startActivityForResult(intent, REQUEST_USER_LOGIN);
            } else {
                Intent intent = new Intent(this, UserInfoActivity.class);
                startActivityForResult(intent, REQUEST_USER_INFO);
            }
            break;
        case R.id.tv_login:
            Intent intentLogin = new Intent(this, UserLoginActivity.class);
            startActivityForResult(intentLogin, REQUEST_USER_LOGIN);
            break;
        case R.id.rl_main:
            drawerLayout.closeDrawer(Gravity.LEFT);
            switchFragment(view.getId(), false);
            break;
        case R.id.rl_publish:
            drawerLayout.closeDrawer(Gravity.LEFT);
            // Without an account the login screen opens and mCurrentType stays unchanged, so the
            // fragment on screen stays the same.
            if (mUserBean == null) {
                Intent intent = new Intent(this, UserLoginActivity.class);
                startActivityForResult(intent, REQUEST_USER_LOGIN);
            } else switchFragment(view.getId(), false);
            break;
        case R.id.rl_receive:
            drawerLayout.closeDrawer(Gravity.LEFT);
            if (mUserBean == null) {
                Intent intent = new Intent(this, UserLoginActivity.class);
                startActivityForResult(intent, REQUEST_USER_LOGIN);
            } else switchFragment(view.getId(), false);
            break;
        default:
            break;
        }
    }

    /**
     * Builds a fresh fragment for the given entry and puts it in fl_content. When isRefresh is
     * false and the entry is already current, fg stays null and nothing is committed; for example,
     * tapping rl_main while main is shown does nothing. isRefresh true forces a new instance. Any
     * other id throws.
     */
    private void switchFragment(int Id, boolean isRefresh) {
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fg = null;
        switch (Id) {
        case R.id.rl_main:
            if (mCurrentType == FragmentType.main && !isRefresh) break;
            mCurrentType = FragmentType.main;
            fg = new DetailFragment();
            break;
        case R.id.rl_publish:
            if (mCurrentType == FragmentType.publish && !isRefresh) break;
            mCurrentType = FragmentType.publish;
            fg = new PublishFragment();
            break;
        case R.id.rl_receive:
            if (mCurrentType == FragmentType.receive && !isRefresh) break;
            mCurrentType = FragmentType.receive;
            fg = new ReceiveFragment();
            break;
        default:
            throw new IllegalArgumentException("no fragment");
        }
        if (fg != null) {
            fragTransaction.replace(R.id.fl_content, fg);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved, as can be the case when this runs from onActivityResult. The cost is that the
            // change may be lost if the activity is later restored.
            fragTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Reads the stored account and shows either the login prompt or the info block. Only when an
     * account exists does it post the account's access token to fetch the profile; the reply
     * arrives at mUserInfoCallback.
     */
    private void getUserInfo() {
        mUserBean = AccountManager.getCurrentUser();
        tvLogin.setVisibility(mUserBean == null ? View.VISIBLE : View.GONE);
        llInfo.setVisibility(mUserBean != null ? View.VISIBLE : View.GONE);
        if (mUserBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            OkHttpUtils.post().url(UrlConfig.mUrlFetchUserInfo).params(params)
                    .build().execute(mUserInfoCallback);
        }
    }

    /**
     * Request lifecycle: onBefore shows the progress dialog, parseStatusCode records the server's
     * code, and onAfter hides the dialog and passes that code to AccountManager.checkInvalid.
     * mStatusCode lives on this single callback instance, which every getUserInfo call shares.
     */
    private RequestUserCallback mUserInfoCallback = new RequestUserCallback() {
        private ResponseCode mStatusCode;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(MainActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(MainActivity.this);
            AccountManager.checkInvalid(MainActivity.this, mStatusCode);
        }

        @Override public void parseStatusCode(int code) {
            Log.e("parseStatusCode", "code::" + code);
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(RequestUserBean response) {
            // A missing body or content leaves the avatar, name and ID as they were before the
            // fetch.
            if (response == null || response.getContent() == null) return;
            RequestUserBean.ContentBean bean = response.getContent();
            // If the avatar URL fails to load, the default avatar drawable is shown instead.
            Glide.with(MainActivity.this).load(bean.getAvatar_url())
                    .error(R.drawable.icon_default_avatar).into(ivAvatar);
            tvName.setText(bean.getName());
            tvId.setText("ID:" + bean.getUid());
        }
    };

    /**
     * Time in ms of the last back press that showed the exit prompt; starting at 0 makes the first
     * press always show the prompt.
     */
    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at t=10000 ms shows the toast and sets exitTime to 10000. A press
            // at 11500 gives 1500, not over 2000, so the app exits; a press at 12500 would give
            // 2500 and show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Finishes the activities registered with MyApplication before System.exit ends
                // the process. Returning true below consumes the key, so default back handling
                // does not close this activity on the first press.
                MyApplication.killActivity();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one from any other request, leaves the screen unchanged.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_USER_INFO
                && requestCode != REQUEST_USER_LOGIN)) return;
        mUserBean = AccountManager.getCurrentUser();
        tvLogin.setVisibility(mUserBean == null ? View.VISIBLE : View.GONE);
        llInfo.setVisibility(mUserBean != null ? View.VISIBLE : View.GONE);
        if (mUserBean != null) {
            Log.e("ActivityResult", "name:" + mUserBean.getName() + ",id:" + mUserBean.getUid());
            Glide.with(this).load(mUserBean.getAvatar_url()).error(R.drawable.icon_default_avatar)
                    .into(ivAvatar);
            tvName.setText(mUserBean.getName());
            tvId.setText("ID:" + mUserBean.getUid());
        } else {
            // With no account, the header falls back to the default avatar and an empty name and
            // ID.
            Glide.with(this).load("").error(R.drawable.icon_default_avatar).into(ivAvatar);
            tvName.setText("");
            tvId.setText("");
        }
        // Maps the current type back to its entry id so switchFragment can rebuild it. rl_main is
        // the fallback and also covers history, which no case handles. mCurrentType is non-null
        // here because onCreate has already set it.
        int Id = R.id.rl_main;
        switch (mCurrentType) {
        case receive:
            Id = R.id.rl_receive;
            break;
        case publish:
            Id = R.id.rl_publish;
            break;
        case main:
            Id = R.id.rl_main;
            break;
        }
        // isRefresh true forces a new fragment even though the type is unchanged, so it is rebuilt
        // for the new login state.
        switchFragment(Id, true);
    }

    /**
     * history has no case in switchFragment, and no code shown here assigns it.
     */
    public enum FragmentType {
        main, publish, receive, history
    }
}
