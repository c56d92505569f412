/*
 * Binds a list of DailyReward entries into cells inflated from item_check_in_reward, with one cell
 * per list entry as reported by getDataCount. The constructor stores the list and a 1-based index
 * for today. getItemViewType gives position 6 its own view type, which onCreateDataViewHolder uses
 * to size that cell. onBindViewHolder fills each cell in three passes that each overwrite earlier
 * styling: the reward text by user state, then colours by whether the row is today, then the
 * status icon.
 */
package com.brilaria.fastxtrend.module.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.tint.TintLinearLayout;
import com.blankj.utilcode.util.ConvertUtils;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.checkin.entity.DailyReward;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

public class CheckInRewardAdapter extends HeaderFooterAdapter {

    Context context;
    List<DailyReward> items;
    /**
     * 1-based, while positions are 0-based: bind compares todayIndex - 1 with position, so today =
     * 3 highlights position 2, and today = 0 highlights no cell.
     */
    int todayIndex;

    public CheckInRewardAdapter(Context context, List<DailyReward> data, int today) {
        this.context = context;
        this.items = data;
        this.todayIndex = today;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int type) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_check_in_reward, parent, false);
        // Type 110 is only returned by getItemViewType for position 6 (the seventh cell), so only
        // that cell has its width set to 70dp; every other cell keeps the width from the inflated
        // layout.
        if (type == 110) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = ConvertUtils.dp2px(70);
            layout.setLayoutParams(params);
        }
        return new RewardViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a RewardViewHolder is left untouched.
        if (holder instanceof RewardViewHolder) {
            RewardViewHolder rewardHolder = ((RewardViewHolder) holder);
            DailyReward reward = items.get(position);
            rewardHolder.weekText.setText(String.valueOf(reward.getDay()));
            // Tourists and logged-in users get a 12dp top margin and the symbol and formatted
            // amount on two lines; everyone else gets the symbol joined directly to the raw amount
            // string, with no margin change.
            if (AppSettings.getInstance().isTourist() || AppSettings.getInstance().isLoggedIn()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rewardHolder.rewardText.getLayoutParams();
                params.setMargins(0, (int) context.getResources().getDimension(R.dimen.margin_12dp), 0, 0);
                rewardHolder.rewardText.setLayoutParams(params);
                rewardHolder.rewardText.setText(AppSettings.getInstance().getSymbol() + "\n" + DecimalUtils.formatAmountByMode(reward.getRewardAmount()));
            } else {
                rewardHolder.rewardText.setText(AppSettings.getInstance().getSymbol() + reward.getRewardAmount());
            }

            // Both branches set selection and every colour, so a recycled holder never keeps the
            // previous row's today styling.
            if (todayIndex - 1 == position) {
                rewardHolder.topLayout.setSelected(true);
                rewardHolder.bottomLayout.setSelected(true);
                rewardHolder.splitView.setBackgroundColor(context.getResources().getColor(R.color.white));
                rewardHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_182440));
                rewardHolder.weekText.setTextColor(context.getResources().getColor(R.color.color_182440));
                rewardHolder.rewardText.setTextColor(context.getResources().getColor(R.color.color_00C075));
            } else {
                rewardHolder.topLayout.setSelected(false);
                rewardHolder.bottomLayout.setSelected(false);
                rewardHolder.splitView.setBackgroundColor(context.getResources().getColor(R.color.color_283861));
                rewardHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_536699));
                rewardHolder.weekText.setTextColor(context.getResources().getColor(R.color.color_536699));
                rewardHolder.rewardText.setTextColor(context.getResources().getColor(R.color.color_92ACFF));
            }

            // Complete and missed rows override the reward colour just set, so even a non-today
            // row shows color_00C075 once finished or missed. Complete is checked first, so a row
            // that is both complete and missed shows the complete icon.
            if (reward.getStatus() == DailyReward.Companion.getStatusComplete()) {
                rewardHolder.taskIcon.setVisibility(View.VISIBLE);
                rewardHolder.taskIcon.setImageResource(R.mipmap.icon_check_in_complete);
                rewardHolder.rewardText.setTextColor(context.getResources().getColor(R.color.color_00C075));
            } else if (reward.isMissed()) {
                rewardHolder.taskIcon.setVisibility(View.VISIBLE);
                rewardHolder.taskIcon.setImageResource(R.mipmap.icon_check_in_miss);
                rewardHolder.rewardText.setTextColor(context.getResources().getColor(R.color.color_00C075));
            } else {
                // With no locked tasks the icon is INVISIBLE rather than GONE, which keeps its
                // space in the layout.
                if (reward.getLockedTaskCount() > 0) {
                    // locked
                    rewardHolder.taskIcon.setVisibility(View.VISIBLE);
                    rewardHolder.taskIcon.setImageResource(R.mipmap.icon_check_in_lock);
                } else {
                    // hidden
                    rewardHolder.taskIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 6 maps to type 110, which onCreateDataViewHolder widens to 70dp; other
        // positions take the base adapter's type.
        if (position == 6) {
            return 110;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Looks up the cell's child views once per inflated layout so that bind only sets text,
     * colours and icons.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {

        private TintLinearLayout topLayout;
        private TintLinearLayout bottomLayout;
        private View splitView;
        private TextView dayText;
        private TextView weekText;
        private TextView rewardText;
        private ImageView taskIcon;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.ll_top);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
            splitView = itemView.findViewById(R.id.view_spilt);
            dayText = itemView.findViewById(R.id.tv_day_text);
            weekText = itemView.findViewById(R.id.tv_day_of_week);
            rewardText = itemView.findViewById(R.id.tv_reward);
            taskIcon = itemView.findViewById(R.id.iv_check_in_task);
        }
    }
}
