package com.brilaria.fastxtrend.view.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

/**
 * The app's plain dialog: shown over the full-screen app without bringing back the system bars.
 * A theme of 0 takes the app's centred dialog style. type tells the kind of dialog
 * (DialogHelper: 1 message, 2 guide).
 */
public class CommonDialog extends Dialog {

    private final int type;

    public CommonDialog(Activity activity, int themeResId, int type) {
        super(activity, themeResId == 0 ? R.style.single_center_dialog : themeResId);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public void show() {
        WindowUtils.beforeShow(getWindow());
        super.show();
        WindowUtils.afterShow(getWindow());
        WindowUtils.finishShow(getWindow());
    }
}
