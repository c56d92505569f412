/*
 * Shows recharge channels as rows in an ArrayAdapter-backed list, one row per channel, with the
 * name, prompt, logo and an instant-payment label. The row at selectedPosition gets the checked
 * image and its tag label is marked selected. selectedPosition is set from outside and reset to 0
 * when replaceItems loads new channels, and getSelectedItem returns the channel at that index.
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
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewCache;
import com.brilaria.flashtrade.R;

import java.util.List;

public class RechargeTypeAdapter extends ArrayAdapter<RechargeChannel> {


    Context context;
    int selectedPosition = 0;
    /**
     * The list given to ArrayAdapter is kept here too, so both see the same contents, and the row
     * count comes from ArrayAdapter.
     */
    List<RechargeChannel> items;
    private int rechargeLimit;

    public RechargeTypeAdapter(Context context, int resource, List<RechargeChannel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    public RechargeChannel getSelectedItem() {
        // Null rather than an exception when the stored index no longer fits the list.
        if (selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    /**
     * Replaces the contents of the shared list and moves the check back to the first channel.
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
            // This row layout is used only when the list has no view to recycle.
            convertView = (LinearLayout) View.inflate(context, R.layout.item_recharge_type_content, null);
        }
        View row = ViewCache.findViewByIdCached(convertView, R.id.line_root);
        View checkView = ViewCache.findViewByIdCached(convertView, R.id.checkView);
        TextView name = ViewCache.findViewByIdCached(convertView, R.id.tv_title);
        TextView time = ViewCache.findViewByIdCached(convertView, R.id.tv_immediate_payment);
        // This local TextView hides the context field for the rest of the method; the inflation
        // above still uses the field.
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

        // Only a value of 1 shows the instant-payment label.
        if (item.getImmediate() != 1) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
        }
        // The tag's selected state switches with the check image, so state-based styling on the
        // tag follows the choice.
        if (selectedPosition == position) {
            checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
            tag.setSelected(true);
        } else {
            checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
            tag.setSelected(false);
        }

        convertView.setEnabled(true);

        // The logo image is requested again on every getView call, including for recycled views.
        Glide.with(logo.getContext()).load(item.getPic()).into(logo);

        return convertView;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setRechargeLimit(int limit) {
        rechargeLimit = limit;
    }

    /**
     * Stores the index without calling notifyDataSetChanged, so rows update when the list next
     * redraws.
     */
    public void setSelectedPosition(int selectPos) {
        selectedPosition = selectPos;
    }
}
