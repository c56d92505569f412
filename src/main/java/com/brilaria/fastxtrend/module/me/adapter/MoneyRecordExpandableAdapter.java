/*
 * Lists deposit records grouped into day sections for a sectioned expandable list. setRecords adds
 * to the flat records list and rebuilds groupedRecords through DateGroupUtil, and clearRecords
 * empties both. Each row shows amount, time, optional gift amount and a status, and records with
 * status "1" are treated as awaiting payment, with a deposit label, an optional discount banner
 * and a countdown. Tapping an unpaid row stores the section and position in the MeHomeFragment and
 * asks its funds view model to load recharge amounts, while other rows open a DepositDetailDialog.
 * Each countdown timer is kept in its view's tag so a recycled row can cancel the previous one
 * before binding.
 */
package com.brilaria.fastxtrend.module.me.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.tint.TintTextView;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import com.brilaria.fastxtrend.module.me.fragment.MeHomeFragment;
import com.brilaria.fastxtrend.module.me.utils.DateGroupUtil;
import com.brilaria.fastxtrend.module.me.utils.DepositDetailDialog;
import com.brilaria.fastxtrend.module.me.utils.ListItemStyles;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.StyleTagHandler;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.expandListView.BaseExpandableSectionAdapter;
import com.brilaria.flashtrade.R;
import app.logging.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MoneyRecordExpandableAdapter extends BaseExpandableSectionAdapter {
    private static final String TAG = MoneyRecordExpandableAdapter.class.getSimpleName();
    private Context context;
    private MeHomeFragment meFragment;
    private List<List<RechargeRecord>> groupedRecords = new ArrayList<>();
    private List<RechargeRecord> records = new ArrayList<>();
    /**
     * Makes "loss_gift_unpaid_show" log once per adapter instance, on the first unpaid row that
     * starts a countdown.
     */
    private boolean firstUnpaidShow = true;

    public MoneyRecordExpandableAdapter(Context context, MeHomeFragment optionMeFrag) {
        this.context = context;
        this.meFragment = optionMeFrag;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        Context context = parent.getContext();
        // View-holder pattern: the header view is inflated and looked up only once, then reused
        // through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parent_money_record, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.groupName = convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // The first record's group name titles the section, so every section must hold at least
        // one record.
        String groupName = groupedRecords.get(section).get(0).getGroupName();
        groupHolder.groupName.setText(ListItemStyles.INSTANCE.getGroupTitle(context, groupName));
        return convertView;
    }

    @Override
    public View getSectionItemView(final int section, final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ChildViewHolder childHolder = null;
        // Child views are looked up only when a row is newly inflated, and recycled rows read the
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_money_recharge_record, parent, false);
            childHolder = new ChildViewHolder();
            childHolder.contentLayout = convertView.findViewById(R.id.ll_child_root);
            childHolder.amountText = convertView.findViewById(R.id.tv_money_amount);
            childHolder.dateText = convertView.findViewById(R.id.tv_money_date);
            childHolder.depositText = convertView.findViewById(R.id.tv_record_deposit);
            childHolder.statusText = convertView.findViewById(R.id.tv_record_status);
            childHolder.rewardText = convertView.findViewById(R.id.tv_reward);
            childHolder.bannerLayout = convertView.findViewById(R.id.rlt_banner);
            childHolder.bannerText = convertView.findViewById(R.id.tv_banner_text);
            childHolder.countTimeText = convertView.findViewById(R.id.tv_count_time);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        final ChildViewHolder child = childHolder;
        final RechargeRecord record = groupedRecords.get(section).get(position);

        // Example: symbol "$" and amount 100 give "+ $" followed by 100 as formatted by
        // DecimalUtils.
        child.amountText.setText("+ " + record.getCurrencySymbol() + DecimalUtils.formatAmountByMode(record.getAmount()));
        child.dateText.setText(TimeUtils2.formatDateTime(context, record.getCreateTime()));

        // Hidden first so a recycled row does not keep a previous gift amount, and shown again
        // below only when a gift amount exists.
        child.rewardText.setVisibility(View.GONE);//礼金赠送
        // Status "3" gets red text and every other status gets white.
        if ("3".equals(record.getStatus())) {
            child.statusText.setTextColor(context.getResources().getColor(R.color.color_FF4164));

        } else if ("2".equals(record.getStatus())) {
            child.statusText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            child.statusText.setTextColor(context.getResources().getColor(R.color.white));
        }

        if (!StringUtils2.isEmpty(record.getGiftAmount())) {
            child.rewardText.setVisibility(View.VISIBLE);//礼金赠送

            child.rewardText.setText("+ " + record.getCurrencySymbol() +
                    DecimalUtils.formatAmountByMode(record.getGiftAmount()));
        }

        // Unpaid rows hide the status text and show the deposit label, and the show event is
        // logged on every bind, so scrolling the row back into view logs again.
        if ("1".equals(record.getStatus())) {
            child.depositText.setVisibility(View.VISIBLE);
            child.statusText.setVisibility(View.GONE);
            AnalyticsTracker.logEvent(context, "deposit_record_unpaid_show");
        } else {
            child.statusText.setText(record.getStatusText());
            child.depositText.setVisibility(View.GONE);
            child.statusText.setVisibility(View.VISIBLE);
        }
        int recordSize = groupedRecords.get(section).size();
        // App的样式设置
        ListItemStyles.INSTANCE.applyItemBackground(child.contentLayout, position, recordSize);


        // The listener captures this bind's record, section and position, and rebinding the view
        // replaces it.
        child.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                DebugLog.debug(TAG, "进入详情咯!!!");
                if ("1".equals(record.getStatus())) {
                    // Stored on the fragment so it can tell which record was tapped once the
                    // recharge amounts load.
                    meFragment.selectedGroup = section;
                    meFragment.selectedChild = position;
                    meFragment.fundsViewModel.loadRechargeAmounts();
                    // Unpaid records with a discount text log a different event from those without
                    // one.
                    if ("1".equals(record.getStatus())) {//待支付
                        if (StringUtils2.isNotEmpty(record.getDiscountText())) {//折扣不为空
                            AnalyticsTracker.logEvent(context, "loss_gift_unpaid_click");
                        } else {
                            AnalyticsTracker.logEvent(context, "deposit_record_unpaid_click");
                        }
                    } else {
                        AnalyticsTracker.logEvent(context, "deposit_record_unpaid_click");
                    }

                } else {//展示明细列表数据
                    // The cast requires the list's context to be a BaseActivity.
                    new DepositDetailDialog((BaseActivity) context, record);
                }
            }
        });


        // Banner and countdown are reset on every bind and turned back on below only for unpaid
        // records.
        child.bannerLayout.setVisibility(View.GONE);
        child.countTimeText.setVisibility(View.GONE);
        // A recycled view may still carry the timer of a previous record, and cancelling it stops
        // that timer from writing into this row.
        if (child.countTimeText.getTag() != null && child.countTimeText.getTag() instanceof CountDownHelper) {
            CountDownHelper timer = (CountDownHelper) child.countTimeText.getTag();
            timer.cancel();
            child.countTimeText.setTag(null);
        }
        if ("1".equals(record.getStatus())) {//待支付
            // A missing or unparseable countdown becomes 0, which skips the timer.
            long pay_minute = NumberUtils.parseLong(record.getPayCountdown(), 0L);
            // The parsed value goes to CountDownHelper as the total with 1000 as the step, and
            // values under 1000 show no countdown.
            if (pay_minute >= 1000) {
                child.countTimeText.setVisibility(View.VISIBLE);
                if (firstUnpaidShow) {
                    firstUnpaidShow = false;
                    AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_unpaid_show");
                }
                CountDownHelper timer = new CountDownHelper(BaseActivity.getOptionTradeMainAct(), child.countTimeText, pay_minute, 1000) {

                    @Override
                    public String formatTime(int millisUntilFinished) {
                        // Splits the remaining value into hour, minute and second parts joined by
                        // colons, e.g. parts "01", "05" and "09" give "01:05:09", and fewer than
                        // three parts give an empty string.
                        String[] minutes = TimeUtils2.splitHourMinuteSecond(millisUntilFinished);
                        if (minutes.length >= 3) {
                            return minutes[0] + ":" + minutes[1] + ":" + minutes[2];
                        } else {
                            return "";
                        }
                    }
                }.setCountDownListener(new CountDownHelper.CountDownListener() {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // On finish the countdown and banner are hidden and the fragment is asked
                        // to refresh its data.
                        if (child.countTimeText != null)
                            child.countTimeText.setVisibility(View.GONE);
                        if (child.bannerLayout != null)
                            child.bannerLayout.setVisibility(View.GONE);
                        if (meFragment != null)
                            meFragment.refreshVersionInfo();
                    }
                });
                // Uses the same red while counting and after finishing.
                timer.setCountingColor(R.color.color_FF4164).setFinishedColor(R.color.color_FF4164);
                timer.start();
                // Kept in the tag so the next bind of this view can find and cancel it.
                child.countTimeText.setTag(timer);
            }
            // The discount banner is parsed as HTML, with StyleTagHandler handling tags that Html
            // does not support itself.
            if (StringUtils2.isNotEmpty(record.getDiscountText())) {//折扣不为空
                child.bannerLayout.setVisibility(View.VISIBLE);
                child.bannerText.setText(Html.fromHtml(StringUtils2.nullToEmpty(record.getDiscountText()), null, new StyleTagHandler()));
            }
        }

        return convertView;
    }

    private class GroupViewHolder {
        private TextView groupName;
    }


    private class ChildViewHolder {
        private LinearLayout contentLayout;
        private TextView amountText;
        private TextView dateText;

        private TintTextView depositText;//存入
        private TintTextView statusText;//提现状态 + 支付状态


        private TextView rewardText;//礼金赠送

        private RelativeLayout bannerLayout;
        private TextView bannerText;

        private TextView countTimeText;
    }

    public void clearRecords() {
        records.clear();
        groupedRecords.clear();
        notifyDataSetChanged();
    }

    public void setRecords(List<RechargeRecord> data) {
        // Null or empty input is ignored, leaving current records and sections unchanged.
        if (ListUtils.isEmpty(data)) {
            return;
        }
        records.addAll(data);
        // Regroups the full accumulated list, not just the new batch, so a day split across
        // batches ends up in one section.
        this.groupedRecords = DateGroupUtil.groupMeRecordsByDay(this.records);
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
    public List<RechargeRecord> getSection(int section) {
        return groupedRecords.get(section);
    }
}
