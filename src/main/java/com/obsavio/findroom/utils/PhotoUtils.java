/*
 * Runs a two-step flow: takePicture or selectPicture starts a picture source, the caller forwards
 * onActivityResult here, and a successful source result starts a crop screen whose output file
 * becomes the result. photoFile and cropFile carry state from the start call to the matching
 * result, so the same instance must receive that result. Every failure, cancellation or empty file
 * ends in onPhotoCancel.
 */
package com.obsavio.findroom.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera or album, then a square crop; the cropped picture is a file delivered as a file:// Uri.
 * Files go to cacheDir/<name>/, shared with other apps through the FileProvider
 * "<package>.fileprovider" (a cache-path for that folder in its paths xml).
 */
public class PhotoUtils {

    /**
     * Request codes the host must route back through onActivityResult; they must not clash with
     * the host's own codes.
     */
    public static final int REQUEST_TAKE_PHOTO = 2;
    public static final int REQUEST_SELECT_PHOTO = 3;
    public static final int REQUEST_CROP = 4;

    private final OnPhotoResultListener listener;
    private final String name;
    /**
     * Set by takePicture and read when REQUEST_TAKE_PHOTO returns; a different instance would hold
     * null here and report a cancel.
     */
    private File photoFile;
    private File cropFile;

    public PhotoUtils(OnPhotoResultListener listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    public void takePicture(Activity activity) {
        photoFile = newFile(activity, "photo");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Checked before the request code, so a non-OK result is reported as a cancel even for a
        // code this class never issued.
        if (resultCode != Activity.RESULT_OK) {
            listener.onPhotoCancel();
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The camera can return OK without writing, so a missing or empty file counts as a
                // cancel.
                if (photoFile == null || !photoFile.exists() || photoFile.length() == 0) {
                    listener.onPhotoCancel();
                } else {
                    crop(activity, shareUri(activity, photoFile));
                }
                break;
            case REQUEST_SELECT_PHOTO:
                if (data == null || data.getData() == null) {
                    listener.onPhotoCancel();
                } else {
                    // The album gives a content Uri that the crop screen can read directly.
                    crop(activity, data.getData());
                }
                break;
            case REQUEST_CROP:
                if (cropFile == null || !cropFile.exists() || cropFile.length() == 0) {
                    listener.onPhotoCancel();
                } else {
                    listener.onPhotoResult(Uri.fromFile(cropFile));
                }
                break;
        }
    }

    private void crop(Activity activity, Uri source) {
        // A new time-stamped file for each crop, so an earlier result is not overwritten.
        cropFile = newFile(activity, "crop");
        Uri output = shareUri(activity, cropFile);
        // resolveActivity below checks whether any app on the device handles this action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A 300x300 pixel output at aspect 1:1, written as JPEG to the output Uri rather than
        // returned inside the result intent.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // the grant on the clip lets the crop screen write the output
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
            return;
        }
        // No crop screen on this device: the picture is used as it is.
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(cropFile)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies the chosen picture byte for byte, 8 KB at a time; on this path nothing is
            // cropped or scaled.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failure while reading or writing reports a cancel; the partly written crop file is
            // left in place.
            listener.onPhotoCancel();
            return;
        }
        listener.onPhotoResult(Uri.fromFile(cropFile));
    }

    private File newFile(Activity activity, String kind) {
        File dir = new File(activity.getCacheDir(), name);
        dir.mkdirs();
        // The file goes to cacheDir/<name>, named from name, kind and the current time, e.g.
        // avatar_crop_<millis>.jpg for the name "avatar".
        return new File(dir, name + "_" + kind + "_" + System.currentTimeMillis() + ".jpg");
    }

    private Uri shareUri(Activity activity, File file) {
        // The authority must match the provider declared for the app; getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoNoCropResult(Uri uri);

        void onPhotoCancel();
    }
}
