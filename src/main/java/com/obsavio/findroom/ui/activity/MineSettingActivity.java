/*
 * Settings page that shows the cache size and clears the cache after a short delay. It also opens
 * the about, account and reminder pages, and logs out through a confirmation bottom sheet.
 * Clearing passes from onClick to a delayed Handler message, whose callback does the work and
 * closes the loading dialog. Logging out ends the RongIM session, resets MMKV to logged-out
 * defaults and opens the login screen. The account and reminder pages open only while login_State
 * is true.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.CleanCacheUtil;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;

/**
 * 我的设置的页面
 */
public class MineSettingActivity extends BaseActivity {

    /**
     * Initialised together with the object, before onCreate, so MMKV must already be initialised
     * when this activity is constructed.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private TextView cacheSize;//缓存展示
    private BottomSheetDialog bottomSheetDialog;//退出登录的底部弹起框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.main_mine_setting);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.mine_setting_login_out).setOnClickListener(this);
        findViewById(R.id.mine_setting_about_us).setOnClickListener(this);
        findViewById(R.id.mine_setting_clear).setOnClickListener(this);
        cacheSize = (TextView) findViewById(R.id.mine_setting_clear_text);
        findViewById(R.id.mine_setting_call_type).setOnClickListener(this);
        findViewById(R.id.mine_setting_account).setOnClickListener(this);
        // If the size can't be computed, the exception is only printed and the label keeps the
        // text from its layout.
        try {
            cacheSize.setText(CleanCacheUtil.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.mine_setting_about_us:
                startActivity(new Intent(this, MineSettingAboutUsActivity.class));
                break;
            case R.id.mine_setting_login_out:
                showBottomDialog();
                break;
            case R.id.mine_setting_clear:
                showLoadingDialog("清理中");
                // Posts message what 500 after 1000 ms. The loading dialog covers that second, and
                // the handler matches on the same 500.
                handler.sendEmptyMessageDelayed(500, 1000);
                break;
            case R.id.mine_setting_account:
                if (mmkv.getBoolean("login_State", false)){
                    startActivity(new Intent(this, MineSettingAccountActivity.class));
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.mine_setting_call_type:
                if (mmkv.getBoolean("login_State", false)){
                    startActivity(new Intent(this, MineSettingRemindActivity.class));
                } else {
                    showToast("请先登录");
                }
                break;
            // bottom_two and bottom_three exist only in the logout sheet, so these cases run only
            // after showBottomDialog.
            case R.id.bottom_two:
                loginOut();
                bottomSheetDialog.dismiss();
                break;
            case R.id.bottom_three:
                bottomSheetDialog.dismiss();
                break;
        }
    }

    /**
     * Created on the main thread together with the activity, so the callback runs there and may
     * update cacheSize. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 500) {
                CleanCacheUtil.clearAllCache(MineSettingActivity.this);
                // The label is set to a fixed zero rather than measured again.
                cacheSize.setText("0.0MB");
                dismissLoadingDialog();
            }
            return false;
        }
    });

    /**
     * 退出登录
     */
    private void loginOut() {
        RongIM.getInstance().logout();
        // Clears everything first, then writes the logged-out defaults; in the reverse order the
        // defaults would be wiped. Afterwards login_State is false, so the account and reminder
        // rows show the login toast.
        mmkv.clearAll();
        mmkv.encode("nickName", "登录/注册");
        mmkv.encode("login_State", false);
        mmkv.encode("is_first_use", false);
        // This activity is not finished here, so it stays on the back stack behind the login
        // screen.
        startActivity(new Intent(this, MineAccountLoginInActivity.class));
    }

    /**
     * 显示退出登录的底部弹出框界面
     */
    private void showBottomDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.mine_set_bottom_dialog, null);
        view.findViewById(R.id.bottom_two).setOnClickListener(this);
        view.findViewById(R.id.bottom_three).setOnClickListener(this);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }
}
