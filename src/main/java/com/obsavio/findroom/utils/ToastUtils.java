/*
 * Shows toasts built on the application context, so callers need no Activity. Before Android P,
 * and for every error toast on any version, one static lastToast is reused by changing its text.
 * The string-resource overloads resolve the text and then fall through to the String overloads.
 */
package com.obsavio.findroom.utils;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.obsavio.findroom.KangarooApp;
import com.obsavio.findroom.common.ErrorCode;

public class ToastUtils {

    private static Toast lastToast;

    public static void showErrorToast(ErrorCode errorCode) {
        String errorMsg = errorCode.getMessage();
        // An error code with an empty or null message shows nothing.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        if (lastToast != null) {
            // Only the text is replaced, so a reused toast keeps whatever duration it had last,
            // which can be a long duration set by showToast below P.
            lastToast.setText(errorMsg);
        } else {
            lastToast = Toast.makeText(KangarooApp.getApplication(), errorMsg,
                    Toast.LENGTH_SHORT);
        }

        lastToast.show();
    }

    public static void showErrorToast(int errorCode) {

        // Maps the int to an ErrorCode first; the toast shows that ErrorCode's message.
        showErrorToast(ErrorCode.fromCode(errorCode));

    }

    public static void showToast(int msgResId) {
        showToast(msgResId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int msgResId, int length) {
        String msg = KangarooApp.getApplication().getResources().getString(msgResId);
        showToast(msg, length);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int length) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // From Android P a new toast is created on every call. Below P the shared one is reused,
        // with this call's text and duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Toast.makeText(KangarooApp.getApplication(), msg, length).show();
        } else {
            if (lastToast != null) {
                lastToast.setText(msg);
                lastToast.setDuration(length);
            } else {
                lastToast = Toast.makeText(KangarooApp.getApplication(), msg, length);
            }
            lastToast.show();
        }

    }
}
