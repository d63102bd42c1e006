/*
 * Changes the user's phone number. The field is filled with the phone stored in MMKV but can be
 * edited, and a code is sent to whatever number it holds. On upload, the typed number and code are
 * verified first; only then does editPhone send that number with the stored userId. On success the
 * login screen opens with the new phone and the password stored in MMKV, and this screen closes.
 * Verification and the update run one after the other through nested Retrofit callbacks.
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

public class MineSettingChangePhoneActivity extends BaseActivity {

    /**
     * Read live both when requesting the code and when uploading, so editing the number between
     * the two changes which number is verified and saved.
     */
    private EditText phone;
    private EditText phoneCode;
    private TextView getCode;
    private TextView upload;
    private CountDownTimerUtils countDownTimer;

    private AppService appService;
    private MMKV mmkv;

    public MineSettingChangePhoneActivity(){
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_change_phone);

        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.mine_setting_change_phone);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        // Filled from MMKV key "phone"; if that key is empty, the user must type the number.
        phone = findViewById(R.id.upload_mine_phone_code);
        phone.setText(mmkv.decodeString("phone"));

        getCode = findViewById(R.id.get_mine_phone_code);
        getCode.setOnClickListener(this);

        phoneCode = findViewById(R.id.mine_phone_code);

        upload = findViewById(R.id.upload_mine_code);
        upload.setOnClickListener(this);

    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.get_mine_phone_code:
                // A new timer on each tap: 60000 ms total in 1000 ms ticks. It starts only after
                // the number passes isMobile.
                countDownTimer  = new CountDownTimerUtils(getCode, 60000, 1000);
                if (KangarooUtils.isMobile(phone.getText().toString())) {
                    getCode(phone.getText().toString());
                    countDownTimer.start();
                } else {
                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.upload_mine_code:
                // The number is validated again on upload because it may have been edited after
                // the code was requested. After that, the code must be non-empty.
                if (KangarooUtils.isMobile(phone.getText().toString())) {
                    if (!TextUtils.isEmpty(phoneCode.getText().toString())) {
                        // The number passed here goes through verifyCode's phone parameter and
                        // becomes the value that editPhone saves.
                        verifyCode(phone.getText().toString(), phoneCode.getText().toString());
                    } else {
                        showToast("请输入验证码");
                    }
                } else {
                    showToast("请输入正确的手机号");
                }
                break;
        }
    }

    /**
     * Enqueued without showing a dialog; only a 2xx reply gives a toast, and failures are silent.
     */
    private void getCode(String phone) {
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

    private void verifyCode(String phone, String code) {
        showLoadingDialog("验证中");
        appService.verifyCode(phone, code).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("验证成功");
                        // Saves the same number that was just verified with the code.
                        editPhone(phone);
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

    private void editPhone(String phone) {
        // The update is keyed by the userId stored in MMKV, not by the old phone number.
        appService.editUserPhone(mmkv.decodeInt("userId"), phone).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("修改成功，请重新登录");
                        // The login screen gets the new number and the password stored in MMKV, so
                        // the user can sign in again with the changed phone.
                        Intent intent = new Intent(MineSettingChangePhoneActivity.this, MineAccountLoginInActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("password", mmkv.decodeString("password"));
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
