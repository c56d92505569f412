/*
 * Shows card record configs as grid tiles, each with a formatted date and a currency-prefixed
 * amount, styled by the card type set on the adapter. When a holder is created, a posted task
 * sizes its tile from the RecyclerView width and stores that size by layout position in a
 * companion map shared by every instance. bindItem then reapplies the stored size to rebound
 * holders. setRecyclerView must be called before holders are created or no sizing happens, and
 * setCardType before binding to pick the styling.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brilaria.fastxtrend.app.AppSettings
import com.brilaria.fastxtrend.module.vipcard.entity.CardConfigInfo.CardRecordConfig
import com.brilaria.fastxtrend.module.vipcard.entity.ItemSize
import com.brilaria.fastxtrend.tools.DecimalUtils
import com.brilaria.fastxtrend.tools.NumberUtils
import com.brilaria.fastxtrend.tools.StringUtils2
import com.brilaria.fastxtrend.tools.TimeUtils2
import com.brilaria.fastxtrend.view.rv.BaseListAdapter
import com.brilaria.fastxtrend.view.rv.CommonViewHolder
import com.brilaria.flashtrade.R
import java.math.BigDecimal
import java.math.RoundingMode

class VipCardMallAdapter(
    private val activity: Activity, data: List<CardRecordConfig>
) : BaseListAdapter<CardRecordConfig, CommonViewHolder>(data) {
    /**
     * A null value, or any value other than 11, 1 or 2, leaves the background and text colors as
     * inflated from the layout.
     */
    private var cardType: Int? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Read once at construction, so a symbol change afterwards does not show in this adapter.
     */
    private var currencySymbol = AppSettings.getInstance().currentCurrencySymbol
    override fun bindItem(holder: CommonViewHolder, data: CardRecordConfig) {
        val tvTime = holder.findView<TextView>(R.id.tv_date)
        val tvAmount = holder.findView<TextView>(R.id.tv_amount)
        val rltUnBuy = holder.findView<RelativeLayout>(R.id.rlt_un_buy)
        // Types 11 and 1 get the same background and color; type 2 gets the monthly background and
        // a different color.
        if (null != cardType && 11 == cardType) {
            rltUnBuy.background =
                ContextCompat.getDrawable(activity, R.mipmap.bg_week_un_buy_70_59)
            tvTime.setTextColor(
                ContextCompat.getColor(
                    activity, R.color.color_FBD2B7
                )
            )
            tvAmount.setTextColor(
                ContextCompat.getColor(
                    activity, R.color.color_FBD2B7
                )
            )
        } else if (null != cardType && 1 == cardType) {
            rltUnBuy.background =
                ContextCompat.getDrawable(activity, R.mipmap.bg_week_un_buy_70_59)
            tvTime.setTextColor(
                ContextCompat.getColor(
                    activity, R.color.color_FBD2B7
                )
            )
            tvAmount.setTextColor(
                ContextCompat.getColor(
                    activity, R.color.color_FBD2B7
                )
            )
        } else if (null != cardType && 2 == cardType) {
            rltUnBuy.background =
                ContextCompat.getDrawable(activity, R.mipmap.bg_monthly_un_buy_70_59)
            tvTime.setTextColor(
                ContextCompat.getColor(
                    activity, R.color.color_D6F9FB
                )
            )
            tvAmount.setTextColor(
                ContextCompat.getColor(
                    activity, R.color.color_D6F9FB
                )
            )
        }
        // useDate is converted to a Long, with 0L passed as the default, before being formatted.
        tvTime.text = TimeUtils2.formatDate(activity, NumberUtils.toLong(data.useDate, 0L))
        // The amount is formatted, trimmed of trailing zeros, then prefixed with the currency
        // symbol.
        val text = StringBuilder().append(currencySymbol).append(
            DecimalUtils.trimTrailingZeros(
                StringUtils2.formatAmount(
                    data.amount
                )
            )
        ).toString()
        tvAmount.text = text
        // An entry exists only after a posted sizing task ran for a holder at this position;
        // without one the tile keeps its current size.
        val layoutParam = LAYOUT_PARAM_ARRAY[holder.getLayoutPosition()]
        if (layoutParam != null) {
            val rltItemRoot = holder.findView<RelativeLayout>(R.id.rlt_root_view_item)
            setViewSize(rltItemRoot, layoutParam.itemWidth, layoutParam.itemHeight)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        val recyclerView = recyclerView
        if (null != recyclerView) {
            recyclerView.post(Runnable {
                val rltBuy = holder.findView<RelativeLayout>(R.id.rlt_root_view_item)
                // The double constants are not exact, so setScale(6) rounds before toInt
                // truncates: width 1000 gives 143.99999… then 144.000000 then 144, and height 144
                // × 0.84 gives 120.959999… then 120.960000 then 120.
                val itemWidth = BigDecimal(recyclerView.width).multiply(BigDecimal(0.144))
                    .setScale(6, RoundingMode.HALF_UP).toInt()
                val itemHeight = BigDecimal(itemWidth).multiply(BigDecimal(0.84))
                    .setScale(6, RoundingMode.HALF_UP).toInt()
                setViewSize(
                    rltBuy, itemWidth, itemHeight
                )
                // The position is read when the task runs, and the static map is not cleared
                // anywhere in this class.
                LAYOUT_PARAM_ARRAY[holder.getLayoutPosition()] = ItemSize().setItemWidth(itemWidth)
                    .setItemHeight(itemHeight)
            })
        }
        return holder
    }

    /**
     * Mutates the view's existing layoutParams, so the view must already have params, as it does
     * after inflation.
     */
    fun setViewSize(view: View, itemWidth: Int, itemHeight: Int) {
        val marsk_param =
            view.layoutParams
        marsk_param.width = itemWidth // 设置宽度
        marsk_param.height = itemHeight // 设置高度
        view.layoutParams = marsk_param
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.adapter_vip_card_mall_content_un_buy
    }

    /**
     * Returns the adapter so calls can be chained.
     */
    fun setCardType(cardType: Int?): VipCardMallAdapter {
        this.cardType = cardType
        return this
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    companion object {
        val LAYOUT_PARAM_ARRAY: HashMap<Int, ItemSize> = HashMap()
    }
}
