/*
 * Login entry screen for signing in by SMS code. The upload button validates the typed number and
 * requests a code. On success it opens GetVerificationCodeActivity with the number and
 * from_this_to_next set to 2, then closes this screen. A Result code of 2 opens
 * MineBindPhoneActivity and leaves this screen open. The remaining buttons switch to
 * AccountLoginInActivity, enter MainActivity with login_State written false in MMKV, or close the
 * screen; the wechat_login case does nothing.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obsavio.findroom.R;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneAccountLoginInActivity extends BaseActivity {

    private EditText bind_phone;

    private MMKV mmkv;
    private AppService appService;

    public PhoneAccountLoginInActivity() {
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code_login);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        initView();
    }

    private void initView() {
        ImageView back = findViewById(R.id.top_bar_back);
        // The shared top-bar back view is given the black_x image on this screen, but it still
        // just closes the activity.
        back.setImageDrawable(getDrawable(R.mipmap.black_x));
        back.setOnClickListener(this);

        bind_phone = findViewById(R.id.bind_phone);
        findViewById(R.id.upload).setOnClickListener(this);
        findViewById(R.id.login_by_phone_account).setOnClickListener(this);
        findViewById(R.id.wechat_login).setOnClickListener(this);
        findViewById(R.id.customer_login).setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.upload:
                // The code request is sent only for a number that passes isMobile; no countdown is
                // started on this screen.
                if (KangarooUtils.isMobile(bind_phone.getText().toString())) {
                    getCode(bind_phone.getText().toString());
                } else {
                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.wechat_login:
                break;
            case R.id.customer_login:
                startActivity(new Intent(this, MainActivity.class));
                // login_State is written false before this screen finishes, so MainActivity is
                // entered in a not-logged-in state.
                mmkv.encode("login_State", false);
                finish();
                break;
            case R.id.login_by_phone_account:
                startActivity(new Intent(this, AccountLoginInActivity.class));
                finish();
                break;
        }
    }

    private void getCode(String phone) {
        // Uses the same second argument, "1", as the code requests on the settings screens.
        appService.getVerificationCode(phone, "1").enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    dismissLoadingDialog();
                    // Only a 2xx reply whose Result reports success moves on to code entry; this
                    // screen then finishes.
                    if (response.body().isSuccess()) {
                        showToast("获取成功");
                        Intent intent = new Intent(PhoneAccountLoginInActivity.this, GetVerificationCodeActivity.class);
                        intent.putExtra("from_this_to_next", 2);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();
                    } else if (response.body().code == 2) {
                        startActivity(new Intent(PhoneAccountLoginInActivity.this, MineBindPhoneActivity.class));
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
