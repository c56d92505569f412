/*
 * Shows CardTemplate entries as an icon and a name, switching to a separate layout when the list
 * holds exactly one entry. setDataAndNotify fixes the mode for the whole list, and both
 * getItemLayout and getItemViewType read it.
 */
package com.brilaria.fastxtrend.module.profile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

import app.model.CardTemplate;

public class PoiFirstAdapter extends BaseListAdapter<CardTemplate, CommonViewHolder> {

    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_ONE = 0x01;

    private int itemMode = TYPE_DEFAULT;

    public PoiFirstAdapter(List<CardTemplate> dataList) {
        super(dataList);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, CardTemplate cardTemplate) {
        ImageView img = holder.findView(R.id.iv_poi_first);
        TextView title = holder.findView(R.id.tv_poi_first);
        if (cardTemplate != null) {
            // Glide loads the icon asynchronously into img using the base class's context.
            Glide.with(context).load(cardTemplate.getIcon()).into(img);
            title.setText(cardTemplate.getName());
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        if(itemMode == TYPE_ONE){
            return R.layout.item_fv_poi_first_one;
        }
        return R.layout.item_fv_poi_first;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the mode as the view type keeps RecyclerView from reusing holders inflated
        // with the other layout.
        if(itemMode == TYPE_ONE){
            return TYPE_ONE;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public void setDataAndNotify(List<CardTemplate> dateList, RecyclerView recyclerView) {
        // Set before super so that the refresh already sees the new mode: a one-element list gets
        // TYPE_ONE, while a null, empty or longer list gets TYPE_DEFAULT.
        if(dateList != null && dateList.size() == 1){
            itemMode = TYPE_ONE;
        } else{
            itemMode = TYPE_DEFAULT;
        }

        super.setDataAndNotify(dateList, recyclerView);
    }
}
