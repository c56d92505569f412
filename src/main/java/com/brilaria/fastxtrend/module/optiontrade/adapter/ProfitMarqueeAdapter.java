/*
 * Feeds a scrolling marquee with public trade records. The constructor registers one item delegate
 * that accepts every record, uses the optiontrade_profitmarquee_item layout and sends all binding
 * to convert. convert fills in a circular avatar with a default placeholder, the nickname, the
 * product name inside string s10_29, the profit amount with the currency symbol from AppSettings
 * inside s2_48, and the close time formatted by TimeUtils2.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.optiontrade.entity.PublicTradeRecord;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.marqueeview.MarqueeAdapter;
import com.brilaria.fastxtrend.view.marqueeview.MarqueeItemDelegate;
import com.brilaria.fastxtrend.view.marqueeview.MarqueeViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

public class ProfitMarqueeAdapter extends MarqueeAdapter<PublicTradeRecord>{


    public ProfitMarqueeAdapter(Context context, List<PublicTradeRecord> datas) {
        super(context, datas);
        // Because isForViewType returns true for every item, all records share this one layout.
        addItemViewDelegate(new MarqueeItemDelegate<PublicTradeRecord>() {
            @Override
            public int getLayoutId() {
                return R.layout.optiontrade_profitmarquee_item;
            }

            @Override
            public void convert(MarqueeViewHolder holder, PublicTradeRecord t, int position) {
                // Binding is routed through the outer method, so a subclass that overrides convert
                // changes how every marquee row is filled.
                ProfitMarqueeAdapter.this.convert(holder, t, position);
            }

            @Override
            public boolean isForViewType(PublicTradeRecord item, int position) {
                return true;
            }
        });
    }
    /**
     * The Glide chain below crops the avatar to a circle and shows img_me_headimage_default2
     * until, or unless, the image loads.
     */
    protected void convert(MarqueeViewHolder viewHolder, PublicTradeRecord r, int position) {
        ImageView img_avater = (ImageView) viewHolder.getView(R.id.img_avater);
        TextView text_username = (TextView) viewHolder.getView(R.id.text_username);
        TextView text_closetime = (TextView) viewHolder.getView(R.id.text_closetime);
        TextView text_tradeproduct = (TextView) viewHolder.getView(R.id.text_tradeproduct);
        TextView text_tradeprofit = (TextView) viewHolder.getView(R.id.text_tradeprofit);
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(r.getAvatar()).circleCrop())
                .placeholder(R.mipmap.img_me_headimage_default2)).into(img_avater);
        text_username.setText(r.getNickName());
        text_tradeproduct.setText(context.getResources().getString(R.string.s10_29,r.getProductName()));
        // The profit string goes into the template exactly as received, with no sign handling or
        // number formatting.
        String amt = r.getProfitLoss();
        text_tradeprofit.setText(context.getResources().getString(R.string.s2_48,amt, AppSettings.getInstance().getCurrencySymbol()));
        text_closetime.setText(TimeUtils2.formatDateTime(context,r.getCloseTime()));
    }

}
