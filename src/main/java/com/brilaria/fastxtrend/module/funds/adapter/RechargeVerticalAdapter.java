/*
 * Shows every recharge channel as a vertical row in an ArrayAdapter-backed list, with the name,
 * prompt, logo and an instant-payment label, and a separator below each row except the last. The
 * row at selectedPosition gets the checked image and a selected tag. All rows get the same
 * background tint. Selection is set from outside and reset to 0 by replaceItems, and
 * getSelectedItem returns the channel at that index.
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

public class RechargeVerticalAdapter extends ArrayAdapter<RechargeChannel> {


    Context context;
    int selectedPosition = 0;
    /**
     * The same list instance backs ArrayAdapter, so replaceItems changes what both read.
     */
    List<RechargeChannel> items;
    private int rechargeLimit;

    public RechargeVerticalAdapter(Context context, int resource, List<RechargeChannel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    public RechargeChannel getSelectedItem() {
        // For an index at or past the size, for example 0 on an empty list, null is returned.
        if (selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    /**
     * Rewrites the shared list in place and returns the selection to the first entry.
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
            convertView = (LinearLayout) View.inflate(context, R.layout.item_recharge_content_vertical, null);
        }
        TintLinearLayout row = (TintLinearLayout) ViewCache.findViewByIdCached(convertView, R.id.line_root);
        View checkView = ViewCache.findViewByIdCached(convertView, R.id.checkView);
        TextView name = ViewCache.findViewByIdCached(convertView, R.id.tv_title);
        TextView time = ViewCache.findViewByIdCached(convertView, R.id.tv_immediate_payment);
        // The local TextView named context hides the field from here on; the inflation above still
        // uses the Context field.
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

        // The instant-payment label is visible only when getImmediate returns 1.
        if (item.getImmediate() != 1) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
        }
        // Every row gets the same tint, so the check image and tag state alone show which row is
        // chosen.
        row.setBackgroundTintList(R.color.color_25304F);
        if (selectedPosition == position) {
            checkView.setBackgroundResource(R.mipmap.ck_check_02);
            tag.setSelected(true);
        } else {
            checkView.setBackgroundResource(R.mipmap.ck_no_check_02);
            tag.setSelected(false);
        }
        // 最后一项不显示分割线
        if (position == items.size() - 1) {
            spilt.setVisibility(View.GONE);
        } else {
            spilt.setVisibility(View.VISIBLE);
        }

        convertView.setEnabled(true);

        // The channel picture is loaded into the logo on each getView call.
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
        // Every channel gets a row.
        return items.size();
    }
}
