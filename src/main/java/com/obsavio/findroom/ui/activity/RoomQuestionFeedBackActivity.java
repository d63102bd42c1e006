/*
 * Shows a feedback form with five checkboxes, a phone field and a free-text field under a titled
 * top bar. The back and upload views share one listener, the activity itself, and the id-based
 * onClick below decides what each does. Back closes the screen. Upload writes the text of
 * question1 and question2 to the log under the tag question, each only when it is checked.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;

public class RoomQuestionFeedBackActivity extends BaseActivity {

    private EditText other_question;
    private EditText phone_number;

    private CheckBox question1;
    private CheckBox question2;
    private CheckBox question3;
    private CheckBox question4;
    private CheckBox question5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_question_feedback);

        ((TextView)findViewById(R.id.top_bar_title)).setText(R.string.room_question_feedback);
        // The activity is the listener for both views, and its onClick(View, int) override below
        // tells them apart by id.
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);

        other_question = (EditText)findViewById(R.id.other_question);
        phone_number = (EditText)findViewById(R.id.phone_number);

        question1 = (CheckBox)findViewById(R.id.question1);
        question2 = (CheckBox)findViewById(R.id.question2);
        question3 = (CheckBox)findViewById(R.id.question3);
        question4 = (CheckBox)findViewById(R.id.question4);
        question5 = (CheckBox)findViewById(R.id.question5);
    }

    @Override
    protected void onClick(View v, int id) {
        // Base handling runs first for every click, before the ids handled here.
        super.onClick(v, id);
        switch (id){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.upload:
                if(question1.isChecked()){
                    Log.i("question",question1.getText().toString());
                }
                if(question2.isChecked()){
                    Log.i("question",question2.getText().toString());
                }
                break;
        }
    }
}
