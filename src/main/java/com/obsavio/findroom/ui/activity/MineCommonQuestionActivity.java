/*
 * Lists four common questions and opens a bottom sheet showing the chosen question's title and
 * answer. Clicks from the rows, the back button and the sheet's close button all arrive in
 * onClick. onClick either picks the string pair to show or closes the sheet.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;

/**
 * 用户常见问题Activity
 */
public class MineCommonQuestionActivity extends BaseActivity {
    /**
     * Holds the sheet opened most recently. Each question click replaces it, and the close button
     * dismisses whichever sheet this field points to at that moment.
     */
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_common_question);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.main_mine_common_question);
        // Registering this activity as the listener sends every click below into onClick, keyed by
        // view id.
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.question1).setOnClickListener(this);
        findViewById(R.id.question2).setOnClickListener(this);
        findViewById(R.id.question3).setOnClickListener(this);
        findViewById(R.id.question4).setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.question1:
                // Each question id maps to a fixed pair of string resources. For example,
                // question2 shows mine_common_question2 as the title and question2_answer as the
                // body.
                showBottomDialog(R.string.mine_common_question1, R.string.question1_answer);
                break;
            case R.id.question2:
                showBottomDialog(R.string.mine_common_question2, R.string.question2_answer);
                break;
            case R.id.question3:
                showBottomDialog(R.string.mine_common_question3, R.string.question3_answer);
                break;
            case R.id.question4:
                showBottomDialog(R.string.mine_common_question4, R.string.question4_answer);
                break;
            case R.id.top_bar_back:
                finish();
                break;

            // This case is reachable only after showBottomDialog has run, because the close button
            // lives in the sheet's layout and gets its listener there.
            case R.id.question_close:
                bottomSheetDialog.dismiss();
                break;
        }
    }

    /**
     * 常见问题弹窗
     *
     * @param title   标题
     * @param content 内容
     */
    private void showBottomDialog(int title, int content) {
        // A new dialog and a freshly inflated view are built on every call, so no title or answer
        // carries over from an earlier question.
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.mine_common_question_bottom_dialog, null);
        TextView question = (TextView) view.findViewById(R.id.question_title);
        question.setText(title);
        TextView answer = (TextView) view.findViewById(R.id.question_answer);
        answer.setText(content);
        view.findViewById(R.id.question_close).setOnClickListener(this);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }
}
