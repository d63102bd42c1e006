/*
 * Collects a phone number, requests a verification code for it, then opens
 * GetVerificationCodeActivity with the phone and a from_this_to_next value of 1. The number must
 * pass KangarooUtils.isMobile before any request is sent. Back opens AccountLoginInActivity rather
 * than just closing this screen.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obsavio.findroom.R;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.KangarooUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineBindPhoneActivity extends BaseActivity {

    private AppService appService;

    private EditText bind_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bind_phone);

        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        ImageView back = findViewById(R.id.top_bar_back);
        back.setImageDrawable(getDrawable(R.mipmap.black_x));
        back.setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);

        bind_phone = findViewById(R.id.bind_phone);
    }

    @Override
    protected void onClick(@NonNull View view, int id) {
        super.onClick(view, id);
        switch (id) {
            case R.id.top_bar_back:
                // Starting AccountLoginInActivity and then finishing makes back land on that
                // screen, whatever launched this one.
                startActivity(new Intent(this, AccountLoginInActivity.class));
                finish();
                break;
            case R.id.upload:
                // The same untrimmed text is validated and sent, so the value checked is exactly
                // the value requested.
                if (KangarooUtils.isMobile(bind_phone.getText().toString())) {
                    getCode(bind_phone.getText().toString());
                } else
                    showToast("请输入正确的手机号");
                break;
        }
    }

    private void getCode(String phone) {
        showLoadingDialog("获取中");
        appService.getVerificationCode(phone, "0").enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                // Only a successful HTTP response with an accepted body moves on; other responses
                // show the failure toast.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("获取成功");
                        Intent intent = new Intent(MineBindPhoneActivity.this,
                                GetVerificationCodeActivity.class);
                        intent.putExtra("from_this_to_next", 1);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        // This screen is finished, so back from the code screen skips it.
                        finish();
                    } else
                        showToast("获取失败");
                } else
                    showToast("获取失败");
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // On a network failure the dialog closes and no toast is shown.
                dismissLoadingDialog();
            }
        });
    }
}
