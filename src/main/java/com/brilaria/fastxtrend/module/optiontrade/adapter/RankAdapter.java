/*
 * Binds ranking entries into rows that show a rank badge, an avatar or flag, a name, a profit
 * percent and a profit figure. rankType chooses between trophy or plain icons for the top three
 * and between profitAmount and profitValue. localCountry chooses between user avatar and nickname
 * and country icon and name. Every bind resets the visibility and tint it depends on, because rows
 * are recycled.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.common.lib.tint.TintLinearLayout;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankingEntry;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends HeaderFooterAdapter {
    /**
     * rankType values. Any value other than RANK_TYPE_LEVERAGE is handled like an option-trade
     * ranking.
     */
    public static final String RANK_TYPE_OPTION_TRADE = "optionTradeRank";
    public static final String RANK_TYPE_LEVERAGE = "leverageRank";
    List<RankingEntry> items = new ArrayList<>();
    private String rankType = RANK_TYPE_OPTION_TRADE;
    Context context;
    private boolean localCountry = true;
    /**
     * Optional text placed before the leverage profit amount. It is null until setSymbol is
     * called.
     */
    private String symbolPrefix = null;

    /**
     * rankList must be non-null, because it is copied with addAll.
     */
    public RankAdapter(Context context, List<RankingEntry> rankList, String rankType, boolean local) {
        this.context = context;
        items.clear();
        items.addAll(rankList);
        this.rankType = rankType;
        localCountry = local;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Replaces all entries and the country mode, then redraws. rankList must be non-null.
     */
    public void updateData(List<RankingEntry> rankList, boolean local) {
        items.clear();
        this.items.addAll(rankList);
        this.localCountry = local;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankViewHolder) {
            RankViewHolder rankViewHolder = (RankViewHolder) holder;
            final RankingEntry rankingEntry = items.get(position);
            // The image badge is the default. The text rank is shown only for ranks other than 1
            // to 3.
            rankViewHolder.rankTextView.setVisibility(View.GONE);
            rankViewHolder.rankImageView.setVisibility(View.VISIBLE);
            // Ranks 1, 2 and 3 get icons: trophy variants for leverage rankings and plain medals
            // otherwise. Rank 4 or higher, or 0, falls to the numeric text.
            if (rankingEntry.getRank() == 1) {
                if (RANK_TYPE_LEVERAGE.equals(rankType)) {
                    rankViewHolder.rankImageView.setImageResource(R.mipmap.icon_rank_first_trophy);
                } else {
                    rankViewHolder.rankImageView.setImageResource(R.mipmap.icon_rank_first);
                }
            } else if (rankingEntry.getRank() == 2) {
                if (RANK_TYPE_LEVERAGE.equals(rankType)) {
                    rankViewHolder.rankImageView.setImageResource(R.mipmap.icon_rank_second_trophy);
                } else {
                    rankViewHolder.rankImageView.setImageResource(R.mipmap.icon_rank_second);
                }
            } else if (rankingEntry.getRank() == 3) {
                if (RANK_TYPE_LEVERAGE.equals(rankType)) {
                    rankViewHolder.rankImageView.setImageResource(R.mipmap.icon_rank_third_trophy);
                } else {
                    rankViewHolder.rankImageView.setImageResource(R.mipmap.icon_rank_third);
                }
            } else {
                // The meFlag step below sets the row tint again, so this colour is always
                // replaced.
                rankViewHolder.lineRoot.setBackgroundTintList(R.color.color_182039);
                rankViewHolder.rankTextView.setVisibility(View.VISIBLE);
                rankViewHolder.rankTextView.setText(String.valueOf(rankingEntry.getRank()));
                rankViewHolder.rankImageView.setVisibility(View.GONE);
            }
            // Leverage rows show profitAmount in green. For example, prefix "$" with amount
            // "120.5" gives "$120.5". Other rankings show profitValue in white.
            if (RANK_TYPE_LEVERAGE.equals(rankType)) {
                rankViewHolder.profitNumView.setTextColor(ContextCompat.getColor(context,R.color.color_00BE7C));
                if (!TextUtils.isEmpty(symbolPrefix)) {
                    rankViewHolder.profitNumView.setText(symbolPrefix + rankingEntry.getProfitAmount());
                } else {
                    rankViewHolder.profitNumView.setText(rankingEntry.getProfitAmount());
                }
            } else {
                rankViewHolder.profitNumView.setTextColor(ContextCompat.getColor(context,R.color.white));
                rankViewHolder.profitNumView.setText(String.valueOf(rankingEntry.getProfitValue()));
            }
            // A row with meFlag 1 is the current user's. It shows the "me" marker and a lighter
            // tint, and every other row gets the normal tint.
            if (rankingEntry.getMeFlag() == 1) {
                rankViewHolder.meView.setVisibility(View.VISIBLE);
                rankViewHolder.lineRoot.setBackgroundTintList(R.color.color_424E73);
            } else {
                rankViewHolder.meView.setVisibility(View.GONE);
                rankViewHolder.lineRoot.setBackgroundTintList(R.color.color_182039);
            }
            // Local rankings show a circle-cropped avatar and a nickname. Cross-country rankings
            // show the country icon, uncropped, and the country name.
            if (localCountry) {
                Glide.with(context).load(rankingEntry.getAvatar()).circleCrop().into(rankViewHolder.headImageView);
                rankViewHolder.usernameView.setText(rankingEntry.getNickname());
            } else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(rankingEntry.getCountryIcon());
                requestBuilder.into(rankViewHolder.headImageView);
                rankViewHolder.usernameView.setText(rankingEntry.getCountryName());
            }
            // "12.3" becomes "12.3%", "12.3%" is kept as is, and null or empty shows "-".
            if (!TextUtils.isEmpty(rankingEntry.getProfitPercent())) {
                if (rankingEntry.getProfitPercent().contains("%")) {
                    rankViewHolder.profitPercentView.setText(rankingEntry.getProfitPercent());
                } else {
                    rankViewHolder.profitPercentView.setText(rankingEntry.getProfitPercent() + "%");
                }
            } else {
                rankViewHolder.profitPercentView.setText("-");
            }
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_rand_data_item, parent, false);
        RankViewHolder rankViewHolder = new RankViewHolder(itemView);
        return rankViewHolder;
    }

    /**
     * This does not refresh the list. The prefix applies to rows bound afterwards.
     */
    public void setSymbol(String symbol) {
        this.symbolPrefix = symbol;
    }

    private class RankViewHolder extends ClickableViewHolder {
        TintLinearLayout lineRoot;
        private TextView rankTextView;
        private TextView meView;
        private ImageView rankImageView;
        private ImageView headImageView;
        private TextView usernameView;
        private TextView profitPercentView;
        private TextView profitNumView;

        public RankViewHolder(View itemView) {
            super(itemView);
            lineRoot = (TintLinearLayout) itemView.findViewById(R.id.line_root);
            rankTextView = itemView.findViewById(R.id.text_user_rank);
            meView = itemView.findViewById(R.id.tv_me);
            rankImageView = itemView.findViewById(R.id.img_user_rank);
            headImageView = itemView.findViewById(R.id.img_use_head);
            usernameView = itemView.findViewById(R.id.text_username);
            profitPercentView = itemView.findViewById(R.id.text_profit_percent);
            profitNumView = itemView.findViewById(R.id.text_profit_num);
        }
    }
}
