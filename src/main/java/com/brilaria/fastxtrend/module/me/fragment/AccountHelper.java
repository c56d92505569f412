package com.brilaria.fastxtrend.module.me.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.flashtrade.R;

/** The account id row of the Me tab: the signed-in user's id, copied with a tap. */
class AccountHelper {

    private final Fragment fragment;
    private final TextView accountIdText;

    AccountHelper(Fragment fragment, View layout) {
        this.fragment = fragment;
        accountIdText = layout.findViewById(R.id.tv_account_id);
        UserInfo user = UserInfoDao.getInstance().getUser();
        String userId = user == null ? null : user.getUserId();
        if (userId == null) {
            accountIdText.setVisibility(View.GONE);
            return;
        }
        accountIdText.setVisibility(View.VISIBLE);
        accountIdText.setText(fragment.getString(R.string.account_id, userId));
        accountIdText.setOnClickListener(v -> copy(userId));
    }

    private void copy(String userId) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("uid", userId));
        Toast.makeText(context, R.string.account_id_copied, Toast.LENGTH_SHORT).show();
    }
}
