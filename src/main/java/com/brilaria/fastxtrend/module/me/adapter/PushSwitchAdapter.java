/*
 * Shows notification-style switch rows from a MarginConfig and reports user actions to a
 * PushSwitchListener. The constructor and updateMarginConfig both take the switch list and split
 * the comma-separated margin ratio options into switchArray, and both ignore a null config. Only
 * updateMarginConfig refreshes the rows. A switch shows as on when its status is 0, and the row
 * with code "TRANSACTION" also shows a credit section with the current margin ratio and a setting
 * link. Toggles send the item's state, name and code to the listener, and taps on the setting link
 * send the ratio and options.
 */
package com.brilaria.fastxtrend.module.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.me.entity.MarginConfig;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class PushSwitchAdapter extends HeaderFooterAdapter {

    /**
     * Starts empty so getDataCount returns 0 until a config supplies items.
     */
    List<MarginConfig.SwitchItem> switches = new ArrayList<>();
    MarginConfig marginConfig;
    String[] switchArray;
    Context context;

    public PushSwitchAdapter(Context context, MarginConfig marginConfig, PushSwitchListener switchStatusChangeListener) {
        this.context = context;
        if(marginConfig != null) {
            this.marginConfig = marginConfig;
            this.switches = marginConfig.getSwitchList();
            // Example: "10,20,50" becomes {"10", "20", "50"}.
            this.switchArray = marginConfig.getMarginRatioArray().split(",");
        }
        this.listener = switchStatusChangeListener;
    }

    /**
     * May be null, and both forwarding methods check it before use.
     */
    private PushSwitchListener listener;

    public interface PushSwitchListener {
        void onSwitchChanged(boolean checked, String name, String code);

        void onMarginRatioClick(int marginRatio, String[] switchArray);
    }

    private class PushSwitchViewHolder extends ClickableViewHolder {

        private TextView nameText;
        private TextView descText;
        private RelativeLayout creditLayout;
        private TextView creditDesText;
        private TextView creditSettingText;
        private Switch switchCheck;

        public PushSwitchViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_switch_name);
            descText = itemView.findViewById(R.id.tv_switch_desc);
            creditLayout = itemView.findViewById(R.id.rl_credit);
            creditDesText = itemView.findViewById(R.id.tv_credit_des);
            creditSettingText = itemView.findViewById(R.id.tv_credit_setting);
            switchCheck = itemView.findViewById(R.id.ck_switch);
        }

    }

    /**
     * 点击设置信用额度
     */
    private void onCreditSettingClick(final View view) {
        if (listener != null) {
            // Sends the current ratio along with all options so the listener can offer a choice.
            listener.onMarginRatioClick(marginConfig.getMarginRatio(), switchArray);
        }
    }

    /**
     * 开关切换
     */

    private void onSwitchCheckedChanged(MarginConfig.SwitchItem item, CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            // buttonView is not forwarded; only the new state and the item's name and code are.
            listener.onSwitchChanged(isChecked, item.getName(), item.getCode());
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PushSwitchViewHolder) {
            PushSwitchViewHolder switchViewHolder = (PushSwitchViewHolder) holder;
            final MarginConfig.SwitchItem item = switches.get(position);
            switchViewHolder.nameText.setText(item.getName());
            switchViewHolder.descText.setText(item.getDesc());
            // The old listener is removed before setChecked so restoring a recycled row's state
            // does not report a change the user never made.
            switchViewHolder.switchCheck.setOnCheckedChangeListener(null);
            // Status 0 means on, and any other status shows the switch off.
            switchViewHolder.switchCheck.setChecked(item.getStatus() == 0);
            if ("TRANSACTION".equals(item.getCode())) {
                switchViewHolder.creditLayout.setVisibility(View.VISIBLE);
                // The ratio is appended to "" to pass it as a string into the HTML-formatted
                // resource.
                switchViewHolder.creditDesText.setText(Html.fromHtml(switchViewHolder.creditDesText.getContext().getResources().getString(R.string.s8_173, marginConfig.getMarginRatio() + "")));
            } else {
                switchViewHolder.creditLayout.setVisibility(View.GONE);
            }
            // Set on every row, though the credit section is visible only on the TRANSACTION row.
            switchViewHolder.creditSettingText.setOnClickListener(this::onCreditSettingClick);
            // Registered after the checked state is set, so only later toggles reach the listener.
            switchViewHolder.switchCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onSwitchCheckedChanged(item, buttonView, isChecked);
            });
        }
    }

    @Override
    public MarginConfig.SwitchItem getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        if(switches != null && position < switches.size()) {
            return switches.get(position);
        }
        return null;
    }

    public void updateMarginConfig(MarginConfig marginConfig) {
        if(marginConfig != null){
            this.marginConfig = marginConfig;
            this.switches = marginConfig.getSwitchList();
            // Replaces the items and options together and then refreshes every row.
            this.switchArray = marginConfig.getMarginRatioArray().split(",");
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDataCount() {
        return switches.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new PushSwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_push_switch_item, parent, false));
    }

}
