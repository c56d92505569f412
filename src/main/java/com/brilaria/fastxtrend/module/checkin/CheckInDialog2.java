package com.brilaria.fastxtrend.module.checkin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.module.checkin.entity.CheckInPopupData;
import com.brilaria.fastxtrend.module.checkin.event.SignDateHolder;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

/**
 * The popup of an expired check-in cycle: its title, text and the reward of a new cycle. The
 * button posts a SignDateHolder like the seven-day dialog does, so the subscriber that checks in
 * restarts the cycle for the expired status.
 */
public class CheckInDialog2 extends Dialog {

    /** Prefix of the per-user flag that the check-in entry was opened once. */
    public static final KeyPrefix keyPrefix = new KeyPrefix();
    /** Prefix of the per-user flag that the seven-day dialog was shown. */
    public static final DialogShown DIALOG_SHOWN = new DialogShown();

    private final TextView titleText;
    private final TextView contentText;
    private final TextView rewardText;
    private final TextView buttonText;

    public CheckInDialog2(Context context, CheckInPopupData data) {
        super(context, R.style.dialog_Translucent_NoTitle);
        setContentView(R.layout.dialog_check_in_popup);
        titleText = findViewById(R.id.tv_check_in_popup_title);
        contentText = findViewById(R.id.tv_check_in_popup_content);
        rewardText = findViewById(R.id.tv_check_in_popup_reward);
        buttonText = findViewById(R.id.tv_check_in_popup_button);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SignDateHolder());
                dismiss();
            }
        });
        findViewById(R.id.tv_check_in_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setData(data);
    }

    public void setData(CheckInPopupData data) {
        if (data == null) return;
        titleText.setText(data.getTitle());
        contentText.setText(data.getContent());
        rewardText.setText((data.getSymbol() == null ? "" : data.getSymbol()) + (data.getReward() == null ? "" : data.getReward()));
        if (data.getButtonText() != null && data.getButtonText().length() > 0) {
            buttonText.setText(data.getButtonText());
        }
    }

    public void updateData(CheckInPopupData data) {
        setData(data);
    }

    public static final class KeyPrefix {
        public String getPrefix() {
            return "check_in_entry_opened_";
        }
    }

    public static final class DialogShown {
        public String getKey() {
            return "check_in_dialog_shown_";
        }
    }
}
