/*
 * Shows tradable products with an icon, a name (optionally with an order count and search
 * highlighting), a sell price, change values and a profit rate, coloured by direction and greyed
 * when closed or stopped. setItems rebuilds the list and a map that links each product's codeTag +
 * contract key to an OptionalObservable holding that product. On bind, the row's holder registers
 * with its product's observable and is refreshed; the holder's refresh redraws status, colours and
 * figures without touching the icon or name. The product list is the caller's reference from the
 * constructor and is cleared and refilled in place.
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
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.entity.OptionalObservable;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.tools.AgreementLinkHelper;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeProductAdapter extends HeaderFooterAdapter {
    /**
     * The caller's list, mutated in place by setItems. It must be non-null for setItems and
     * getDataCount.
     */
    List<TradeProduct> productList;
    Context context;
    /**
     * Keyed by codeTag concatenated with contract. Products that share a key end up with the last
     * observable put, because HashMap.put replaces earlier entries.
     */
    Map<String, OptionalObservable<TradeProduct>> productObservables = new HashMap<>();
    /**
     * Empty means names are set plainly; anything else routes the name through keyword
     * highlighting.
     */
    String searchContent = "";

    public TradeProductAdapter(Context ctx, List<TradeProduct> list) {
        context = ctx;
        productList = list;
    }

    @Override
    public TradeProduct getItem(int position) {
        if (productList != null && position < productList.size()) {
            return productList.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            TradeProduct product = productList.get(position);

            // The key must be built the same way as in setItems, so a product must have arrived
            // through setItems for its observable to be in the map.
            OptionalObservable<TradeProduct> observable = productObservables.get(product.getCodeTag() + product.getContract());
            observable.register(viewHolder);
            // refresh sets status, colours, change values, rate and price; the rest of the bind
            // repeats most of this and adds the icon and name.
            viewHolder.refresh(product);

            Glide.with(context).load(productList.get(position).getIcon()).into(viewHolder.iconView);

            if (StringUtils2.isEmpty(searchContent)) {
                // A positive order count is appended in parentheses, so a name "ABC" with count 3
                // becomes "ABC(3)".
                if (productList.get(position).getOrderCount() > 0) {
                    viewHolder.nameView.setText(productList.get(position).getName() + "(" + productList.get(position).getOrderCount() + ")");
                } else {
                    viewHolder.nameView.setText(productList.get(position).getName());
                }
            } else {
                if (productList.get(position).getOrderCount() > 0) {
                    // highlightKeyword receives the highlight colour, the full name text, the
                    // search text and the target view.
                    AgreementLinkHelper.highlightKeyword(context.getResources().getColor(R.color.color_557FFF), productList.get(position).getName() + "(" + productList.get(position).getOrderCount() + ")", searchContent, viewHolder.nameView);
                } else {
                    AgreementLinkHelper.highlightKeyword(context.getResources().getColor(R.color.color_557FFF), productList.get(position).getName(), searchContent, viewHolder.nameView);
                }
            }

            // Change values are written only when klMargin parses as a number. The "+" prefix
            // needs a value strictly above 0, while the green colour further down accepts 0, so a
            // zero change is green with no sign.
            if (DecimalUtils.isNumericOrScientific(product.getKlMargin())) {
                if (DecimalUtils.parseAmount(product.getKlMargin()) > 0) {
                    viewHolder.percentageView.setText("+" + product.getKlMp());
                    viewHolder.rangeView.setText("+" + product.getKlMargin());
                } else {
                    viewHolder.percentageView.setText(product.getKlMp());
                    viewHolder.rangeView.setText(product.getKlMargin());
                }
            }
            // The rate is scaled by 100 and followed by "%", so "0.5" shows as "50.0%".
            viewHolder.earningsRateView.setText(DecimalUtils.parseAmount(product.getProfitRate())*100 + "%");
            viewHolder.priceView.setText(product.getSell());
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            // A closed status "2" or a stop flag of 1 greys all five texts; otherwise the price
            // and change texts go green for a margin of 0 or more and red for a negative one.
            if ("2".equals(product.getIsClosed()) || product.getIsStop() == 1) {
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                viewHolder.priceView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                viewHolder.percentageView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                viewHolder.rangeView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                viewHolder.earningsRateView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
            } else {
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                if (DecimalUtils.isNumericOrScientific(product.getKlMargin())) {
                    if (DecimalUtils.parseAmount(product.getKlMargin()) >= 0) {
                        viewHolder.priceView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                        viewHolder.percentageView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                        viewHolder.rangeView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                    } else {
                        viewHolder.priceView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                        viewHolder.percentageView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                        viewHolder.rangeView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                    }
                }

                if (DecimalUtils.isNumericOrScientific(product.getProfitRate())) {
                    if (DecimalUtils.parseAmount(product.getProfitRate()) >= 0) {
                        viewHolder.earningsRateView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                    } else {
                        viewHolder.earningsRateView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                    }

                }
            }

            // Closed takes precedence over stopped when both apply.
            if ("2".equals(productList.get(position).getIsClosed())) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(context.getString(R.string.s2_104));
            } else if (productList.get(position).getIsStop() == 1) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(context.getString(R.string.s2_267));
            } else {
                viewHolder.statusView.setVisibility(View.GONE);
            }
        }
    }

    public void setItems(List<TradeProduct> items) {
        // A null argument is ignored, leaving the current list and observables unchanged.
        if (items == null) {
            return;
        }
        // The copy matters when items is productList itself, because productList.clear() would
        // otherwise empty the source before the loop reads it.
        items = new ArrayList<>(items);
        productList.clear();
        // Old observables are dropped, so holders registered with them no longer belong to any
        // entry in the map.
        productObservables.clear();

        for (int i=0;i<items.size();i++) {
            productList.add(items.get(i));

            OptionalObservable<TradeProduct> observable = new OptionalObservable<>();
            TradeProduct product = items.get(i);
            observable.set(product);

            // Same concatenated key used by onBindViewHolder and expected by getObservable.
            productObservables.put(product.getCodeTag()+product.getContract(), observable);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return productList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_option_trade_child_product, parent, false));
    }

    /**
     * Acts as the subscriber for its product's observable; the observable stores and reads back
     * its tag through getSubscriberTag and setSubscriberTag.
     */
    private class ProductViewHolder extends ClickableViewHolder implements OptionalObservable.Subscriber<TradeProduct> {
        private ImageView iconView;
        private TextView nameView;
        private TextView priceView;
        private TextView percentageView;
        private TextView rangeView;
        private TextView earningsRateView;
        private TextView statusView;

        int subscriberTag;

        public ProductViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            percentageView = (TextView) itemView.findViewById(R.id.tv_percentage);
            rangeView = (TextView) itemView.findViewById(R.id.tv_range);
            earningsRateView = (TextView) itemView.findViewById(R.id.tv_earnings_rate);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
        }

        @Override
        public void refresh(TradeProduct optional) {
            try {
                if ("2".equals(optional.getIsClosed())) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(context.getString(R.string.s2_104));
                } else if (optional.getIsStop() == 1) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(context.getString(R.string.s2_267));
                } else {
                    statusView.setVisibility(View.GONE);
                }

                if ("2".equals(optional.getIsClosed()) || optional.getIsStop() == 1) {
                    nameView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                    priceView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                    percentageView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                    rangeView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                    earningsRateView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                } else {
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    if (DecimalUtils.isNumericOrScientific(optional.getKlMargin())) {
                        if (DecimalUtils.parseAmount(optional.getKlMargin()) >= 0) {
                            priceView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                            percentageView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                            rangeView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                        } else {
                            priceView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                            percentageView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                            rangeView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                        }
                    }

                    if (DecimalUtils.isNumericOrScientific(optional.getProfitRate())) {
                        if (DecimalUtils.parseAmount(optional.getProfitRate()) >= 0) {
                            earningsRateView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                        } else {
                            earningsRateView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                        }

                    }
                }

                 // Same sign rule as in onBindViewHolder: the "+" prefix only appears for a margin
                 // above zero.
                 if (DecimalUtils.isNumericOrScientific(optional.getKlMargin())) {
                     if (DecimalUtils.parseAmount(optional.getKlMargin()) > 0) {
                         percentageView.setText("+" + optional.getKlMp());
                         rangeView.setText("+" + optional.getKlMargin());
                     } else {
                         percentageView.setText(optional.getKlMp());
                         rangeView.setText(optional.getKlMargin());
                     }
                }
                 earningsRateView.setText(DecimalUtils.parseAmount(optional.getProfitRate()) * 100 + "%");
                priceView.setText(optional.getSell());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getSubscriberTag() {
            return subscriberTag;
        }

        @Override
        public void setSubscriberTag(int tag) {
            subscriberTag = tag;
        }
    }

    /**
     * The argument must be the concatenated codeTag + contract key; unknown keys return null, as
     * HashMap.get does.
     */
    public OptionalObservable<TradeProduct> getObservable(String codeTag) {
        return productObservables.get(codeTag);
    }

    public List<TradeProduct> getProductList() {
        // A null list yields a new empty list that is not stored.
        return productList == null ? new ArrayList<>() : productList;
    }

    public String getSearchContent() {
        return searchContent;
    }

    /**
     * Does not refresh, so highlighting applies from the next bind.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
