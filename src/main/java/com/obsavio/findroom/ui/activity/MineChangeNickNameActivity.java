/*
 * Lets the user change their nickname: the top-bar right text acts as a save button that sends the
 * trimmed input with the MMKV user id, and on success caches the name in MMKV under "nickName" and
 * closes the screen.
 */
package com.obsavio.findroom.ui.activity;

import android.graphics.Color;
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
import com.obsavio.findroom.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineChangeNickNameActivity extends BaseActivity {

    /**
     * Default MMKV instance, used both to read the user id and to store the new nickname.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private AppService appService;
    private EditText nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_change_nickname);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        nickName = findViewById(R.id.mine_message_change_nickname);
        TextView textView = findViewById(R.id.top_bar_right);
        TextView title = findViewById(R.id.top_bar_title);
        textView.setText(R.string.mine_message_save);
        textView.setTextColor(Color.RED);
        textView.setOnClickListener(this);
        title.setText(R.string.mine_message_nick_name);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right:
                // The dialog is shown before validation, so the empty-input branch must dismiss it
                // itself.
                showLoadingDialog("上传中");
                String name = nickName.getText().toString().trim();
                // Input is trimmed first, so text made only of spaces counts as empty and is
                // rejected.
                if (!TextUtils.isEmpty(name)) {
                    // decodeInt without a default returns 0 when no user id is stored.
                    appService.editUserNickName(mmkv.decodeInt("userId"), name).enqueue(new Callback<Result<String>>() {
                        @Override
                        public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                            dismissLoadingDialog();
                            if (response.isSuccessful()) {
                                if (response.body().isSuccess()) {
                                    // The local copy is updated only after the server confirms; if
                                    // the body reports failure the screen stays open with no
                                    // toast.
                                    mmkv.encode("nickName", name);
                                    showToast("修改成功");
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Result<String>> call, Throwable t) {
                            // On a network failure the typed name stays in the field, so saving
                            // can be tried again.
                            dismissLoadingDialog();
                        }

                    });
                } else {
                    dismissLoadingDialog();
                    ToastUtils.showToast(R.string.mine_message_nick_name_err);
                }
                break;
        }

    }
}
