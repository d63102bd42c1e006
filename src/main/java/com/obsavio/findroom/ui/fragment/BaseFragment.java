/*
 * Base fragment that inflates its layout, runs the onCreateView() hook and then onInitView in that
 * order, and offers view lookup with optional click wiring, plus toast and loading-dialog helpers
 * that defer to the host BaseActivity.
 */
package com.obsavio.findroom.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.ToastUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    protected abstract int getLayoutResId();

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        onCreateView();
        // Passes the host activity's intent, not the fragment's arguments.
        onInitView(savedInstanceState, getActivity().getIntent());
        return rootView;
    }

    /** Hook run after the layout is inflated, before onInitView. */
    public void onCreateView() {
    }

    protected View findView(int id) {
        // Valid only after onCreateView has inflated rootView; earlier, rootView is null.
        return rootView.findViewById(id);
    }

    protected View findView(int id, boolean setClick) {
        View view = findView(id);
        if (setClick) {
            // An id absent from the layout gives null here, and this line then throws.
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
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

    public void showLoadingDialog(String msg) {
        // Does nothing when the host is not a BaseActivity or the fragment is detached, where
        // getActivity returns null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(msg);
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }
}
