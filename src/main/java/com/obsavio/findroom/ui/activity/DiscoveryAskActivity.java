/*
 * First step of asking a question. The user types a title into edit_query, and the top-bar 下一步
 * text becomes orange and clickable only while the field is non-empty. Tapping it passes the text
 * as the "text" extra to DiscoveryAskNextActivity and closes this screen.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;

public class DiscoveryAskActivity extends BaseActivity {

    private EditText ask_content;
    private TextView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_ask);
        ask_content = (EditText) findViewById(R.id.edit_query);
        right = (TextView) findViewById(R.id.top_bar_right);
        right.setOnClickListener(this);
        // Like its grey colour, 下一步 stays off until a title is typed.
        right.setClickable(false);
        ask_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clickability follows the length on every edit, so clearing the field switches
                // the button off again.
                if (s.length() > 0) {
                    right.setTextColor(getResources().getColor(R.color.orange));
                    right.setClickable(true);
                } else {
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
        switch (id) {
            // Finishing after the launch means back from the next step skips this screen. The
            // title is passed untrimmed.
            case R.id.top_bar_right:
                Intent intent = new Intent(this, DiscoveryAskNextActivity.class);
                intent.putExtra("text", ask_content.getText().toString());
                startActivity(intent);
                finish();
                break;
            // The left control closes the screen without passing anything on.
            case R.id.top_bar_left:
                finish();
                break;
        }
    }
}
