/*
 * Signs a user in with an account name and password. onCreate builds the AppService and gets the
 * default MMKV store before initView makes this activity the click listener for every control.
 * onClick switches on the view id: the upload button checks both trimmed fields, shows a loading
 * dialog and calls loginByPassword. On success that method saves the profile fields to MMKV, sets
 * a JPush alias, connects RongIMClient with the stored token and opens MainActivity. Leaving
 * through back or the customer_login button instead writes login_State as false and opens
 * MainActivity.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

public class AccountLoginInActivity extends BaseActivity {

    /**
     * True while the password shows as plain text. It starts false, so the first tap on
     * password_close reveals the text.
     */
    private boolean isShowPassWord = false;
    private EditText username;
    private EditText password;
    private ImageView password_close, username_close;
    /**
     * The app-wide default MMKV store. This screen writes login_State, the profile keys and token
     * to it, and getLogin reads token back from it.
     */
    private MMKV mmkv;
    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so it is ready by the time a click can reach
        // loginByPassword.
        appService = HttpClientManager.getInstance(this)
                .getClient()
                .createService(AppService.class);
        mmkv = MMKV.defaultMMKV();
        setContentView(R.layout.activity_account_login_in);
        initView();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.top_bar_back);
        back.setImageDrawable(getDrawable(R.mipmap.black_x));
        // The activity itself is the listener for every control here; onClick(View, int) below
        // picks the action by view id.
        back.setOnClickListener(this);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        password_close = (ImageView) findViewById(R.id.password_close);
        username_close = (ImageView) findViewById(R.id.username_close);
        password_close.setOnClickListener(this);
        username_close.setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
        findViewById(R.id.login_by_phone_code).setOnClickListener(this);
        findViewById(R.id.wechat_login).setOnClickListener(this);
        findViewById(R.id.customer_login).setOnClickListener(this);
        findViewById(R.id.layer).setOnClickListener(this);
        findViewById(R.id.user).setOnClickListener(this);
        // Runs after both close icons are looked up, because the watcher bodies use them.
        showOrGoneView();
    }

    private void showOrGoneView() {
        // The username icon is visible only while the field has text. Typing "a" shows it; the
        // username_close click calls setText(""), which fires onTextChanged with length 0 and
        // hides it again.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    username_close.setVisibility(View.VISIBLE);
                } else {
                    username_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // password_close is also the show/hide toggle handled in onClick. This watcher only hides
        // it when the field is empty and never resets isShowPassWord, so text typed again keeps
        // the current mode.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    password_close.setVisibility(View.VISIBLE);
                } else {
                    password_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            // Back does not simply finish. It opens MainActivity and marks login_State false,
            // exactly as customer_login does.
            case R.id.top_bar_back:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                mmkv.encode("login_State", false);
                finish();
                break;
            case R.id.password_close:
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them. The icon is swapped to match, and the
                // flag is flipped last.
                if (isShowPassWord) {
                    password_close.setImageResource(R.mipmap.eye_close);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassWord = false;
                } else {
                    password_close.setImageResource(R.mipmap.eye_password);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassWord = true;
                }
                break;
            case R.id.username_close:
                username.setText("");
                break;
            case R.id.upload:
                // Both fields are trimmed for the empty check and again when passed on, so "  "
                // counts as empty and surrounding spaces are never sent.
                if (!TextUtils.isEmpty(username.getText().toString().trim()) && !TextUtils.isEmpty(password.getText().toString().trim())) {
                    showLoadingDialog("登陆中");
                    loginByPassword(username.getText().toString().trim(), password.getText().toString().trim());
                } else {
                    showToast("请检查用户名或者密码");
                }
                break;
            // This activity finishes after opening phone-code login, so back from there does not
            // return here.
            case R.id.login_by_phone_code:
                Intent intent1 = new Intent(this, PhoneAccountLoginInActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.customer_login:
                Intent intent2 = new Intent(this, MainActivity.class);
                startActivity(intent2);
                mmkv.encode("login_State", false);
                finish();
                break;
            // Both WebViewActivity launches differ only in the from_this_to_next value (2 here, 1
            // below). This activity is not finished, so back returns to it.
            case R.id.layer:
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("from_this_to_next", 2);
                startActivity(intent3);
                break;
            case R.id.user:
                Intent intent4 = new Intent(this, WebViewActivity.class);
                intent4.putExtra("from_this_to_next", 1);
                startActivity(intent4);
                break;
        }
    }

    /**
     * Despite its name, phone carries the trimmed text of the username field.
     */
    private void loginByPassword(final String phone, String password) {
        appService.loginByPassword(phone, password).enqueue(new Callback<Result<LoginAccountInfo>>() {
            @Override
            public void onResponse(Call<Result<LoginAccountInfo>> call, final Response<Result<LoginAccountInfo>> response) {
                // The dialog closes first whatever the outcome. A response that is not
                // isSuccessful closes it without any toast.
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    // A Result that is not isSuccess is treated as rejected credentials.
                    if (!response.body().isSuccess()) {
                        showToast("账号或者密码错误");
                    } else {
                        showToast("登录成功");
                        // The token is stored before getLogin runs, because getLogin reads it back
                        // from MMKV rather than taking it as an argument. Without a token, no IM
                        // connection is attempted.
                        mmkv.encode("login_State", true);
                        mmkv.encode("userId", response.body().data.getUserId());
                        // The push alias is the userId with "whale_" in front of it.
                        JPushInterface.setAlias(AccountLoginInActivity.this, 1, "whale_" + response.body().data.getUserId());
                        if (response.body().data.getToken() != null) {
                            mmkv.encode("token", response.body().data.getToken().toString());
                            getLogin();
                        }
                        // sex, phone and headUrl are written only when non-null, so any value
                        // stored earlier stays otherwise. nickName, name and password are always
                        // written.
                        if (response.body().data.getSex() != null) {
                            mmkv.encode("sex", response.body().data.getSex().toString());
                        }
                        if (response.body().data.getPhone() != null) {
                            mmkv.encode("phone", response.body().data.getPhone());
                        }
                        if (response.body().data.getHeadUrl() != null) {
                            mmkv.encode("headUrl", response.body().data.getHeadUrl().toString());
                        }
                        mmkv.encode("nickName", response.body().data.getNickName());
                        mmkv.encode("name", response.body().data.getName());
                        mmkv.encode("password", response.body().data.getPassword());
                        Intent intent6 = new Intent(AccountLoginInActivity.this, MainActivity.class);
                        startActivity(intent6);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<LoginAccountInfo>> call, Throwable t) {
                // A transport failure shows the same toast as rejected credentials.
                dismissLoadingDialog();
                showToast("账号或者密码错误");
            }
        });
    }

    private void getLogin() {
        // All three callbacks are empty, so a bad token or connection error is neither reported
        // nor retried, and login has already moved on to MainActivity.
        RongIMClient.connect(mmkv.decodeString("token"), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
