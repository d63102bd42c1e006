/*
 * Hosts the app's four main pages in a ViewPager driven by a bottom tab bar. onCreate fills the
 * fragment list first, then builds the tabs and hands the tab count and that list to the pager
 * adapter, so fragment order must match tab order. An intent extra "type" equal to 1 selects the
 * third tab, whether it arrives when the activity is created or when a new intent reaches the
 * running instance. The permission-result handler closes the activity unless storage, fine
 * location and phone-state permissions are all granted.
 */
package com.obsavio.findroom.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.MainViewPagerAdapter;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.fragment.DiscoveryFragment;
import com.obsavio.findroom.ui.fragment.HomeFragment;
import com.obsavio.findroom.ui.fragment.MessageFragment;
import com.obsavio.findroom.ui.fragment.MineFragment;
import com.obsavio.findroom.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Filled once by initFragment; index i is the page for tab i, so a new tab needs a fragment at
     * the same position.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Built in initBottomButton during onCreate; onNewIntent relies on it already existing.
     */
    private NavigationController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initBottomButton so the list handed to the adapter already holds all
        // four pages.
        initFragment();
        initBottomButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an intent is delivered to this already running instance; a missing extra gives
        // 0, which leaves the current tab unchanged.
        int jpush_type = intent.getIntExtra("type", 0);
        if (1 == jpush_type){
            // Index 2 is the third tab added in initBottomButton, paired with MessageFragment.
            controller.setSelect(2);
        }
    }

    /**
     * Asks PermissionUtils to request permissions when any one of the three is missing; with all
     * granted it does nothing.
     */
    private void checkPermissions() {
        boolean whether_localtion_permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        boolean whether_write_permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        boolean whether_phone_permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

        if(!whether_localtion_permission || !whether_write_permission ||!whether_phone_permission){
            PermissionUtils.verifyStoragePermissions(this);
        }
    }

    private void initBottomButton() {
        PageNavigationView tab = findViewById(R.id.pager_bottom_tab);
        // Tab order is home, discovery, message, mine, matching the fragment order in
        // initFragment.
        controller = tab.custom().addItem(newItem(R.mipmap.home_x, R.mipmap.home_y, "首页"))
                                  .addItem(newItem(R.mipmap.discovery_x,R.mipmap.discovery_y,"发现"))
                                  .addItem(newItem(R.mipmap.message_x,R.mipmap.message_y,"消息"))
                                  .addItem(newItem(R.mipmap.mine_x, R.mipmap.mine_y, "我的"))
                                  .build();
        ViewPager viewPager = findViewById(R.id.home_viewpager);
        // The item count passed here is 4, one per addItem call above.
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(),
                                            controller.getItemCount(),
                                            fragments);
        viewPager.setAdapter(adapter);
        controller.setupWithViewPager(viewPager);

        // Same check as onNewIntent, but for the intent that started the activity; it runs only
        // after the controller is built.
        int jpush_type = getIntent().getIntExtra("type", 0);
        if (1 == jpush_type){
            controller.setSelect(2);
        }
    }

    private void initFragment() {
        fragments.add(new HomeFragment());
        fragments.add(new DiscoveryFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MineFragment());
    }

    /**
     * Builds one tab from an unselected icon, a selected icon and a label; the label is gray when
     * unselected and red when selected.
     */
    private BaseTabItem newItem(int normal, int checked, String text) {
        NormalItemView item = new NormalItemView(this);
        item.initialize(normal, checked, text);
        item.setTextDefaultColor(Color.GRAY);
        item.setTextCheckedColor(Color.RED);
        return item;
    }

    /*
    处理权限申请的回调。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and the arrays are not used; the current grant state of each permission is
        // read again. The first missing one, checked in the order storage, location, phone state,
        // closes the activity, so it stays open only with all three granted.
        super.onRequestPermissionsResult( requestCode, permissions, grantResults);

        /* requestCode 即为申请时传入的整型常量值
          permissions 为所申请的权限
         grantResults 为申请结果，数组中的元素依次表示以上 permissions 中权限的申请结果，值为 PackageManager.PERMISSION_GRANTED 或 PackageManager.PERMISSION_DENIED
         */
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            finish();
            return ;
        }else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            finish();
            return ;
        }else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            finish();
            return ;
        }
    }
}
