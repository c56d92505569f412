package com.brilaria.fastxtrend.module.me.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.brilaria.fastxtrend.entity.VersionObj;
import com.brilaria.fastxtrend.module.optiontrade.vm.SimulatedAccountViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.flashtrade.R;

import app.buildconfig.BuildConfig;

/**
 * The version row of the Me tab's "about" section: the installed version, and when the server
 * names a newer one, that version with a tap to the store. newVersionInfo is null while the
 * installed version is the latest.
 */
class AppVersionHelper {

    VersionObj newVersionInfo;

    private final Fragment fragment;
    private final TextView currentVersionText;
    private final TextView newVersionText;
    private final SimulatedAccountViewModel viewModel;

    AppVersionHelper(Fragment fragment, View layout) {
        this.fragment = fragment;
        currentVersionText = layout.findViewById(R.id.tv_current_version);
        newVersionText = layout.findViewById(R.id.tv_new_version);
        newVersionText.setOnClickListener(v -> openStore());
        viewModel = ViewModelProviders.of(fragment).get(SimulatedAccountViewModel.class);
        viewModel.getVersionInfo().observe(fragment.getViewLifecycleOwner(), this::onVersionInfo);
        load();
    }

    void load() {
        currentVersionText.setText(fragment.getString(R.string.account_current_version, BuildConfig.versionName));
        viewModel.fetchVersionInfo();
    }

    void refresh() {
        viewModel.fetchVersionInfo();
    }

    void reset() {
        newVersionInfo = null;
        newVersionText.setVisibility(View.GONE);
    }

    private void onVersionInfo(HttpResult<VersionObj> result) {
        if (result == null || !result.isSuccess() || result.getData() == null) {
            return;
        }
        VersionObj version = result.getData();
        if (isNewer(version.getV(), BuildConfig.versionName)) {
            newVersionInfo = version;
            newVersionText.setText(fragment.getString(R.string.account_new_version, version.getV()));
            newVersionText.setVisibility(View.VISIBLE);
        } else {
            reset();
        }
    }

    /** Dotted versions compared part by part as numbers ("1.10.0" is newer than "1.9.3"). */
    static boolean isNewer(String server, String installed) {
        if (server == null || installed == null) {
            return false;
        }
        String[] a = server.trim().split("\\.");
        String[] b = installed.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void openStore() {
        if (fragment.getActivity() == null) {
            return;
        }
        String pkg = fragment.getActivity().getPackageName();
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
