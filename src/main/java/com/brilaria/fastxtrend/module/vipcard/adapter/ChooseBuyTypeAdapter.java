/*
 * An ArrayAdapter that lists recharge channels as rows with one selected index. getView reuses or
 * inflates a row and sets its title, check mark, icon and enabled state from the channel and from
 * whether it is the selected one. The payType -1 entry shows local icons, and when enough is false
 * it is greyed out and disabled. replaceItems refills the list shared with the base adapter in
 * place and moves the selection back to the first row.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewCache;
import com.brilaria.flashtrade.R;

import java.util.List;

public class ChooseBuyTypeAdapter extends ArrayAdapter<RechargeChannel> {

    /**
     * Index into items of the row drawn as selected; it starts at 0 and is not range-checked when
     * set.
     */
    int selectedPosition = 0;
    Context context;
    List<RechargeChannel> items;
    boolean enough;
    private int rechargeLimit;

    public ChooseBuyTypeAdapter(Context context, int resource, List<RechargeChannel> objects, boolean enough) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
        this.enough = enough;
    }

    /**
     * Returns null when the index is past the end, including for an empty list.
     */
    public RechargeChannel getSelectedItem() {
        if (selectedPosition < items.size())
            return items.get(selectedPosition);
        return null;
    }

    /**
     * The list is changed in place because items is the same object ArrayAdapter counts from.
     */
    public void replaceItems(List<RechargeChannel> objects) {
        items.clear();
        items.addAll(objects);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeChannel city = items.get(position);
        if (convertView == null) {
            convertView = (LinearLayout) View.inflate(context, R.layout.item_choose_buy_type, null);
        }
        ViewCache.findViewByIdCached(convertView, R.id.line_root);
        View checkView = ViewCache.findViewByIdCached(convertView, R.id.checkView);
        TextView tvTitle = (TextView) ViewCache.findViewByIdCached(convertView, R.id.tv_title);
        TextView tvImmediatePayment = (TextView) ViewCache.findViewByIdCached(convertView, R.id.tv_immediate_payment);
        TextView tvContext = (TextView) ViewCache.findViewByIdCached(convertView, R.id.tv_context);
        TextView tvFreesecret = (TextView) ViewCache.findViewByIdCached(convertView, R.id.tv_freesecret);
        ImageView recharge_ioc = convertView.findViewById(R.id.recharge_ioc);

        // A blank name clears the text, so a recycled row does not keep another channel's name.
        if (null != tvTitle) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.white));
            if (!StringUtils2.isBlank(city.getPayName()))
                tvTitle.setText(city.getPayName());
            else
                tvTitle.setText("");

        }

        // tvContext is hidden on every bind.
        tvContext.setVisibility(View.GONE);
        if (selectedPosition == position) {
            checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
            tvFreesecret.setSelected(true);
        } else {
            checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
            tvFreesecret.setSelected(false);
        }

        // Re-enabled on every bind, because a recycled row may have been disabled by the payType
        // -1 branch.
        convertView.setEnabled(true);

        if (city.getPayType() == -1) {
            // Cancels any Glide load still pending on this recycled ImageView, so that a remote
            // image cannot later replace the local icon set below.
            Glide.with(context).clear(recharge_ioc);
            if (enough) {
                recharge_ioc.setImageResource(R.mipmap.icon_bug_card_dialog_margin);
            } else {
                tvTitle.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                recharge_ioc.setImageResource(R.mipmap.icon_bug_card_dialog_margin_no_select);
                checkView.setBackgroundResource(R.mipmap.icon_free_margin_can_not_selected);
                tvFreesecret.setSelected(false);
                convertView.setEnabled(false);
            }

        } else {
            // Loads the channel's pic value through Glide as it is, with no formatting.
            Glide.with(context).load(city.getPic()).into(recharge_ioc);
        }

        return convertView;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setRechargeLimit(int rechargeLimit) {
        this.rechargeLimit = rechargeLimit;
    }

    public void setSelectedPosition(int selectPos) {
        this.selectedPosition = selectPos;
    }

}
