/*
 * Lists cash-out records as date sections in an expandable section list. addRecords appends each
 * non-empty page to allRecords and then rebuilds groups from the whole accumulated list with
 * DateGrouper.groupByDate; clear empties both lists. Every count and lookup the list asks for
 * reads groups, so a section index is a position in that rebuilt list. getSectionView titles a
 * section from its first record. getChildView fills a row with amount, time and status, and opens
 * a detail dialog when the row is tapped.
 */
package com.brilaria.fastxtrend.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.logging.DebugLog;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.module.me.utils.DateGrouper;
import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.module.me.utils.WithdrawDetailDialog;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.expandListView.BaseExpandableSectionAdapter;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资金——提款记录adapter
 */
public class MoneyRecordAdapter extends BaseExpandableSectionAdapter {
    /**
     * Tag for the debug log written when a row is tapped.
     */
    private static final String TAG = MoneyRecordAdapter.class.getSimpleName();
    private Context context;
    /**
     * Sections of records, replaced wholesale on every addRecords; section and child indexes from
     * the list point into this structure.
     */
    private List<List<CashOutRecord>> groups = new ArrayList<>();
    /**
     * Keeps every record loaded so far, so regrouping after a new page covers earlier pages as
     * well as the new one.
     */
    private List<CashOutRecord> allRecords = new ArrayList<>();

    public MoneyRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reuses a recycled header view through its holder, or inflates a new one and attaches a
     * holder via setTag.
     */
    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parent_money_record, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupName = convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The title comes from the first record's group date, so a section must hold at least one
        // record or get(0) throws.
        String groupName = groups.get(section).get(0).getGroupDate();
        groupViewHolder.groupName.setText(ListItemStyles.INSTANCE.getGroupTitle(context, groupName));
        return convertView;
    }

    /**
     * Reuses or inflates a row, then binds the record at position within section; the listener is
     * reattached on every bind.
     */
    @Override
    public View getChildView(final int section, int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_money_record, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.rootLayout = convertView.findViewById(R.id.ll_child_root);
            childViewHolder.amountText = convertView.findViewById(R.id.tv_money_amount);
            childViewHolder.dateText = convertView.findViewById(R.id.tv_money_date);
            childViewHolder.statusText = convertView.findViewById(R.id.tv_record_status);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final CashOutRecord record = groups.get(section).get(position);
        // The text is a minus sign and a tab, then the currency, then the amount formatted by
        // DecimalUtils.
        childViewHolder.amountText.setText("-\t" + record.getCurrency() + DecimalUtils.formatAmountByMode(record.getAmount()));
        childViewHolder.dateText.setText(TimeUtils2.formatDateTime(context, record.getCreateTime()));
        // Status "3" gets color_FF4164 and every other status gets white. Both branches set the
        // colour because rows are recycled, and a reused row would otherwise keep the previous
        // record's colour.
        if ("3".equals(record.getStatus())) {
            childViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_FF4164));
        } else {
            childViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.white));
        }
        childViewHolder.statusText.setText(record.getStatusDesc());
        // The section size lets the background styling tell where this row sits within its
        // section.
        int listNum = groups.get(section).size();
        ListItemStyles.INSTANCE.applyItemBackground(childViewHolder.rootLayout, position, listNum);
        // A new listener is set on each bind so that it captures the record now shown, not one
        // from an earlier use of this recycled row.
        childViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                DebugLog.error(TAG, "进入详情咯!!!");
                // The parent's context is cast to BaseActivity, so the list must live in a
                // BaseActivity or the tap throws ClassCastException.
                new WithdrawDetailDialog((BaseActivity) context, record);
            }
        });
        return convertView;
    }

    public void clear() {
        allRecords.clear();
        groups.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty page returns without regrouping or notifying. Any other page regroups all
     * records loaded so far.
     */
    public void addRecords(List<CashOutRecord> records) {
        if (ListUtils.isEmpty(records)) {
            return;
        }
        allRecords.addAll(records);
        groups = DateGrouper.groupByDate(allRecords);
        notifyDataSetChanged();
    }

    @Override
    public int getChildCount(int section) {
        return groups.get(section).size();
    }

    @Override
    public Object getChild(int section, int position) {
        return groups.get(section).get(position);
    }

    @Override
    public long getChildId(int section, int position) {
        return 0L;
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    /**
     * Returns the section list held in groups itself, so changes made by the caller also change
     * what the adapter shows.
     */
    public List<CashOutRecord> getSectionRecords(int section) {
        return groups.get(section);
    }

    /**
     * Caches the header's title view so a recycled header skips findViewById.
     */
    private class GroupViewHolder {
        private TextView groupName;
    }

    /**
     * Caches the row's views so a recycled row skips findViewById.
     */
    private class ChildViewHolder {
        private LinearLayout rootLayout;
        private TextView amountText;
        private TextView dateText;
        private TextView statusText;
    }
}
