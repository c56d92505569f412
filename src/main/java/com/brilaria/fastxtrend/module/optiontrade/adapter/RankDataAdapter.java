/*
 * Shows a ranking of users, one row each, with a rank badge or number, an avatar loaded through
 * Glide with a circle crop, a nickname, a formatted profit and a reward. setData replaces the list
 * contents and refreshes, and clearData empties the list and refreshes. The first three positions
 * show rank images on one background tint; later positions show a numeric rank on another tint.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.lib.tint.TintLinearLayout;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankListResult;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class RankDataAdapter extends HeaderFooterAdapter {
    /**
     * Never null: it is created here and only cleared and refilled, never reassigned.
     */
    List<RankListResult.RankUser> rankList = new ArrayList<>();
    Context context;

    public RankDataAdapter(Context ctx) {
        context = ctx;
    }

    public void clearData() {
        rankList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the position is at or past the end of the list, instead of throwing.
        if (rankList != null && position < rankList.size()) {
            return rankList.get(position);
        }
        return null;
    }

    /**
     * Elements are copied into the owned list, so later changes to the caller's list are not seen.
     * A null argument throws, because ArrayList.addAll rejects null.
     */
    public void setData(List<RankListResult.RankUser> datas) {
        rankList.clear();
        rankList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only RankDataViewHolder instances are bound; any other holder type is left untouched.
        if (holder instanceof RankDataViewHolder) {
            RankDataViewHolder viewHolder = (RankDataViewHolder) holder;
            RankListResult.RankUser rankUser = rankList.get(position);

            // Tint, badge visibility and text visibility are set on every bind because recycled
            // views may carry the numeric-rank state from a lower row.
            viewHolder.rootLayout.setBackgroundTintList(R.color.color_424E73);
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankImage.setVisibility(View.VISIBLE);
            if (position == 0) {
                viewHolder.rankImage.setImageResource(R.mipmap.optiontrade_rank_first);
            } else if (position == 1) {
                viewHolder.rankImage.setImageResource(R.mipmap.optiontrade_rank_second);
            } else if (position == 2) {
                viewHolder.rankImage.setImageResource(R.mipmap.optiontrade_rank_third);
            } else {
                // From index 3 onward, the row switches to the plain tint and a text rank of
                // position + 1, so position 3 shows "4".
                viewHolder.rootLayout.setBackgroundTintList(R.color.color_182039);
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.rankText.setText((position + 1) + "");
                viewHolder.rankImage.setVisibility(View.GONE);
            }
            
            Glide.with(context).load(rankUser.getAvatar()).circleCrop().into(viewHolder.avatarImage);
            viewHolder.usernameView.setText(rankUser.getNickName());
            // Profit goes through formatAmountByMode before it is placed in the resource string.
            viewHolder.profitView.setText(context.getResources().getString(R.string.s2_48, DecimalUtils.formatAmountByMode(rankUser.getProfit()), AppSettings.getInstance().getCurrencySymbol()));
            // Unlike the profit, the reward value is inserted as returned, with no amount
            // formatting.
            viewHolder.rewardView.setText(context.getResources().getString(R.string.s2_48, rankUser.getGiveVoucher(), AppSettings.getInstance().getCurrencySymbol()));
        }
    }

    @Override
    public int getDataCount() {
        return rankList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new RankDataViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.optiontrade_rankdata_item, parent, false));
    }

    private class RankDataViewHolder extends ClickableViewHolder {
        TintLinearLayout rootLayout;
        private TextView rankText;
        private ImageView rankImage;
        private ImageView avatarImage;
        private TextView usernameView;
        private TextView profitView;
        private TextView rewardView;

        public RankDataViewHolder(View itemView) {
            super(itemView);
            rootLayout = (TintLinearLayout) itemView.findViewById(R.id.line_root);
            rankText = (TextView) itemView.findViewById(R.id.text_user_rank);
            rankImage = (ImageView) itemView.findViewById(R.id.img_user_rank);
            avatarImage = (ImageView) itemView.findViewById(R.id.img_useravater);
            usernameView = (TextView) itemView.findViewById(R.id.text_username);
            profitView = (TextView) itemView.findViewById(R.id.text_userprofit);
            rewardView = (TextView) itemView.findViewById(R.id.text_user_reward);
        }
    }
}
