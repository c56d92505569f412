package com.brilaria.fastxtrend.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments. Loading dialog and toasts go through the host BaseActivity.
 * onVisibilityChanged reports when the fragment starts or stops being seen: on resume and pause
 * and when it is shown or hidden.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Argument holding the title a pager shows for this fragment.
     */
    public static final String ARG_TITLE = "title";

    /** Log tag of the fragment: its class name. */
    protected final String tag = getClass().getSimpleName();

    private boolean visibleToUser;

    public CharSequence getTitle() {
        Bundle args = getArguments();
        return args == null ? null : args.getCharSequence(ARG_TITLE);
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    public void onVisibilityChanged(boolean visible) {
        visibleToUser = visible;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibleToUser) {
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            onVisibilityChanged(!hidden);
        }
    }

    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            ((BaseActivity) activity).showLoadingDialog(null);
        }
    }

    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }

    public void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast(message);
        } else if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }
}
