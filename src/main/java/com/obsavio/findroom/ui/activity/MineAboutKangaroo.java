/*
 * Shows a static about screen: it sets the title from a string resource and closes when the back
 * button is pressed, which goes through BaseActivity's onClick(view, id) dispatch.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;

public class MineAboutKangaroo extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about_kangaroo);

        TextView top_bar_title = findViewById(R.id.top_bar_title);
        top_bar_title.setText(R.string.mine_setting_about_kangaroo);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    /**
     * Only the back button id is handled; other ids get only the superclass handling.
     */
    @Override
    protected void onClick(@NonNull View view, int id) {
        super.onClick(view, id);
        switch (id){
            case R.id.top_bar_back:
                finish();
                break;
        }
    }
}
