/*
 * Sets a password for the phone number given in the "phone" extra. On success it opens
 * MineAccountLoginInActivity with the phone and password as extras, so that screen starts
 * prefilled, and finishes itself.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineBindPasswordActivity extends BaseActivity{

    private AppService appService;

    private EditText bind_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bind_password);

        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        bind_password = findViewById(R.id.bind_password);
        ImageView back = findViewById(R.id.top_bar_back);
        back.setImageDrawable(getDrawable(R.mipmap.black_x));
        back.setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
    }

    @Override
    protected void onClick(@NonNull View view, int id) {
        super.onClick(view, id);
        switch (id){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.upload:
                // The phone comes from the starting intent, and the password is sent exactly as
                // typed, with no trimming or length check here.
                setPassword(getIntent().getStringExtra("phone"), bind_password.getText().toString());
                break;
        }
    }

    private void setPassword(String phone, String password){
        showLoadingDialog("提交中");
        appService.setPassword(phone, password).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // The dialog is dismissed on every outcome. An HTTP error and a server-side
                // rejection both show the failure toast, while a network failure shows no toast.
                dismissLoadingDialog();
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        showToast("设置成功");
                        Intent intent = new Intent(MineBindPasswordActivity.this, MineAccountLoginInActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("password", password);
                        startActivity(intent);
                        // Finishing removes this screen, so back from the login screen does not
                        // return to it.
                        finish();
                    }else
                        showToast("设置失败");
                }else
                    showToast("设置失败");
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }
}
