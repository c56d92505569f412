/*
 * Shows leverage products as rows with an icon, name, change percentage, sell and buy prices and a
 * status label. Each product is paired with an OptionalObservable in observableMap under the key
 * "excode|contract". setItems builds these pairs, and onBindViewHolder creates any pair that is
 * missing. On bind, the row's view holder registers with its product's observable; the holder's
 * refresh method redraws the price-related fields from a product. getObservable hands these
 * observables out by key. setItems replaces the whole list and map, except that it ignores a null
 * or empty list.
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
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeverageProductAdapter extends HeaderFooterAdapter {

    Context context;

    /**
     * This is the caller's list; setItems clears it and refills it in place.
     */
    List<LeverageTradeProduct> products;
    // keyed by "excode|contract"
    Map<String, OptionalObservable<LeverageTradeProduct>> observableMap = new HashMap<>();

    public LeverageProductAdapter(Context context, List<LeverageTradeProduct> list) {
        this.context = context;
        this.products = list;
    }

    @Override
    public LeverageTradeProduct getItem(int position) {
        if (products != null && position < products.size()) {
            return products.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            final ProductViewHolder myViewHolder = (ProductViewHolder) holder;
            // A null entry, which setItems allows, leaves the recycled row showing whatever it was
            // last bound with.
            LeverageTradeProduct product = products.get(position);
            if (product == null) return;
            // The key must match the one built in setItems. A product that did not pass through
            // setItems gets its observable here on first bind.
            String key = product.getExcode() + "|" + product.getContract();
            OptionalObservable<LeverageTradeProduct> observable = observableMap.get(key);
            if (observable == null) {
                observable = new OptionalObservable<>();
                observable.set(product);
                observableMap.put(key, observable);
            }
            // Registration happens before the fields are filled, so the holder is subscribed even
            // if a later step in the bind throws.
            observable.register(myViewHolder);
            myViewHolder.refresh(product);
            Glide.with(context).load(product.getIcon()).into(myViewHolder.iconView);
            myViewHolder.nameView.setText(product.getName());
            // Only isClosed "2" shows the status label; "1", null and any other value hide it. The
            // block further down applies the same rule again.
            if ("1".equals(product.getIsClosed())) {
                myViewHolder.statusView.setVisibility(View.GONE);
            } else if ("2".equals(product.getIsClosed())) {
                myViewHolder.statusView.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.statusView.setVisibility(View.GONE);
            }

            // The sign of margin picks both the color and a "+" prefix for mp. For example, margin
            // "0.5" gives green "+"+mp, and margin "-1.2" gives red with mp unchanged. A margin
            // that is not numeric leaves the percentage text and color as the recycled row last
            // had them.
            if (DecimalUtils.isNumericOrScientific(product.getMargin())) {
                double margin = DecimalUtils.parseAmount(product.getMargin());
                if (margin >= 0) {
                    myViewHolder.percentView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                    myViewHolder.percentView.setText("+"+product.getMp());
                } else {
                    myViewHolder.percentView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                    myViewHolder.percentView.setText(product.getMp());
                }
            }

            myViewHolder.sellView.setText(product.getSell());
            myViewHolder.buyView.setText(product.getBuy());
            myViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            // isClosed "2" greys the name, uses the 40-variant price colors, hides the percentage
            // and shows the status label. Every other value restores full colors and the
            // percentage, which has to happen because rows are recycled.
            if ("2".equals(product.getIsClosed())) {
                myViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                myViewHolder.sellView.setTextColor(context.getResources().getColor(R.color.color_FF4063_40));
                myViewHolder.buyView.setTextColor(context.getResources().getColor(R.color.color_00be7c_40));
                myViewHolder.percentView.setVisibility(View.GONE);
                myViewHolder.statusView.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                myViewHolder.sellView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                myViewHolder.buyView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                myViewHolder.percentView.setVisibility(View.VISIBLE);
                myViewHolder.statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty list keeps the current products and observables. Otherwise both are rebuilt
     * together, so the map holds one fresh observable per non-null product. Null entries are still
     * added to the list but get no observable.
     */
    public void setItems(List<LeverageTradeProduct> list) {
        if (list == null) return;
        try {
            if (list.size() == 0) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        products.clear();
        observableMap.clear();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                products.add(list.get(i));
                final OptionalObservable<LeverageTradeProduct> observable = new OptionalObservable<>();
                LeverageTradeProduct leverage = list.get(i);
                if (leverage != null) {
                    observable.set(leverage);
                    observableMap.put(leverage.getExcode() + "|" + leverage.getContract(), observable);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDataCount() {
        return products.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lever_child_product, parent, false));
    }

    /**
     * Row holder that also acts as an observable subscriber, so it is told about product changes
     * through refresh.
     */
    private class ProductViewHolder extends HeaderFooterAdapter.ClickableViewHolder implements OptionalObservable.Subscriber<LeverageTradeProduct> {

        private ImageView iconView;
        private TextView nameView;
        private TextView sellView;
        private TextView buyView;
        private TextView percentView;
        private TextView statusView;
        /**
         * Only stored and returned here, for the observable's own use.
         */
        int subscriberTag;

        public ProductViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_icon);
            nameView = view.findViewById(R.id.tv_name);
            sellView = view.findViewById(R.id.tv_price_sell);
            buyView = view.findViewById(R.id.tv_price_buy);
            percentView = view.findViewById(R.id.tv_percentage);
            statusView = view.findViewById(R.id.tv_status);
        }

        @Override
        public void refresh(LeverageTradeProduct option) {
            try {
                if ("2".equals(option.getIsClosed())) {
                    statusView.setVisibility(View.VISIBLE);
                } else if ("1".equals(option.getIsClosed())) {
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setVisibility(View.GONE);
                }
                if (DecimalUtils.isNumericOrScientific(option.getMargin())) {
                    double margin = DecimalUtils.parseAmount(option.getMargin());
                    if (margin >= 0) {
                        percentView.setTextColor(context.getResources().getColor(R.color.color_00be7c));
                        percentView.setText("+"+option.getMp());
                    } else {
                        percentView.setTextColor(context.getResources().getColor(R.color.color_FF4063));
                        percentView.setText(option.getMp());
                    }
                }
                sellView.setText(option.getSell());
                buyView.setText(option.getBuy());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getSubscriberTag() {
            return this.subscriberTag;
        }

        @Override
        public void setSubscriberTag(int tag) {
            this.subscriberTag = tag;
        }
    }

    /**
     * The lookup uses the same "excode|contract" key format that setItems and onBindViewHolder
     * build, and returns null if no such key is stored.
     */
    public OptionalObservable<LeverageTradeProduct> getObservable(String excode) {
        return observableMap.get(excode);
    }
}
