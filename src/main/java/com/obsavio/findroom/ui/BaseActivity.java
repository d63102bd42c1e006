/*
 * Base screen that routes clicks to an id-based hook, owns a lazily built loading dialog,
 * throttles repeated clicks and relays permission results to its fragments. The dialog is created
 * on first show and then reused; dismissLoadingDialog and onDestroy close it, so a subclass
 * overriding onDestroy must still call super. BaseFragment reaches the same dialog through its
 * host.
 */
package com.obsavio.findroom.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obsavio.findroom.utils.PermissionUtils;
import com.obsavio.findroom.utils.ToastUtils;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Milliseconds, compared with differences of System.currentTimeMillis in isFastClick.
     */
    private static final long FAST_CLICK_INTERVAL = 1000;

    private long lastClickTime;
    private Dialog loadingDialog;
    private TextView loadingText;

    @Override
    public void onClick(View v) {
        // Passes the clicked view's id along so subclasses can switch on it; the default hook does
        // nothing.
        onClick(v, v.getId());
    }

    protected void onClick(View v, int id) {
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public void showToast(int stringResId) {
        ToastUtils.showToast(stringResId);
    }

    /** Shows the one loading dialog of this screen (a second call only changes its text). */
    public void showLoadingDialog(String msg) {
        // A dialog cannot be shown on a finishing or destroyed activity, so the call is dropped
        // then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            // 20dp converted to pixels for this screen's density, e.g. 40px at density 2.0; the
            // text sits half that distance below the spinner.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(this));
            loadingText = new TextView(this);
            loadingText.setGravity(Gravity.CENTER);
            loadingText.setPadding(0, pad / 2, 0, 0);
            layout.addView(loadingText);
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(layout);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingText.setText(msg);
        // An empty or null message hides the text line, leaving only the spinner.
        loadingText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        // Showing only when hidden means repeated calls just update the text.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever built or it is already hidden; a dismiss after the
        // window has been detached throws IllegalArgumentException, which is swallowed below.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
    }

    /** True when called again within FAST_CLICK_INTERVAL of the previous call. */
    protected boolean isFastClick() {
        // lastClickTime starts at 0, so the first call is never fast. Every call stores its time,
        // even a fast one: calls at 5000, 5600 and 6400 ms give false, true, true, because each is
        // measured from the call just before it.
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils asks through the activity; hand the result to the fragments waiting for it.
        if (requestCode == PermissionUtils.REQUEST_PERMISSIONS) {
            // Only added fragments get the result, and only for REQUEST_PERMISSIONS; other codes,
            // such as the 101 KangarooUtils uses, stop at this activity.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.isAdded()) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the window goes away keeps it from outliving the activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
