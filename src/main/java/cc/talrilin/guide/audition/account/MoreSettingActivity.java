/*
 * Shows the settings screen with a back button and a protocol row. Both click through one onClick
 * that switches on the view id: back finishes the activity, and the row opens
 * TalrilinProtocolActivity. The screen keeps no state of its own; its only other work is reporting
 * resume and pause to MobclickAgent.
 */
package cc.talrilin.guide.audition.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.BaseActivity;
import cc.talrilin.guide.audition.R;

import com.umeng.analytics.MobclickAgent;

/**
 * @description: 设置界面，由侧边栏的设置按钮打开。
 */
public class MoreSettingActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.rl_protocol)
    RelativeLayout rlProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        // Binding wires both views to onClick; nothing else is loaded.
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

    @OnClick({R.id.btn_back, R.id.rl_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_protocol:
                // The protocol screen is started on top of this one, so going back returns here.
                Intent protocol = new Intent(MoreSettingActivity.this, TalrilinProtocolActivity.class);
                startActivity(protocol);
                break;
        }
    }
}
