package com.landaria.echatsdk.core.utils.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** A view-less fragment that asks the system for permissions and hands the answer on. */
public class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x7E50;

    private List<String> requested;
    private List<String> missing;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;

    static void request(FragmentActivity activity, List<String> requested, List<String> missing,
                        IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.requested = new ArrayList<>(requested);
        fragment.missing = missing;
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "echat_permissions").commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
        if (requestCode != REQUEST_CODE || missing == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < names.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(names[i]);
                never |= !shouldShowRequestPermissionRationale(names[i]);
            }
        }
        if (names.length == 0) {
            denied.addAll(missing);
        }
        List<String> granted = new ArrayList<>(requested);
        granted.removeAll(denied);
        FragmentActivity activity = getActivity();
        if (!granted.isEmpty()) {
            interceptor.grantedPermissions(activity, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissions(activity, denied, never, callback);
        }
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
