/*
 * Account settings page. It shows the cached phone number with a +86 prefix and opens the
 * change-password, change-phone and add-email screens from their rows. Everything is set up
 * directly in onCreate, and clicks are routed by view id in onClick.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

/**
 * 设置-账户信息页面
 */
public class MineSettingAccountActivity extends BaseActivity {

    private TextView phone;
    private Switch qqSwitch;
    private Switch weChatSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_account);
        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.mine_setting_man);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.mine_setting_change_password).setOnClickListener(this);
        findViewById(R.id.mine_setting_change_email).setOnClickListener(this);
        findViewById(R.id.mine_setting_change_phone).setOnClickListener(this);
        phone = (TextView) findViewById(R.id.mine_setting_change_phone_text);
        // The phone is read from MMKV once, at creation. A number changed on another screen
        // appears here only when this page is created again.
        phone.setText("+86"+ MMKV.defaultMMKV().decodeString("phone"));
        qqSwitch = (Switch) findViewById(R.id.mine_setting_change_qq);
        weChatSwitch = (Switch) findViewById(R.id.mine_setting_change_wechat);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        // The email row leads to MineSettingAddEmailActivity. These launches do no login check of
        // their own; MineSettingActivity checks login_State before opening this page.
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.mine_setting_change_password:
                startActivity(new Intent(MineSettingAccountActivity.this, MineSettingChangePasswordActivity.class));
                break;
            case R.id.mine_setting_change_phone:
                startActivity(new Intent(MineSettingAccountActivity.this, MineSettingChangePhoneActivity.class));
                break;
            case R.id.mine_setting_change_email:
                startActivity(new Intent(MineSettingAccountActivity.this, MineSettingAddEmailActivity.class));
                break;
        }
    }
}
