/*
 * Mirrors the chat SDK's notification quiet hours in two switches and the MMKV flag
 * new_message_remind. On open, the switches take the cached flag; then an asynchronous RongIM
 * query overwrites both the flag and the switches. Turning either switch on removes quiet hours,
 * and turning it off sets quiet hours. Each operation's callback records the resulting state in
 * MMKV. Both switches read and write the same flag, so they act as one setting.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MineSettingRemindActivity  extends BaseActivity {

    /**
     * sound and shake are bound to the same key and the same SDK calls; neither controls sound or
     * vibration separately.
     */
    private Switch sound;
    private Switch shake;

    public MineSettingRemindActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_remind);
        sound = findViewById(R.id.mine_setting_remind_sound);
        shake = findViewById(R.id.mine_setting_remind_shake);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.top_bar_title)).setText(R.string.mine_setting_call_type);
        // The query is asynchronous. The switches below take the MMKV value as it stands now, and
        // a later callback updates MMKV and the switches to the state it finds.
        setStatusListener();
        MMKV mmkv = MMKV.defaultMMKV();
        sound.setChecked(mmkv.decodeBool("new_message_remind", false));
        // Uses the same key as sound, so both switches always open in the same state.
        shake.setChecked(mmkv.decodeBool("new_message_remind", false));

        // On means reminders are enabled, which is the state with no quiet hours, so checking
        // removes them and unchecking sets them.
        sound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                removeSign();
            } else {
                setMessageSign();
            }
        });

        shake.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                removeSign();
            } else {
                setMessageSign();
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        if (id == R.id.top_bar_back) {
            finish();
        }
    }
    private void setStatusListener() {
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                // A span of 0 minutes or less means no quiet hours, so reminders count as on. A
                // switch this moves after its listener is attached sends that same state back.
                MMKV.defaultMMKV().encode("new_message_remind", spanMinutes <= 0);
                sound.setChecked(spanMinutes <= 0);
                shake.setChecked(spanMinutes <= 0);
            }

            // A failed query leaves the switches and the flag at the cached MMKV value.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void setMessageSign() {
        // The window starts at 00:00:01 and lasts 1439 minutes (24 × 60 − 1), ending at 23:59:01,
        // so it covers nearly the whole day.
        RongIM.getInstance().setNotificationQuietHours("00:00:01", 1439, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                MMKV.defaultMMKV().encode("new_message_remind", false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // If setting quiet hours fails, the flag records reminders as still on; the switch
                // itself is not moved back.
                MMKV.defaultMMKV().encode("new_message_remind", true);
            }
        });
    }

    private void removeSign() {
        RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                MMKV.defaultMMKV().encode("new_message_remind", true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // If removing quiet hours fails, the flag records reminders as still off, while
                // the switch stays checked.
                MMKV.defaultMMKV().encode("new_message_remind", false);
            }
        });
    }
}
