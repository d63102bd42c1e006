/*
 * Checks an SMS verification code for a phone number passed in the launching intent, then
 * continues one of two flows chosen by the intent's "from_this_to_next" value. When the code input
 * reports a complete entry, verifyCode sends it to the server. With status 1, a successful check
 * opens MineBindPasswordActivity. With status 2, it calls codeLogin, which saves the account
 * fields to the default MMKV store, sets a push alias, connects to RongIM when a token is
 * returned, and opens MainActivity. A countdown on the count_down view is started on every resume
 * and on every resend tap.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obsavio.findroom.R;
import com.obsavio.findroom.model.LoginAccountInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.view.VerificationCodeInput;
import com.obsavio.findroom.utils.CountDownTimerUtils;
import com.obsavio.findroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

import io.rong.imlib.RongIMClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetVerificationCodeActivity extends BaseActivity {
    // 验证码文本框-总框
    private VerificationCodeInput verification_code;
    // 倒计时
    private CountDownTimerUtils countDownTimer;
    // 点击后倒计时
    private TextView countdown;
    // 前面那句话
    private TextView send_verification;

    private AppService appService;
    private String phone;
    /**
     * Flow selector. 1 binds a password and 2 logs in by code; any other value, including the
     * default 0, only shows the success toast and keeps this screen open.
     */
    private int status = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_verification_code);

        // A missing extra yields 0, so the screen verifies the code but goes no further.
        status = getIntent().getIntExtra("from_this_to_next", 0);
        phone = getIntent().getStringExtra("phone");
        appService = HttpClientManager.getInstance(this)
                .getClient().createService(AppService.class);
        initView();

    }

    /**
     * Initialised with the activity object, before onCreate runs. It is shared by codeLogin, which
     * writes the token, and getLogin, which reads the token back.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private void initView() {
        ImageView back = findViewById(R.id.top_bar_back);
        back.setImageDrawable(getDrawable(R.mipmap.black_x));
        // Clicks on this view and on count_down are handled by view id in onClick below.
        back.setOnClickListener(this);

        countdown = findViewById(R.id.count_down);
        countdown.setOnClickListener(this);
        //倒计时60秒，间隔1秒
        countDownTimer = new CountDownTimerUtils(countdown,60000, 1000);

        send_verification = findViewById(R.id.send_verification);
        send_verification.setText("已向" + KangarooUtils.missPhoneIndex(phone) + "发送了一个验证码");

        verification_code = findViewById(R.id.verification_code);
        // Every completed entry sends a new verify request, so re-entering a code repeats the
        // call.
        verification_code.setOnCompleteListener(content -> {
            verifyCode(phone,content);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (countDownTimer != null){
            // Because onResume starts the timer, it also runs on first display and restarts
            // whenever the screen comes back to the foreground.
            countDownTimer.start();
        }
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        if (id == R.id.count_down){
            //重新获取
            if (countDownTimer != null) {
                countDownTimer.start();
            }
            // The resend request goes out whatever state the timer was in.
            getCode();
        } else if (id == R.id.top_bar_back){
            finish();
        }
    }

    // 重新获取验证码：与上一页相同的请求（1 注册发 type 0，2 验证码登录发 type 1）
    private void getCode() {
        // Any status other than 1, including 0, sends "1". A network failure shows no toast.
        appService.getVerificationCode(phone, status == 1 ? "0" : "1").enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // The && short-circuits, so the body is read only for a successful HTTP response.
                showToast(response.isSuccessful() && response.body().isSuccess() ? "获取成功" : "获取失败");
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
            }
        });
    }

    private void verifyCode(String phone, String code) {
        showLoadingDialog("验证中");
        appService.verifyCode(phone, code).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // The dialog closes before codeLogin is called, so the login request runs with no
                // dialog shown.
                dismissLoadingDialog();
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        showToast("验证成功");
                        if (status == 1){
                            Intent intent = new Intent(GetVerificationCodeActivity.this, MineBindPasswordActivity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            finish();
                        } else if (status == 2){
                            codeLogin(phone, code);
                        }
                    } else {
                        showToast("验证失败");
                    }
                } else {
                    // A non-2xx response gets the same toast as a rejected code, while a network
                    // failure below gets none.
                    showToast("验证失败");
                }

            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void codeLogin(String phone, String code) {
        appService.loginByCode(phone, code).enqueue(new Callback<Result<LoginAccountInfo>>() {
            @Override
            public void onResponse(Call<Result<LoginAccountInfo>> call, Response<Result<LoginAccountInfo>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        showToast("登录成功");
                        // Each field is written only when the server returns it, so values left
                        // from an earlier session remain for any null field.
                        mmkv.encode("login_State", true);
                        mmkv.encode("userId",response.body().data.getUserId());
                        // 以用户ID设置推送别名
                        JPushInterface.setAlias(GetVerificationCodeActivity.this,1,
                                "whale_" + response.body().data.getUserId());
                        // The token must be stored before getLogin, because getLogin reads it from
                        // MMKV instead of taking it as an argument.
                        if (response.body().data.getToken()!= null){
                            mmkv.encode("token",response.body().data.getToken().toString());
                            getLogin();
                        }
                        if (response.body().data.getSex() != null){
                            mmkv.encode("sex", response.body().data.getSex().toString());
                        }
                        if (response.body().data.getPhone() != null){
                            mmkv.encode("phone", response.body().data.getPhone());
                        }
                        if (response.body().data.getHeadUrl() != null){
                            mmkv.encode("headUrl",response.body().data.getHeadUrl().toString());
                        }
                        if (response.body().data.getNickName() != null){
                            mmkv.encode("nickName", response.body().data.getNickName());
                        }
                        if (response.body().data.getPassword() != null){
                            mmkv.encode("password", response.body().data.getPassword());
                        }
                        // 跳转到首页
                        startActivity(new Intent(GetVerificationCodeActivity.this, MainActivity.class));
                        // Finishing removes the code screen, so going back from the main screen
                        // does not return here.
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Call<Result<LoginAccountInfo>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void getLogin() {
        // All connect callbacks are empty, and navigation to the main screen does not wait for
        // this connection to finish.
        RongIMClient.connect(mmkv.decodeString("token"), new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
