/*
 * Shows recharge channels in an ArrayAdapter-backed list, at most one row. The row shows the
 * channel's name, prompt, logo and an instant-payment label, and is checked when it sits at
 * selectedPosition. Selection is set from outside through setSelectedPosition and reset to 0 by
 * replaceItems, and getSelectedItem reads the chosen channel back from the full items list.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.common.lib.tint.TintLinearLayout;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewCache;
import com.brilaria.flashtrade.R;

import java.util.List;

public class RechargeContentAdapter extends ArrayAdapter<RechargeChannel> {


    Context context;
    int selectedPosition = 0;
    /**
     * The same list object is given to ArrayAdapter, so changes made through replaceItems are seen
     * by both.
     */
    List<RechargeChannel> items;
    private int rechargeLimit;

    public RechargeContentAdapter(Context context, int resource, List<RechargeChannel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    public RechargeChannel getSelectedItem() {
        // Returns null when the index is beyond the list, as with an empty channel list and index
        // 0.
        if (selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    /**
     * Empties and refills the shared list in place, then puts the selection back on the first
     * channel.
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
        //实例化单个显示项
        RechargeChannel item = items.get(position);
        if (convertView == null) {
            // Only a missing convertView is inflated; recycled views are refilled below with the
            // current item.
            convertView = (LinearLayout) View.inflate(context, R.layout.item_recharge_content, null);
        }
        TintLinearLayout row = (TintLinearLayout) ViewCache.findViewByIdCached(convertView, R.id.line_root);
        View checkView = ViewCache.findViewByIdCached(convertView, R.id.checkView);
        TextView name = ViewCache.findViewByIdCached(convertView, R.id.tv_title);
        TextView time = ViewCache.findViewByIdCached(convertView, R.id.tv_immediate_payment);
        // From here down, context refers to this TextView and not the field, so later code in this
        // method cannot reach the Context by that name.
        TextView context = ViewCache.findViewByIdCached(convertView, R.id.tv_context);
        TextView tag = ViewCache.findViewByIdCached(convertView, R.id.tv_freesecret);
        ImageView logo = (ImageView) convertView.findViewById(R.id.recharge_ioc);
        View spilt = ViewCache.findViewByIdCached(convertView, R.id.view_spilt);
        if (name != null) {
            name.setText(StringUtils2.isEmpty(item.getPayName()) ? "" : item.getPayName());
        }
        if (context != null) {
            context.setText(StringUtils2.isEmpty(item.getPrompt()) ? "" : item.getPrompt());
        }

        // The instant-payment label shows only when getImmediate is exactly 1; any other value
        // hides it.
        if (item.getImmediate() != 1) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
        }
        if (selectedPosition == position) {
            checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
            tag.setSelected(true);
            // The checked row is tinted with the highlight color and any other row with the
            // transparent color.
            row.setBackgroundTintList(R.color.color_25304F);
        } else {
            checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
            tag.setSelected(false);
            row.setBackgroundTintList(R.color.transparent);
        }
        spilt.setVisibility(View.GONE);

        convertView.setEnabled(true);

        // The logo is reloaded from the channel's picture each time the row is built.
        Glide.with(logo.getContext()).load(item.getPic()).into(logo);

        return convertView;
    }

    public List<RechargeChannel> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setRechargeLimit(int limit) {
        rechargeLimit = limit;
    }

    public void setSelectedPosition(int selectPos) {
        selectedPosition = selectPos;
    }

    @Override
    public int getCount() {
        // Caps the list at one row: 0 items give 0, 1 gives 1, and 3 give 1, so only the first
        // channel is ever shown even though getSelectedItem can return others.
        return items.size() <= 1 ? items.size() : 1;
    }
}
