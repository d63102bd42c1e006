/*
 * Collects a description for a question whose title arrives in the text intent extra, and submits
 * both with the user id read from MMKV. The submit button in the top bar starts grey and disabled,
 * and a text watcher enables it and turns it orange once the description is non-empty. A tap on
 * submit shows a loading dialog and sends addQuestion; the screen closes only when the server
 * reports success, and otherwise it stays open with the typed text.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class DiscoveryAskNextActivity extends BaseActivity {
    private AppService appService;
    private EditText ask_content;
    private TextView right;
    private TextView top_bar_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_ask);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        // The ask layout is reused here, with its title and hint changed so it asks for a
        // description.
        ask_content = findViewById(R.id.edit_query);
        top_bar_title = findViewById(R.id.top_bar_title);
        top_bar_title.setText("添加问题描述");
        ask_content.setHint("请填写问题描述");
        right=findViewById(R.id.top_bar_right);
        right.setText("提交");
        right.setOnClickListener(this);
        // Like its grey colour, submit stays off until a description is typed.
        right.setClickable(false);
        ask_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character counts, so a description made only of spaces still enables submit.
                if(s.length()>0){
                    right.setTextColor(getResources().getColor(R.color.orange));
                    right.setClickable(true);
                }else{
                    right.setTextColor(getResources().getColor(R.color.countdown_text));
                    right.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.top_bar_left).setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id){
            case R.id.top_bar_left:
                finish();
                break;
            case R.id.top_bar_right:
                showLoadingDialog("提交中");
                // isFastClick comes from BaseActivity; when it returns true the tap sends no
                // request.
                if(isFastClick()){
                    return;
                }else {
                    // The title is taken from the text intent extra and the description is sent
                    // exactly as typed, without trimming.
                    appService.addQuestion(getIntent().getStringExtra("text"), ask_content.getText().toString(), MMKV.defaultMMKV().decodeInt("userId")).enqueue(new Callback<Result<String>>() {
                        @Override
                        public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                            if(response.isSuccessful()){
                                if(response.body().isSuccess()){
                                    showToast("提交成功");
                                    finish();
                                }else{
                                    showToast(R.string.common_network_error_and_retry_after);
                                }
                            }
                            // The loading dialog closes after any HTTP response, whether or not
                            // the server reported success.
                            dismissLoadingDialog();
                        }



                        @Override
                        public void onFailure(Call<Result<String>> call, Throwable t) {
                            dismissLoadingDialog();
                            showToast(R.string.common_network_error_and_retry_after);
                        }
                    });
                }

                break;
        }

    }
}
