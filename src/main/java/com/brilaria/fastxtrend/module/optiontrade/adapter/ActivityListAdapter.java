/*
 * Lists activity entries with an icon, a name, an arrow and a red dot. The adapter keeps its own
 * copy of the entries. An entry's link is resolved through ActivityRouter to a type name. Only
 * "tradeRank" and "leverageRank" entries can be highlighted as selected, and they hide the arrow.
 * The red dot comes from the entry's flags and, for user-card links, from a per-user stored
 * preference.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.PreferenceUtils;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.optiontrade.entity.ActivityEntry;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends HeaderFooterAdapter {

    /**
     * The adapter's own list. The constructor and setItems copy into it instead of keeping the
     * caller's list.
     */
    List<ActivityEntry> items = new ArrayList<>();
    Context context;
    /**
     * -1 means no row is selected.
     */
    int selectedPosition = -1;

    /**
     * A null or empty input leaves the adapter with no entries.
     */
    public ActivityListAdapter(Context context,List<ActivityEntry> activityEntryList) {
        this.context = context;
        if (activityEntryList != null && activityEntryList.size() > 0) {
            items.addAll(activityEntryList);
        }
    }

    @Override
    public ActivityEntry getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityViewHolder) {
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
            final ActivityEntry item = items.get(position);
            String name = item.getLink();
            name = ActivityRouter.getActivityType(context, name);
            // A row is highlighted only when it is the selected position and its link resolves to
            // a rank type. Selecting any other row leaves every row in the normal colour.
            if (position == selectedPosition && ("tradeRank".equals(name) || "leverageRank".equals(name))) {
                viewHolder.rootView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_25304F));
            } else {
                viewHolder.rootView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_182039));
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.nameView.getLayoutParams();
            // Rank rows have no arrow, so the name gets the wider 12dp right margin. Other rows
            // keep 6dp to leave room for the arrow.
            if ("tradeRank".equals(name) || "leverageRank".equals(name)) {
                viewHolder.arrowView.setVisibility(View.GONE);
                layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_12dp);
            } else {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_6dp);
            }
            viewHolder.nameView.setLayoutParams(layoutParams);
            // For unRed == 1, a user-card link hides the dot only when the current user's stored
            // value is non-empty and otherRed is not 1. Other links always show the dot. The show
            // event is logged on every bind of a user-card row.
            if (item.getUnRed() == 1) {
                if (item.getLink().contains("userCard")) {
                    AnalyticsTracker.logEvent(context, "activity_card_show");
                    // The key appends the current user id, so each user has a separate record.
                    String userCardActivity = PreferenceUtils.getString(context, "key_user_card_red" + UserInfoDao.getCurrentUserId());
                    if (!StringUtils2.isEmpty(userCardActivity) && item.getOtherRed() != 1) {
                        viewHolder.redDotView.setVisibility(View.GONE);
                    } else {
                        viewHolder.redDotView.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.redDotView.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.redDotView.setVisibility(View.GONE);
            }
            viewHolder.nameView.setText(item.getActiveName());
            // Types other than 2, 3, 4, 5 and 99 clear the icon, so a recycled row does not keep
            // the background of the entry it showed before.
            if (2 == item.getType()) {
                viewHolder.iconView.setBackground(ContextCompat.getDrawable(viewHolder.iconView.getContext(), R.mipmap.icon_activity_quick_trade));
            } else if (3 == item.getType()) {
                viewHolder.iconView.setBackground(ContextCompat.getDrawable(viewHolder.iconView.getContext(), R.mipmap.icon_activity_large_market_trade));
            } else if (4 == item.getType()){
                viewHolder.iconView.setBackground(ContextCompat.getDrawable(viewHolder.iconView.getContext(), R.mipmap.icon_activity_gift_profit_trade));
            } else if (5 == item.getType()) {
                viewHolder.iconView.setBackground(ContextCompat.getDrawable(viewHolder.iconView.getContext(), R.mipmap.optiontrade_act_sign_in));
            } else if (99 == item.getType()) {
                viewHolder.iconView.setBackground(ContextCompat.getDrawable(viewHolder.iconView.getContext(), R.mipmap.icon_activity_questionnaire));
            } else {
                viewHolder.iconView.setBackground(null);
            }

        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Re-selecting the current position returns early and skips a full refresh.
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setItems(List<ActivityEntry> items) {
        // A null or empty list is ignored, so the previous entries stay. This method cannot clear
        // the list.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the internal list itself. Changing it changes what the adapter shows without a
     * notify.
     */
    public List<ActivityEntry> getItems() {
        return items;
    }



    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_activity_list_item, parent, false);
        return new ActivityViewHolder(view);
    }

    private class ActivityViewHolder extends ClickableViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private ImageView arrowView;
        private ImageView redDotView;
        private View rootView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_activity_root);
            iconView = itemView.findViewById(R.id.iv_activity_icon);
            nameView = itemView.findViewById(R.id.iv_activity_name);
            arrowView = itemView.findViewById(R.id.iv_activity_arrow);
            redDotView = itemView.findViewById(R.id.iv_activity_icon_red);
        }
    }
}
