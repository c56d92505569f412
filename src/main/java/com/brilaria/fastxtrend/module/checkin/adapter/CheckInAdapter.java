/*
 * Binds a list of CheckInTask rows into a RecyclerView through HeaderFooterAdapter, which obtains
 * data holders and the row count through onCreateDataViewHolder and getDataCount. Each bind first
 * resets the optional parts of the row, then picks a layout by task type (a kind with no progress
 * bar, a count-based kind and an amount-based kind) and by status, setting button text, tint and
 * icon and logging a show event per state. Button taps are passed as the bound position to one
 * OnItemClickListener. The list is held by reference and replaced through setItems, which rebinds
 * every row.
 */
package com.brilaria.fastxtrend.module.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.language.AppTextView;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInTask;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

public class CheckInAdapter extends HeaderFooterAdapter {

    Context context;
    List<CheckInTask> items;

    public CheckInAdapter(Context context, List<CheckInTask> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Every data row inflates the same item layout, whatever the viewType.
        View view = LayoutInflater.from(context).inflate(R.layout.item_daily_check_in, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TaskViewHolder h = (TaskViewHolder) holder;
        // position is used directly as the index into items.
        CheckInTask checkInTask = items.get(position);

        h.rewardView.setText(checkInTask.getReward());
        // FLAG_VALUE_1 selects the s5_65 description; any other reward type gets s5_90.
        if(checkInTask.getRewardType() == CheckInTask.FLAG_VALUE_1){
            h.rewardDescView.setText(context.getString(R.string.s5_65));
        }else{
            h.rewardDescView.setText(context.getString(R.string.s5_90));
        }
        // Holders are recycled, so the button, progress block and both description lines are
        // hidden first; without this, a row could keep a button from a previous task.
        h.progressLayout.setVisibility(View.GONE);
        h.button.setVisibility(View.GONE);
        h.descView.setVisibility(View.GONE);
        h.notOpenDescView.setVisibility(View.GONE);
        h.receiveNumView.setText(context.getString(R.string.s5_89,checkInTask.getCompleteNum()));
        // The description colour is reset because the not-open branches change it to a lighter
        // colour.
        h.descView.setTextColor(context.getResources().getColor(R.color.color_AAB0BE));

        // TASK_KIND_1 rows keep the progress block hidden and show only a status button or icon.
        if(checkInTask.getTaskType() == CheckInTask.TASK_KIND_1){
            h.taskNameView.setText(context.getString(R.string.s5_91));
            // STATUS_3 shows an orange button with s5_1 and hides the tips icon.
            if(checkInTask.getStatus() == CheckInTask.STATUS_3){
                h.tipsIcon.setVisibility(View.GONE);
                h.button.setText(context.getString(R.string.s5_1));
                h.button.setVisibility(View.VISIBLE);
                h.button.setBackgroundTintList(R.color.color_FFA035);
                AnalyticsTracker.logEvent(context,"checkin_v3_checkin_show");
            }else if(checkInTask.getStatus() == CheckInTask.STATUS_1){
                h.tipsIcon.setVisibility(View.VISIBLE);
                h.tipsIcon.setImageResource(R.mipmap.icon_task_complete);
                h.descView.setVisibility(View.VISIBLE);
                h.descView.setText(checkInTask.getCompleteText());
                if(checkInTask.getRewardType() == CheckInTask.FLAG_VALUE_2){
                    h.button.setText(context.getString(R.string.s2_1));
                    h.button.setBackgroundTintList(R.color.color_527DFF);
                    h.button.setVisibility(View.VISIBLE);
                }
            }else if(checkInTask.getStatus() == CheckInTask.STATUS_2){
                h.tipsIcon.setVisibility(View.VISIBLE);
                h.tipsIcon.setImageResource(R.mipmap.icon_task_complete);
                h.descView.setVisibility(View.VISIBLE);
                h.descView.setText(checkInTask.getCompleteText());
                if(checkInTask.getRewardType() == CheckInTask.FLAG_VALUE_2){
                    h.button.setText(context.getString(R.string.s2_1));
                    h.button.setBackgroundTintList(R.color.color_527DFF);
                    h.button.setVisibility(View.VISIBLE);
                }
            }else if(checkInTask.getStatus() == CheckInTask.FLAG_VALUE_0){
                h.tipsIcon.setVisibility(View.VISIBLE);
                h.tipsIcon.setImageResource(R.mipmap.icon_task_clock);
                h.descView.setVisibility(View.VISIBLE);
                h.descView.setText(context.getString(R.string.s5_97));
                h.descView.setTextColor(context.getResources().getColor(R.color.color_C7D5FF));
                h.notOpenDescView.setVisibility(View.VISIBLE);
            }
        }
        else{
            // Any task type other than TASK_KIND_1 shows the progress block; TASK_KIND_2 counts
            // trades and every other type counts trade amount.
            h.progressLayout.setVisibility(View.VISIBLE);
            if(checkInTask.getTaskType() == CheckInTask.TASK_KIND_2){
                h.completeTaskNumView.setText((checkInTask.getTradeNum()));
                // The total is shown with a leading "/" after the completed count, for example "3"
                // then "/10".
                h.totalTaskNumView.setText("/" + checkInTask.getCondition());
                h.taskNameView.setText(context.getString(R.string.s5_93, checkInTask.getCondition()));
                // Progress percentage, kept between 4 and 100 so the bar always shows a sliver
                double progress = (0 == DecimalUtils.parseAmount(checkInTask.getTradeNum()))? 4 : DecimalUtils.divide2(DecimalUtils.parseAmount(checkInTask.getTradeNum()),
                        DecimalUtils.parseAmount(checkInTask.getCondition())) * 100;
                // Worked example: a quotient of 1.2 gives 120, which is cut to 100; a quotient of
                // 0.02 gives 2, which is raised to 4. A trade count that parses to zero skips the
                // division and starts at 4.
                if(progress > 100){
                    progress = 100;
                }else if(progress < 4){
                    progress = 4;
                }
                // The int cast truncates, so 37.9 becomes 37.
                h.progressBar.setProgress((int)progress);
                if(checkInTask.getStatus() == CheckInTask.STATUS_3){
                    h.tipsIcon.setVisibility(View.GONE);
                    h.button.setText(context.getString(R.string.s2_1));
                    h.button.setVisibility(View.VISIBLE);
                    h.button.setBackgroundTintList(R.color.color_527DFF);
                    AnalyticsTracker.logEvent(context,"checkin_v3_mun_doing_show");
                }else if(checkInTask.getStatus() == CheckInTask.STATUS_1){
                    h.tipsIcon.setVisibility(View.GONE);
                    h.button.setText(context.getString(R.string.s6_55));
                    h.button.setVisibility(View.VISIBLE);
                    h.button.setBackgroundTintList(R.color.color_FFA035);
                    h.descView.setVisibility(View.GONE);
                    AnalyticsTracker.logEvent(context,"checkin_v3_mun_award_show");
                }else if(checkInTask.getStatus() == CheckInTask.STATUS_2){
                    h.tipsIcon.setVisibility(View.VISIBLE);
                    h.tipsIcon.setImageResource(R.mipmap.icon_task_complete);
                    h.descView.setVisibility(View.VISIBLE);
                    h.descView.setText(checkInTask.getCompleteText());
                    if(checkInTask.getRewardType() == CheckInTask.FLAG_VALUE_2){
                        h.button.setText(context.getString(R.string.s2_1));
                        h.button.setVisibility(View.VISIBLE);
                        h.button.setBackgroundTintList(R.color.color_527DFF);
                    }
                    AnalyticsTracker.logEvent(context,"checkin_v3_mun_done_show");
                }else if(checkInTask.getStatus() == CheckInTask.FLAG_VALUE_0){
                    h.tipsIcon.setVisibility(View.VISIBLE);
                    h.tipsIcon.setImageResource(R.mipmap.icon_task_clock);
                    h.descView.setVisibility(View.VISIBLE);
                    h.descView.setText(context.getString(R.string.s5_97));
                    h.descView.setTextColor(context.getResources().getColor(R.color.color_C7D5FF));
                    h.notOpenDescView.setVisibility(View.VISIBLE);
                }
            }else{
                // The amount-based kind trims trailing zeros from the trade amount, and its name
                // combines the currency name from AppSettings with the condition.
                h.completeTaskNumView.setText(DecimalUtils.trimTrailingZeros(checkInTask.getTradeAmount()));
                h.totalTaskNumView.setText("/" + checkInTask.getCondition());
                h.taskNameView.setText(context.getString(R.string.s5_92, AppSettings.getInstance().getCurrencyName(), checkInTask.getCondition()));
                // The same 4-to-100 clamp applies, based on trade amount instead of trade count.
                double progress = (0 == DecimalUtils.parseAmount(checkInTask.getTradeAmount()))? 4 : DecimalUtils.divide2(DecimalUtils.parseAmount(checkInTask.getTradeAmount()),
                        DecimalUtils.parseAmount(checkInTask.getCondition())) * 100;
                if(progress > 100){
                    progress = 100;
                }else if(progress < 4){
                    progress = 4;
                }
                h.progressBar.setProgress((int)progress);
                if(checkInTask.getStatus() == CheckInTask.STATUS_3){
                    h.tipsIcon.setVisibility(View.GONE);
                    h.button.setText(context.getString(R.string.s2_1));
                    h.button.setVisibility(View.VISIBLE);
                    h.button.setBackgroundTintList(R.color.color_527DFF);
                    AnalyticsTracker.logEvent(context,"checkin_v3_amount_doing_show");
                }else if(checkInTask.getStatus() == CheckInTask.STATUS_1){
                    h.tipsIcon.setVisibility(View.GONE);
                    h.button.setText(context.getString(R.string.s6_55));
                    h.button.setVisibility(View.VISIBLE);
                    h.button.setBackgroundTintList(R.color.color_FFA035);
                    h.descView.setVisibility(View.GONE);
                    AnalyticsTracker.logEvent(context,"checkin_v3_amount_award_show");
                }else if(checkInTask.getStatus() == CheckInTask.STATUS_2){
                    h.tipsIcon.setVisibility(View.VISIBLE);
                    h.tipsIcon.setImageResource(R.mipmap.icon_task_complete);
                    h.descView.setVisibility(View.VISIBLE);
                    h.descView.setText(checkInTask.getCompleteText());
                    if(checkInTask.getRewardType() == CheckInTask.FLAG_VALUE_2){
                        h.button.setText(context.getString(R.string.s2_1));
                        h.button.setVisibility(View.VISIBLE);
                        h.button.setBackgroundTintList(R.color.color_527DFF);
                    }
                    AnalyticsTracker.logEvent(context,"checkin_v3_amount_done_show");
                }else if(checkInTask.getStatus() == CheckInTask.FLAG_VALUE_0){
                    h.tipsIcon.setVisibility(View.VISIBLE);
                    h.tipsIcon.setImageResource(R.mipmap.icon_task_clock);
                    h.descView.setVisibility(View.VISIBLE);
                    h.descView.setText(context.getString(R.string.s5_97));
                    h.descView.setTextColor(context.getResources().getColor(R.color.color_C7D5FF));
                    h.notOpenDescView.setVisibility(View.VISIBLE);
                }
            }
        }

        // A new listener is set on each bind and captures this bind's position; each click is
        // recorded by ClickTracker before it is forwarded.
        h.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks, and a null listener makes the tap a no-op.
                OnItemClickListener listener = CheckInAdapter.this.itemClickListener2;
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    /**
     * Replaces the list reference and rebinds all rows; the caller's list is then shared with the
     * adapter.
     */
    public void setItems(List<CheckInTask> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getDataCount() {
        // Counts only data items; header and footer counting is left to HeaderFooterAdapter.
        return items.size();
    }

    public List<CheckInTask> getItems() {
        return items;
    }

    /**
     * Single listener for all row buttons, set through setOnItemClickListener.
     */
    OnItemClickListener itemClickListener2;

    public interface OnItemClickListener {
        void onClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener2 = listener;
    }

    /**
     * Looks up every row view once, so binding only updates content and visibility.
     */
    class TaskViewHolder extends ClickableViewHolder {

        private final TextView rewardView;
        private final TextView rewardDescView;
        private final TextView receiveNumView;
        private final TextView taskNameView;
        private View progressLayout;
        private final ProgressBar progressBar;
        private final TextView completeTaskNumView;
        private final TextView totalTaskNumView;
        private final TextView descView;
        private final TextView notOpenDescView;
        AppTextView button;
        private ImageView tipsIcon;

        public TaskViewHolder(View itemView) {
            super(itemView);
            tipsIcon = itemView.findViewById(R.id.iv_tips);
            rewardView = itemView.findViewById(R.id.tv_reward);
            rewardDescView = itemView.findViewById(R.id.tv_reward_desc);
            receiveNumView = itemView.findViewById(R.id.tv_receive_num);
            taskNameView = itemView.findViewById(R.id.tv_task_name);
            progressLayout = itemView.findViewById(R.id.ll_progress);
            // The progress bar id is taken from com.facebook.R rather than the app's own R class.
            progressBar = itemView.findViewById(com.facebook.R.id.progress_bar);
            completeTaskNumView = itemView.findViewById(R.id.tv_complete_task_num);
            totalTaskNumView = itemView.findViewById(R.id.tv_total_task_num);
            descView = itemView.findViewById(R.id.tv_desc);
            notOpenDescView = itemView.findViewById(R.id.tv_not_open_desc);
            button = itemView.findViewById(R.id.tv_button);
        }
    }
}
