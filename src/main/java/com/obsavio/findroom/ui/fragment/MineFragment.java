/*
 * Builds the profile tab: a header with avatar and nickname, plus a column of entries handled in
 * onClick. Login state and profile data come from the default MMKV store under login_State,
 * nickName and headUrl. onInitView and onResume both read them, so the header is filled when the
 * view is built and redrawn each time the fragment returns to the foreground. Most entries open a
 * screen only when login_State is true and otherwise show the first_login string. Several entries
 * share MineMultiRecyclerViewActivity and differ only in the from_mine_to_detail extra.
 */
package com.obsavio.findroom.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.activity.MineBindPhoneActivity;
import com.obsavio.findroom.ui.activity.MineCommonQuestionActivity;
import com.obsavio.findroom.ui.activity.MineMessageActivity;
import com.obsavio.findroom.ui.activity.MineMultiRecyclerViewActivity;
import com.obsavio.findroom.ui.activity.MineSettingActivity;
import com.obsavio.findroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

public class MineFragment extends BaseFragment {
    private ImageView headImg;
    private TextView main_mine_login;
    private MMKV mmkv = MMKV.defaultMMKV();
    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_mine;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // The ids looked up here with true are exactly the ones onClick handles; headImg and
        // main_mine_login are also kept in fields for the header refresh.
        headImg = (ImageView) findView(R.id.main_mine_headimg, true);
        findView(R.id.main_mine_message, true);
        main_mine_login = (TextView) findView(R.id.main_mine_login, true);
        findView(R.id.main_mine_old_room, true);
        findView(R.id.main_mine_tenement, true);
        findView(R.id.main_mine_broker, true);
        findView(R.id.main_mine_village, true);
        findView(R.id.main_mine_question, true);
        findView(R.id.main_mine_article, true);
        findView(R.id.main_mine_common_question, true);
        findView(R.id.main_mine_setting, true);
        findView(R.id.main_mine_customer_service, true);
        // Shows the stored nickname or, when none is stored, the fixed default label; onClick
        // tests for this same literal, so the two strings must stay identical.
        main_mine_login.setText(mmkv.decodeString("nickName","登录/注册"));
        // When logged in, the avatar loads from the stored headUrl; otherwise it shows the bundled
        // head drawable.
        if (mmkv.decodeBool("login_State")) {
            Glide.with(getActivity()).load(mmkv.decodeString("headUrl")).into(headImg);
        } else {
            Glide.with(getActivity()).load(getResources().getDrawable(R.mipmap.head)).into(headImg);
        }
    }

    @Override
    public void onResume() {
        // Repeats the header fill from onInitView so that a login or profile change made in
        // another screen appears when the user comes back.
        super.onResume();
        main_mine_login.setText(mmkv.decodeString("nickName","登录/注册"));
        if (mmkv.decodeBool("login_State")) {
            Glide.with(getActivity()).load(mmkv.decodeString("headUrl")).into(headImg);
        } else {
            Glide.with(getActivity()).load(getResources().getDrawable(R.mipmap.head)).into(headImg);
        }
    }

    @Override
    protected void onClick(View v, int id) {
        Intent intent;
        switch (id) {
            // Tapping the avatar behaves exactly like tapping the message entry.
            case R.id.main_mine_headimg:
            case R.id.main_mine_message:
                // Reads the same key as the other cases, using getBoolean with an explicit false
                // default, so an unset key also means logged out.
                if (mmkv.getBoolean("login_State",false)) {
                    intent = new Intent(getActivity(), MineMessageActivity.class);
                    startActivity(intent);
                }else {
                    showToast("请先登录");
                }
                break;
            case R.id.main_mine_login:
                // Opens MineBindPhoneActivity only while the label still shows the default; once a
                // nickname is stored, tapping the label does nothing.
                if (main_mine_login.getText().toString().equals("登录/注册")) {
                    intent = new Intent(getActivity(), MineBindPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_mine_old_room:
                if (mmkv.decodeBool("login_State")) {
                    intent = new Intent(getActivity(), MineMultiRecyclerViewActivity.class);
                    // Each entry sends its own value to MineMultiRecyclerViewActivity: old room 1,
                    // tenement 2, village 3, broker 4, question 5, article 6. MessageFragment uses
                    // 7 and 8, so a new entry needs a value not yet taken.
                    intent.putExtra("from_mine_to_detail", 1);
                    startActivity(intent);
                }else {
                    showToast(R.string.first_login);
                }
                break;
            case R.id.main_mine_tenement:
                if (mmkv.decodeBool("login_State")) {
                    intent = new Intent(getActivity(), MineMultiRecyclerViewActivity.class);
                    intent.putExtra("from_mine_to_detail", 2);
                    startActivity(intent);
                }else {
                    showToast(R.string.first_login);
                }
                break;
            case R.id.main_mine_broker:
                if (mmkv.decodeBool("login_State")) {
                    intent = new Intent(getActivity(), MineMultiRecyclerViewActivity.class);
                    intent.putExtra("from_mine_to_detail", 4);
                    startActivity(intent);
                }else {
                    showToast(R.string.first_login);
                }
                break;
            case R.id.main_mine_village:
                if (mmkv.decodeBool("login_State")) {
                    intent = new Intent(getActivity(), MineMultiRecyclerViewActivity.class);
                    intent.putExtra("from_mine_to_detail", 3);
                    startActivity(intent);
                }else {
                    showToast(R.string.first_login);
                }
                break;
            case R.id.main_mine_question:
                if (mmkv.decodeBool("login_State")) {
                    intent = new Intent(getActivity(), MineMultiRecyclerViewActivity.class);
                    intent.putExtra("from_mine_to_detail", 5);
                    startActivity(intent);
                }else {
                    showToast(R.string.first_login);
                }
                break;
            case R.id.main_mine_article:
                if (mmkv.decodeBool("login_State")) {
                    intent = new Intent(getActivity(), MineMultiRecyclerViewActivity.class);
                    intent.putExtra("from_mine_to_detail", 6);
                    startActivity(intent);
                }else {
                    showToast(R.string.first_login);
                }
                break;
            case R.id.main_mine_common_question:
                // Apart from customer service, this is the only entry that needs no login.
                intent = new Intent(getActivity(), MineCommonQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.main_mine_setting:
                if (mmkv.decodeBool("login_State")) {
                    intent = new Intent(getActivity(), MineSettingActivity.class);
                    startActivity(intent);
                }else {
                    showToast(R.string.first_login);
                }
                break;
            case R.id.main_mine_customer_service:
                // Dials a fixed number through KangarooUtils.callPhone, with no login check.
                KangarooUtils.callPhone(getActivity(), "13000000000");
                break;
        }
    }
}
