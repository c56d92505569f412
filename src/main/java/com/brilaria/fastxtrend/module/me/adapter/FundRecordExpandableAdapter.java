/*
 * Lists purchased card records in day sections for a sectioned expandable list. setRecords appends
 * incoming CardInfo items to the flat records list and regroups the whole list by day through
 * DateGroupUtil, so each refresh rebuilds the sections from everything loaded so far. clearRecords
 * empties both lists. Section headers take their title from the first record in the section. Each
 * row shows the card's price, kind and validity window, the purchase time and amount, plus a
 * refund line for status 3, and taps go to the listener set with setOnRecordClickListener.
 */
package com.brilaria.fastxtrend.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.me.fragment.MeHomeFragment;
import com.brilaria.fastxtrend.module.me.utils.DateGroupUtil;
import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.module.vipcard.adapter.PurchaseRecordAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.expandListView.BaseExpandableSectionAdapter;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class FundRecordExpandableAdapter extends BaseExpandableSectionAdapter {
    private static final String TAG = MoneyRecordExpandableAdapter.class.getSimpleName();
    private Context context;
    private MeHomeFragment meFragment;
    /**
     * One inner list per day section, and each is expected to be non-empty because headers read
     * element 0.
     */
    private List<List<CardInfo>> groupedRecords = new ArrayList<>();
    /**
     * Flat accumulation of every batch passed to setRecords, and regrouping always starts from
     * this list.
     */
    private List<CardInfo> records = new ArrayList<>();
    /**
     * Captured once at construction and prefixed to every price and amount shown.
     */
    private String symbol = "";

    public FundRecordExpandableAdapter(Context context, MeHomeFragment optionMeFrag) {
        this.context = context;
        this.meFragment = optionMeFrag;
        this.symbol = AppSettings.getInstance().getCurrencySymbol();
    }

    /**
     * Optional, and while it is null no click handler is set on rows.
     */
    private PurchaseRecordAdapter.OnRecordClickListener recordClickListener;

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        Context context = parent.getContext();
        // View-holder pattern: lookups run only for a newly inflated header, and recycled views
        // reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parent_money_record, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.groupName = convertView.findViewById(R.id.tv_group_name);
            groupHolder.container = convertView.findViewById(R.id.ll_item_money_record);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // The first record's group name stands for the whole day, which requires at least one
        // record per section.
        String groupName = groupedRecords.get(section).get(0).getGroupName();
        groupHolder.groupName.setText(ListItemStyles.INSTANCE.getGroupTitle(context, groupName));
        return convertView;
    }

    @Override
    public View getSectionItemView(int section, final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ChildViewHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fund_record_other_record, parent, false);
            childHolder.rootView = convertView.findViewById(R.id.rl_root);
            childHolder.nameText = convertView.findViewById(R.id.tv_name);
            childHolder.timeText = convertView.findViewById(R.id.tv_time);
            childHolder.priceText = convertView.findViewById(R.id.tv_price);
            childHolder.descText = convertView.findViewById(R.id.tv_desc);
            childHolder.lineView = convertView.findViewById(R.id.view_record_line);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        final ChildViewHolder childViewHolder = childHolder;
        final CardInfo d = groupedRecords.get(section).get(position);

        String cardName = "";
        // Card types 1, 2 and 11 map to named strings, and any other type leaves the name empty so
        // the label shows only price and dates.
        if (d.getCardType() == 1) {
            cardName = context.getString(R.string.s6_124);
        } else if (d.getCardType() == 2) {
            cardName = context.getString(R.string.s6_125);
        } else if (d.getCardType() == 11) {
            cardName = context.getString(R.string.s6_237);
        }

        // Example: symbol "$", eqPrice 10 and card type 1 give "$10 " plus the type-1 name and
        // "(start ~ end)", with both dates formatted by TimeUtils2.
        String name = symbol +  d.getEqPrice() + " " + cardName + " (" + TimeUtils2.formatDate(context, d.getStarTime()) + " ~ " + TimeUtils2.formatDate(context, d.getEndTime()) + ")";
        childHolder.nameText.setText(name);
        childHolder.timeText.setText(TimeUtils2.formatDateTime(context, d.getCreateTime()));
        childHolder.priceText.setText(symbol + d.getAmount());

        // Only status 3 shows the extra line, built from the symbol and the return amount, and
        // other statuses hide it because a recycled row may still show it.
        if (d.getStatus() == 3) {
            childHolder.descText.setVisibility(View.VISIBLE);
            childHolder.descText.setText(context.getString(R.string.s6_148, symbol, d.getReturnAmt()));
        } else {
            childHolder.descText.setVisibility(View.GONE);
        }
        // The listener is checked here and again inside the handler, since it can be replaced or
        // cleared between binding and the tap.
        if (recordClickListener != null) {
            childHolder.rootView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (recordClickListener != null) {
                        // Passes the position within the section, not an index across the whole
                        // list.
                        recordClickListener.onRecordClick(position, d);
                    }
                }
            });
        }
        int recordSize = groupedRecords.get(section).size();
        // The background depends on where the row sits in its section of recordSize rows, such as
        // first or last.
        ListItemStyles.INSTANCE.applyItemBackground(childHolder.rootView, position, recordSize);
        // The divider is hidden on every row this adapter binds.
        childHolder.lineView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Header views looked up once and cached in the convertView tag.
     */
    private class GroupViewHolder {
        private TextView groupName;
        private View container;
    }


    /**
     * Row views looked up once and cached in the convertView tag for reuse.
     */
    private class ChildViewHolder {
        private View rootView;
        private TextView nameText;
        private TextView timeText;
        private TextView priceText;
        private TextView descText;
        private View lineView;
    }

    public void clearRecords() {
        records.clear();
        groupedRecords.clear();
        notifyDataSetChanged();
    }

    public void setRecords(List<CardInfo> data) {
        // Null or empty input is ignored, leaving current records and sections untouched and
        // triggering no refresh.
        if (ListUtils.isEmpty(data)) {
            return;
        }
        records.addAll(data);
        this.groupedRecords = DateGroupUtil.groupVipCardsByDay(this.records);
        notifyDataSetChanged();
    }

    @Override
    public int getSectionItemCount(int section) {
        return groupedRecords.get(section).size();
    }

    @Override
    public Object getSectionItem(int section, int position) {
        return groupedRecords.get(section).get(position);
    }

    @Override
    public long getSectionItemId(int section, int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public int getSectionCount() {
        return groupedRecords.size();
    }

    /**
     * Returns the section's inner list itself rather than a copy.
     */
    public List<CardInfo> getSection(int section) {
        return groupedRecords.get(section);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FundRecordExpandableAdapter setOnRecordClickListener(PurchaseRecordAdapter.OnRecordClickListener listener) {
        this.recordClickListener = listener;
        return this;
    }
}
