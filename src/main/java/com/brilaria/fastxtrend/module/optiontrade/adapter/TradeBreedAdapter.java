/*
 * Shows tradable products as rows with a logo and a name. Tapping a row posts a ProductDetailEvent
 * carrying that product on the default EventBus, then notifies an optional OnCallListener and
 * records a tracking event. The product list is held by reference and read on every bind and
 * count.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProductListResult;
import com.brilaria.fastxtrend.module.optiontrade.event.ProductDetailEvent;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;
import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

import java.util.List;

public class TradeBreedAdapter  extends HeaderFooterAdapter {
    private Activity activity;
    private List<ProductListResult.ProductItem> dataList;

    /**
     * 构造函数
     *
     * @param activity
     * @param dateList
     */
    public TradeBreedAdapter(Activity activity, List<ProductListResult.ProductItem> dateList) {
        this.activity = activity;
        // The list is kept, not copied, and must be non-null, because getDataCount calls size on
        // it.
        this.dataList = dateList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_trade_breed, parent, false);
        BreedViewHolder viewHolder = new BreedViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProductListResult.ProductItem mapResult = dataList.get(position);
        // A null product is skipped, and the holder keeps its previous content.
        if (mapResult != null) {
            if (holder instanceof BreedViewHolder) {
                BreedViewHolder dataHolder = (BreedViewHolder) holder;
                dataHolder.nameView.setText(StringUtils2.nullToEmpty(mapResult.getName()));
                // A null icon becomes an empty string before it is passed to Glide.
                String icon = StringUtils2.nullToEmpty(mapResult.getIcon());
                Glide.with(activity).load(icon).into(dataHolder.logoView);
                dataHolder.rootView.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The event is posted before the callback runs. Subscribers receive the
                        // product even when no callback is set.
                        EventBus.getDefault().post(new ProductDetailEvent().setProductDetailObj(mapResult));
                        if (callBack != null) {
                            callBack.call();
                        }
                        OptionTradeTracker.trackCannotTradePopupsClick();
                    }
                });
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getDataCount() {
        return dataList.size();
    }

    /**
     * Optional. When it is null, a click only posts the event and tracks it.
     */
    private OnCallListener callBack;

    public TradeBreedAdapter setCallBack(OnCallListener callBack) {
        this.callBack = callBack;
        return this;
    }

    public interface OnCallListener {
        void call();
    }

    private static class BreedViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private View rootView;

        public BreedViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_trade_logo);
            nameView = itemView.findViewById(R.id.tv_trade_name);
            rootView = itemView.findViewById(R.id.item_root_view);
        }
    }
}
