/*
 * Posts an answer to the question whose id arrives in the question_id extra. The top-bar right
 * text is the submit control: a watcher turns it orange and clickable while the field has text,
 * and grey and unclickable when the field is empty. A click sends the question id, the raw answer
 * text and the userId from MMKV through addAnswer, and closes the screen once the server accepts
 * it.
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

public class DiscoveryAnswerActivity extends BaseActivity {

    private EditText find_answer;
    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_answer);

        appService = HttpClientManager.getInstance(this)
                .getClient()
                .createService(AppService.class);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.top_bar_title);
        // final because the text watcher below changes its colour and clickability.
        final TextView upload = (TextView) findViewById(R.id.top_bar_right);
        upload.setTextColor(getResources().getColor(R.color.countdown_text));
        title.setText(R.string.answer);
        upload.setText(R.string.upload_answer);
        // Clicks come back to this activity's onClick(View, int), which switches on the view id.
        upload.setOnClickListener(this);
        find_answer = (EditText) findViewById(R.id.find_answer);

        find_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    upload.setTextColor(getResources().getColor(R.color.orange));
                    upload.setClickable(true);
                } else {
                    upload.setTextColor(getResources().getColor(R.color.countdown_text));
                    upload.setClickable(false);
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
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right:
                showLoadingDialog("提交中");
                // question_id falls back to 0, and MMKV's decodeInt gives 0 for a missing userId.
                // Unlike the login screen, the text is sent untrimmed.
                appService.addAnswer(getIntent().getIntExtra("question_id", 0), find_answer.getText().toString(), MMKV.defaultMMKV().decodeInt("userId")).enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        // The dialog is closed after every onResponse outcome, after the toast and
                        // finish. A rejected Result shows the retry-later error string; a response
                        // that is not isSuccessful only closes the dialog.
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                showToast("提交成功");
                                finish();
                            } else {
                                showToast(R.string.common_network_error_and_retry_after);
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        // A transport failure only closes the dialog. The screen and its text
                        // stay, so the user can tap submit again.
                        dismissLoadingDialog();
                    }
                });
                break;

            default:
                break;
        }

    }
}
