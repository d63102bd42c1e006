/*
 * Requests runtime permissions in one batch: requestMissing checks each permission and, at the
 * first missing one, asks for the whole list under the given request code; when all are granted it
 * does nothing.
 */
package com.obsavio.findroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /** BaseActivity passes results with this code on to its fragments (HomeFragment waits for it). */
    public static final int REQUEST_PERMISSIONS = 100;

    /**
     * The fixed set verifyStoragePermissions asks for; it covers location and phone state as well
     * as storage.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** Asks for location, storage and phone state together if any of them is missing. */
    public static void verifyStoragePermissions(Activity activity) {
        requestMissing(activity, PERMISSIONS, REQUEST_PERMISSIONS);
    }

    /** Asks for all the permissions together if any of them is missing. */
    static void requestMissing(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested, granted ones included, and the return keeps it to
                // one request.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
    }
}
