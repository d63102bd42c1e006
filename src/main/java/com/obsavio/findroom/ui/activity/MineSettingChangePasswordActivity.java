/*
 * Changes the signed-in user's password through three chained network calls. The first requests an
 * SMS code for the phone stored in MMKV, the second verifies the code the user typed, and the
 * third sends the new password with the stored userId. verifyCode starts editPassword only after
 * the code check succeeds. On success editPassword opens the login screen with the stored phone
 * and the new password, then closes this screen. The phone is read once in onCreate and only
 * displayed; a 60-second countdown runs on the get-code button after a request is sent.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavio.findroom.R;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.CountDownTimerUtils;
import com.obsavio.findroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineSettingChangePasswordActivity extends BaseActivity {

    private EditText account_password;
    private EditText account_password2;
    private TextView mine_phone;

    private EditText input_code;
    private TextView get_code;
    private CountDownTimerUtils countDownTimer;

    private AppService appService;
    /**
     * Assigned in the constructor so it is ready before onCreate reads the stored phone.
     */
    private MMKV mmkv;

    /**
     * Cached from MMKV key "phone" in onCreate; used both for the mobile-number check and as the
     * number verified with the code.
     */
    private String phone;

    public MineSettingChangePasswordActivity(){
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_change_password);

        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.mine_setting_change_password);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        account_password = findViewById(R.id.account_password);
        account_password2 = findViewById(R.id.account_password2);
        mine_phone = findViewById(R.id.mine_phone);

        phone = mmkv.decodeString("phone");
        mine_phone.setText(phone);

        input_code = findViewById(R.id.input_code);
        get_code = findViewById(R.id.get_code);
        get_code.setOnClickListener(this);

        findViewById(R.id.upload).setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.get_code:
                // A new timer is built on every tap: 60000 ms in total with 1000 ms ticks, so 60
                // ticks on get_code. It starts only if the phone check passes.
                countDownTimer  = new CountDownTimerUtils(get_code, 60000, 1000);
                if (KangarooUtils.isMobile(phone)) {
                    // Reads the phone from MMKV again instead of using the cached field; both come
                    // from the same key.
                    getCode(mmkv.decodeString("phone"));
                    countDownTimer.start();
                } else {
                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.upload:
                String password1 = account_password.getText().toString();
                String password2 = account_password2.getText().toString();
                String code = input_code.getText().toString();

                // The code is checked first, then the passwords. For example, an empty code shows
                // the code toast whatever the passwords are, and "abc" against "abd" shows the
                // password toast.
                if (!TextUtils.isEmpty(code)) {
                    if (!TextUtils.isEmpty(password1)
                            && !TextUtils.isEmpty(password2)
                            && password1.equals(password2)) {
                        // password2 is passed here; it equals password1 once the check above has
                        // passed.
                        verifyCode(phone, code, password2);
                    } else {
                        showToast("请检查密码");
                    }
                } else {
                    showToast("请输入验证码");
                }
                break;
        }

    }

    /**
     * Runs asynchronously; the caller starts the countdown right after enqueueing, whatever this
     * request later returns.
     */
    private void getCode(String phone) {
        // "1" is passed unchanged to getVerificationCode. Only a 2xx response gives feedback.
        appService.getVerificationCode(phone, "1").enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    dismissLoadingDialog();
                    showToast("获取成功");
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void verifyCode(String phone, String code, String password) {
        // This is the only place in the chain that shows the dialog; it stays up until
        // verifyCode's callback.
        showLoadingDialog("验证中");
        appService.verifyCode(phone, code).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                // A non-2xx reply only closes the dialog, without a toast.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("验证成功");
                        // The password update starts only from here, after the server accepts the
                        // code.
                        editPassword(password);
                    } else {
                        showToast("验证失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void editPassword(String password) {
        appService.editUserPassword(mmkv.decodeInt("userId"), password).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("修改成功，请重新登录");
                        // The login screen receives the stored phone and the new password as
                        // extras, and this screen finishes. If Result reports failure, nothing is
                        // shown.
                        Intent intent = new Intent(MineSettingChangePasswordActivity.this, MineAccountLoginInActivity.class);
                        intent.putExtra("phone", mmkv.decodeString("phone"));
                        intent.putExtra("password", password);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

}
