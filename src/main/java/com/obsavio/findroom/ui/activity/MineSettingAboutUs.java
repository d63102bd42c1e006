/*
 * About page with a back button, a row that opens this app's listing in an app market, and a row
 * that starts MineAboutKangaroo. All three clicks are dispatched by view id in onClick.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;

/**
 * 关于我们界面
 */
public class MineSettingAboutUs extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about_us);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.about_us);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.mine_setting_star).setOnClickListener(this);
        findViewById(R.id.mine_setting_about_us).setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.mine_setting_star:
                goToStar();
                break;
            case R.id.mine_setting_about_us:
                startActivity(new Intent(this, MineAboutKangaroo.class));
                break;
        }
    }

    /**
     * 跳转应用市场
     */
    private void goToStar() {
        try {
            // The market scheme plus this app's package name asks whichever installed app handles
            // that scheme to show this app's listing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the market open in its own task rather than inside this activity's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            showToast("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }
}
