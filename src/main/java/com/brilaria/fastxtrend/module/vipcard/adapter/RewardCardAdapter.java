/*
 * Shows claimed reward entries through BaseListAdapter, which is given the data list and asks
 * getLayoutId for the row layout. bindItem fills each row's type text from a string resource with
 * the symbol joined to the claim amount, and the activity name, where null shows as empty. The
 * symbol is read once from AppSettings in the constructor.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.vipcard.entity.ClaimInfo;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.rvholder.BaseListAdapter;
import com.brilaria.fastxtrend.tools.rvholder.BaseViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

public class RewardCardAdapter extends BaseListAdapter<ClaimInfo.ClaimReceiveItem, BaseViewHolder> {

    private Activity activity;
    private String symbol;

    public RewardCardAdapter(Activity activity, List<ClaimInfo.ClaimReceiveItem> data) {
        super(data);

        this.activity = activity;
        // Read once here, so a symbol changed later in AppSettings only shows up in a newly built
        // adapter.
        this.symbol = AppSettings.getInstance().getSymbol();
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position, final ClaimInfo.ClaimReceiveItem data) {
        TextView tvCardTypeText = holder.findView(R.id.tv_card_type_text);
        ImageView ivCancelTag = holder.findView(R.id.iv_cancel_tag);
        TextView tvCardAmountText = holder.findView(R.id.tv_card_amount_text);

        // The symbol is joined to the claim amount with no separator before it goes into the
        // resource string.
        tvCardTypeText.setText(activity.getString(R.string.s6_264, symbol + data.getClaimAmount(), StringUtils2.nullToEmpty(data.getActivityName())));
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.adapter_receive_reward_item;
    }

}
