/*
 * Styles a card's status tag in the VIP card mall fragment. Statuses 0, 1 and 2 each get their own
 * string, text color and background image. Null or any other status leaves the tag invisible, and
 * unknown non-null statuses also get a transparent background. The companion maps card type codes
 * 1, 2 and 11 to label strings and returns an empty string for anything else. All resources are
 * resolved through the fragment's activity, which is captured once when the styler is built.
 */
package com.brilaria.fastxtrend.module.vipcard.fragment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brilaria.flashtrade.R

/**
 * 卡片状态样式控制器
 * 用于统一管理卡片状态的标记样式
 */
class CardStatusStyler(var fragment: VipCardMallFragment) {

    /**
     * requireActivity throws if the fragment is not attached, so the styler can only be created
     * while the fragment is attached. This captured activity is reused for every color and
     * drawable lookup.
     */
    var activity: Activity = fragment.requireActivity()

    /**
     * 应用卡片状态样式到标记 View
     * @param textview 标记 View
     * @param cardStatus 卡片状态
     */
    fun applyStatusStyle(
        textview: TextView,
        cardStatus: Int?
    ) {
        // Visibility is set before the when, so a known status ends up visible. An unknown
        // non-null status such as 5 is made visible here and then hidden again by the else branch.
        if (cardStatus == null) {
            textview.visibility = View.INVISIBLE
        } else {
            textview.visibility = View.VISIBLE
        }
        // 根据状态应用不同的背景样式到标记 View
        when (cardStatus) {
            // 未领取状态
            0 -> {
                textview.text = fragment.getString(R.string.s6_238)
                textview.setTextColor(ContextCompat.getColor(activity, R.color.color_182039))
                textview.background =
                    ContextCompat.getDrawable(activity, R.mipmap.icon_triangle_unclaimed_32_12)
            }

            1 -> {
                textview.text = fragment.getString(R.string.s6_239)
                textview.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF))
                textview.background =
                    ContextCompat.getDrawable(activity, R.mipmap.icon_trianngle_allow_buy_32_12_v2)
            }

            2 -> {
                textview.text = fragment.getString(R.string.s6_240)
                textview.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF))
                textview.background =
                    ContextCompat.getDrawable(activity, R.mipmap.icon_trianngle_allow_buy_32_12)
            }

            // 其他状态隐藏标记
            else -> {
                textview.background =
                    ContextCompat.getDrawable(activity, R.color.transparent)
                textview.visibility = View.INVISIBLE
            }
        }
    }

    companion object CardTypeLabel {
        /**
         * 根据卡片类型获取对应文案，未知类型返回空字符串
         */
        fun getLabel(activity: Activity, cardType: Int?): String {
            return when (cardType) {
                1 -> activity.getString(R.string.s6_124)
                2 -> activity.getString(R.string.s6_125)
                11 -> activity.getString(R.string.s6_237)
                else -> ""
            }
        }
    }

}
