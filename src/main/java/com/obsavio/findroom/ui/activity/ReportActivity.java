/*
 * Collects a problem report for a house listing and sends it to the server. The submit click joins
 * the labels beside the checked boxes into one string. It requires that string and the phone field
 * to be non-empty, copies the free-text field, and hands off to commitData. commitData enqueues
 * the post along with the user id read from MMKV and the house id taken from the launching intent.
 * The screen closes right after the request is queued, so the outcome reaches the user only as a
 * toast from the callback.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.obsavio.findroom.R;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends BaseActivity {
    private TextView tv_finish;
    private ImageView iv_Back;
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private EditText et_phone, et_other;
    /**
     * The submit handler checks that questionType and phone are non-empty before they are sent,
     * while otherQuestion may go out empty.
     */
    private String questionType = "", phone = "", otherQuestion = "";
    /**
     * Read once when the activity object is created, so a user id stored in MMKV later is not seen
     * by this instance; the int is sent as its decimal string.
     */
    private String createUser = String.valueOf(MMKV.defaultMMKV().decodeInt("userId"));
    private int houseId = 0;

    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        appService = HttpClientManager.getInstance(ReportActivity.this).getClient().createService(AppService.class);

        tv_finish = findViewById(R.id.report_tv_finish);
        iv_Back=findViewById(R.id.report_iv_back);
        checkBox1 = findViewById(R.id.report_cb_question1);
        checkBox2 = findViewById(R.id.report_cb_question2);
        checkBox3 = findViewById(R.id.report_cb_question3);
        checkBox4 = findViewById(R.id.report_cb_question4);
        checkBox5 = findViewById(R.id.report_cb_question5);
        tv1 = findViewById(R.id.report_tv_question1);
        tv2 = findViewById(R.id.report_tv_question2);
        tv3 = findViewById(R.id.report_tv_question3);
        tv4 = findViewById(R.id.report_tv_question4);
        tv5 = findViewById(R.id.report_tv_question5);
        et_phone=findViewById(R.id.report_et_phonenum);
        et_other=findViewById(R.id.report_et_otherquestion);

        // Defaults to 0 when the launching intent carries no "second_house_id" extra; it is sent
        // as a string with the report.
        houseId=getIntent().getIntExtra("second_house_id",0);

        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // question types are multi-select; rebuild the list on every submit
                questionType="";
                if(checkBox1.isChecked()){
                    // Each checked label is appended with a leading comma. Checking the first and
                    // third boxes, with labels A and C, yields ",A,C", and that leading comma is
                    // kept in what is sent.
                    questionType=questionType+","+tv1.getText().toString();
                }
                if(checkBox2.isChecked()){
                    questionType=questionType+","+tv2.getText().toString();
                }
                if(checkBox3.isChecked()){
                    questionType=questionType+","+tv3.getText().toString();
                }
                if(checkBox4.isChecked()){
                    questionType=questionType+","+tv4.getText().toString();
                }
                if(checkBox5.isChecked()){
                    questionType=questionType+","+tv5.getText().toString();
                }
                // Empty here when no box is checked, or when every checked label has no text, so
                // the handler stops with a toast and nothing is sent.
                if(TextUtils.isEmpty(questionType)){
                    ToastUtils.showToast("请选择问题类型");
                    return;
                }
                phone=et_phone.getText().toString();
                // Only emptiness is checked, so any non-empty text is accepted as the phone
                // number; the free-text field may be left blank.
                if(TextUtils.isEmpty(et_phone.getText().toString())){
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                otherQuestion=et_other.getText().toString();
                commitData();

                // Runs right after the request is enqueued, without waiting for its callback.
                finish();
            }
        });

    }

    private void commitData(){
        // Logs the five values concatenated with no separators between them.
        Log.e("reporttext",questionType+phone+otherQuestion+createUser+houseId);
        appService.postReport(questionType,phone,otherQuestion,createUser, String.valueOf(houseId)).enqueue(new Callback<Result<Boolean>>() {
            @Override
            public void onResponse(Call<Result<Boolean>> call, Response<Result<Boolean>> response) {
                if (response.isSuccessful()) {
                    // Only a successful result gets a toast; an HTTP error status or a result
                    // whose success flag is false ends silently, and onFailure covers calls that
                    // produced no response.
                    if (response.body().isSuccess()) {
                        ToastUtils.showToast("提交成功");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<Boolean>> call, Throwable t) {
                ToastUtils.showToast("提交失败");
            }
        });
    }


}
