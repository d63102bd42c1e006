/*
 * Drives a TextView from an Android CountDownTimer: each tick disables it, shows the seconds left
 * and sets the countdown colour, and the finish restores its original colours and clickability.
 */
package com.obsavio.findroom.utils;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obsavio.findroom.R;

/** Counts down on a "get code" text; the text cannot be clicked while counting. */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private final ColorStateList mTextColors;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        // Captured once so onFinish can restore the colours the view had before the countdown.
        mTextColors = textView.getTextColors();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates: 59999 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "s后重新获取");
        mTextView.setTextColor(ContextCompat.getColor(mTextView.getContext(), R.color.countdown_text));
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setTextColor(mTextColors);
        mTextView.setClickable(true);
    }
}
