/*
 * Static helpers: dialing a number, checking for an active connection, masking and checking
 * 11-digit phone numbers, asking for camera and storage permissions, and reading the status bar
 * height.
 */
package com.obsavio.findroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

public class KangarooUtils {

    /**
     * Not REQUEST_PERMISSIONS, so BaseActivity does not pass these results on to its fragments.
     */
    private static final int REQUEST_CAMERA_STORAGE = 101;

    /** Opens the dialer with the number; needs no call permission. */
    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isOpenNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected active network counts; none at all, or one still connecting, gives
        // false.
        return info != null && info.isConnected();
    }

    /** 13812345678 -> 138****5678; anything that is not 11 characters is returned as it is. */
    public static String missPhoneIndex(String phone) {
        if (phone == null) {
            return "";
        }
        // For example "+8613812345678" or "138123" come back unchanged.
        if (phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and the last four characters and puts four stars over positions 3
        // to 6.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isMobile(String phone) {
        // Exactly 11 digits, a leading 1 and a second digit from 3 to 9: "13812345678" matches,
        // while "12812345678" and "1381234567" do not.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** Asks for the camera and storage if either is missing. */
    public static void checkPermission(Activity activity) {
        PermissionUtils.requestMissing(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_STORAGE);
    }

    /** Status bar height in px. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the dimension does not exist, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
