/*
 * Lets the signed-in user bind an email address. The upload button checks that the field is not
 * empty, then sends the text with the userId stored in MMKV through AppService. A loading dialog
 * shows until the callback arrives. The screen closes only when the HTTP call succeeds and the
 * returned Result reports success; any other reply shows a failure toast, and a network failure
 * only closes the dialog.
 */
package com.obsavio.findroom.ui.activity;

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
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineSettingAddEmailActivity extends BaseActivity {

    private EditText email;
    private EditText password;

    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_add_email);

        // The service is created here, so editEmail can only run after onCreate has completed.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.mine_setting_change_email);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        email = findViewById(R.id.email_account);
        findViewById(R.id.upload).setOnClickListener(this);

    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.upload:
                // Only emptiness is checked: any non-empty text, such as "abc", is sent unchanged,
                // with no format validation.
                if (!TextUtils.isEmpty(email.getText().toString())) {
                    editEmail(email.getText().toString());
                } else {
                    showToast("请输入正确的邮箱");
                }
                break;
        }
    }

    private void editEmail(String email) {
        showLoadingDialog("提交中");
        // The userId comes from the default MMKV store; if that key was never written, MMKV's
        // default value is sent instead.
        appService.editUserEmail(MMKV.defaultMMKV().decodeInt("userId"), email).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                // Two checks must pass before the screen closes: a 2xx HTTP status, then the
                // Result's own success flag.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("绑定成功");
                        finish();
                    } else {
                        showToast("绑定失败");
                    }
                } else {
                    showToast("绑定失败");
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }
}
