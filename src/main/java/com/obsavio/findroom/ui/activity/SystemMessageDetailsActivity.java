/*
 * Shows one system message: a top bar titled from a string resource, whose back button closes the
 * screen, and a body filled with the string extra "from_this_to_next" from the launching intent.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;

public class SystemMessageDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);

        findViewById(R.id.top_bar_back).setOnClickListener(v -> finish());
        ((TextView)findViewById(R.id.top_bar_title)).setText(R.string.system_message);

        TextView body = findViewById(R.id.content);
        body.setText(getIntent().getStringExtra("from_this_to_next"));
    }
}
