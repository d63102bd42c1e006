/*
 * Password login screen. Text watchers show or hide each field's trailing icon. BaseActivity's
 * onClick(view, id) dispatch handles back, submit, clearing the username, showing or hiding the
 * password, and switching to phone-code login. A successful login writes the profile and login
 * state into the default MMKV store, sets a JPush alias, connects to RongIM with the returned
 * token and opens MainActivity. Phone and password can arrive prefilled as intent extras, as
 * MineBindPasswordActivity sends them.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.obsavio.findroom.R;
import com.obsavio.findroom.model.LoginAccountInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

import io.rong.imlib.RongIMClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineAccountLoginInActivity extends BaseActivity{

    private AppService appService;

    private EditText username;

    private EditText password;

    private ImageView password_close;

    private ImageView username_close;

    /**
     * Whether the password shows in plain text; it starts false and flips on each tap of
     * password_close.
     */
    private boolean isShowPassWord = false;

    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_login_in);

        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        mmkv = MMKV.defaultMMKV();

        ImageView back = findViewById(R.id.top_bar_back);
        back.setImageDrawable(getDrawable(R.mipmap.black_x));
        back.setOnClickListener(this);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        password_close = findViewById(R.id.password_close);
        username_close = findViewById(R.id.username_close);

        password_close.setOnClickListener(this);
        username_close.setOnClickListener(this);

        findViewById(R.id.upload).setOnClickListener(this);
        findViewById(R.id.login_by_phone_code).setOnClickListener(this);

        findViewById(R.id.wechat_login).setOnClickListener(this);
        // Watchers are attached before the extras are written, so prefilled text also triggers
        // them and shows the icons.
        showOrGoneView();
        // A missing extra yields null, which setText shows as an empty field.
        if (getIntent() != null){
            username.setText(getIntent().getStringExtra("phone"));
            password.setText(getIntent().getStringExtra("password"));
        }
    }

    private void showOrGoneView(){
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the username field has text.
                if (s.length() > 0){
                    username_close.setVisibility(View.VISIBLE);
                }else {
                    username_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same rule for password_close, whose click toggles password visibility rather
                // than clearing the field.
                if (s.length() > 0){
                    password_close.setVisibility(View.VISIBLE);
                }else {
                    password_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onClick(@NonNull View view, int id) {
        super.onClick(view, id);
        switch (id){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.upload:
                // Length is checked on the untrimmed text, and both values are then trimmed before
                // sending; for example " abc " is sent as "abc".
                if (username.getText().toString().length() > 0 && password.getText().toString().length() > 0)
                    loginByPassword(username.getText().toString().trim(), password.getText().toString().trim());
                else
                    showToast("请检查账号或者密码");
                break;
            case R.id.username_close:
                username.setText("");
                break;
            case R.id.password_close:
                // Alternates between masked text with the eye_close icon and plain text with the
                // eye_password icon, keeping isShowPassWord in step.
                if (isShowPassWord){
                    password_close.setImageResource(R.mipmap.eye_close);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassWord = false;
                }else {
                    password_close.setImageResource(R.mipmap.eye_password);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassWord = true;
                }
                break;
            case R.id.login_by_phone_code:
                startActivity(new Intent(this, PhoneAccountLoginInActivity.class));
                // Finishing removes this screen, so back from phone-code login doesn't return
                // here.
                finish();
                break;
        }
    }

    /**
     * 密码登录
     * @param phone
     * @param password
     */
    private void loginByPassword(String phone, String password){
        showLoadingDialog("登陆中");

        appService.loginByPassword(phone, password).enqueue(new Callback<Result<LoginAccountInfo>>() {
            @Override
            public void onResponse(Call<Result<LoginAccountInfo>> call, Response<Result<LoginAccountInfo>> response) {
                // The dialog is dismissed first in both onResponse and onFailure, so every outcome
                // clears it.
                dismissLoadingDialog();
                if (response.isSuccessful()){
                    // body() is read only for a successful HTTP response. An HTTP error, a
                    // server-side rejection and a network failure all show the same error toast.
                    if (response.body().isSuccess()){
                        showToast("登录成功");
                        // These keys are shared app state; MessageWeChatListActivity later reads
                        // "token" from the same default store to connect to RongIM.
                        mmkv.encode("login_State", true);
                        mmkv.encode("is_first_use", false);
                        mmkv.encode("userId", response.body().data.getUserId());
                        //设置极光推送的别名
                        JPushInterface.setAlias(MineAccountLoginInActivity.this, 1, "whale_" + response.body().data.getUserId());
                        // The token is stored before getLogin runs, because getLogin reads it back
                        // from MMKV.
                        if (response.body().data.getToken() != null){
                            mmkv.encode("token", response.body().data.getToken().toString());
                            getLogin();
                        }
                        // Sex, phone and headUrl are written only when present; name, nickName and
                        // password are encoded as returned.
                        if (response.body().data.getSex() != null)
                            mmkv.encode("sex", response.body().data.getSex().toString());
                        if (response.body().data.getPhone() != null)
                            mmkv.encode("phone", response.body().data.getPhone());
                        mmkv.encode("name", response.body().data.getName());
                        if (response.body().data.getHeadUrl() != null)
                            mmkv.encode("headUrl", response.body().data.getHeadUrl().toString());
                        mmkv.encode("nickName", response.body().data.getNickName());
                        mmkv.encode("password", response.body().data.getPassword());

                        startActivity(new Intent(MineAccountLoginInActivity.this, MainActivity.class));
                        // Finishing here keeps back from MainActivity from returning to login.
                        finish();
                    }else
                        showToast("账号或者密码错误");
                }else
                    showToast("账号或者密码错误");
            }

            @Override
            public void onFailure(Call<Result<LoginAccountInfo>> call, Throwable t) {
                dismissLoadingDialog();
                showToast("账号或者密码错误");
            }
        });
    }

    /**
     * Connects RongIM with the token just saved in MMKV; the callbacks take no action.
     */
    private void getLogin() {
        RongIMClient.connect(mmkv.decodeString("token"), new RongIMClient.ConnectCallback() {
            /**
             * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
             */
            @Override
            public void onTokenIncorrect() {
            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码，可到官网 查看错误码对应的注释
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
