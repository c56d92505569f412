/*
 * Binds level notice rows, each of which is either a content row or a confirm row. A content row
 * shows a title and a description, and the description can take its color from the data. The
 * confirm button hands the bound item to a Handler.Callback set from outside. Every bind hides the
 * row and then schedules a fade-in whose delay grows with the row's position.
 */
package com.brilaria.fastxtrend.module.accountlevel.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.jjshome.mobile.datastatistics.ClickTracker
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelDetail
import com.brilaria.fastxtrend.tools.StringUtils2
import com.brilaria.fastxtrend.tools.UiThreadUtil
import com.brilaria.fastxtrend.view.rv.BaseListAdapter
import com.brilaria.fastxtrend.view.rv.CommonViewHolder
import com.brilaria.flashtrade.R

class LevelNoticeAdapter(descList: MutableList<LevelDetail.DescItem>) : BaseListAdapter<LevelDetail.DescItem, CommonViewHolder>(descList) {

    /**
     * Receives a Message whose obj is the DescItem whose confirm button was clicked. When it is
     * null, clicks are only tracked.
     */
    private var confirmCallBack: Handler.Callback? = null

    fun setConfirmCallBack(confirmCallBack: Handler.Callback?) {
        this.confirmCallBack = confirmCallBack
    }

    override fun bindItem(holder: CommonViewHolder, data: LevelDetail.DescItem) {
        val titleTxt = holder.findView<TextView>( R.id.tv_item_title)

        val descTxt = holder.findView<TextView>( R.id.tv_item_text)
        val contentLayout = holder.findView<RelativeLayout>(R.id.rlt_content)
        val confirmLayout = holder.findView<RelativeLayout>(R.id.rlt_confirm)

        val confirmTxt = holder.findView<TextView>( R.id.tv_confirm)

        if(data.isConfirm){
            contentLayout.visibility = View.GONE
            confirmLayout.visibility = View.VISIBLE
        }else{
            contentLayout.visibility = View.VISIBLE
            confirmLayout.visibility = View.GONE

            titleTxt.text = StringUtils2.nullToEmpty(data.name)
            descTxt.text = StringUtils2.nullToEmpty(data.value)
            // The layout's original text colors are cached in a tag the first time this view is
            // bound. A recycled view that got a custom color can then go back to the default when
            // a later item has no color.
            if (descTxt.getTag(R.id.tv_item_text) == null) {
                descTxt.setTag(R.id.tv_item_text, descTxt.textColors)
            }
            if(!TextUtils.isEmpty(data.color)){
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
                descTxt.setTextColor(Color.parseColor(data.color))
            }else{
                descTxt.setTextColor(descTxt.getTag(R.id.tv_item_text) as ColorStateList)
            }
        }

        // This listener is set on every bind, even for content rows, so a recycled row always
        // reports the item it now shows.
        confirmTxt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                if(confirmCallBack != null){
                    // The Message comes from the shared pool and is passed straight to
                    // handleMessage on the click thread, not posted to a Handler.
                    val msg = Message.obtain()
                    msg.obj = data
                    confirmCallBack!!.handleMessage(msg)
                }
            }
        })

        // items fade in one after another, staggered by their position
        holder.itemView.visibility = View.INVISIBLE
        // The delay is layoutPosition × 400 ms, so position 0 appears at once and position 3 after
        // 1200 ms.
        val runDeley = holder.layoutPosition * 400
        UiThreadUtil.runDelayed(Runnable {
            showItemAnimated(holder, this@LevelNoticeAdapter)
        },runDeley.toLong())
    }

    /**
     * The view is made visible first so that the alpha animation has something to draw.
     */
    private fun showItemAnimated(holder: CommonViewHolder, simpleAdapter: LevelNoticeAdapter) {
        val itemView = holder.itemView
        itemView.visibility = View.VISIBLE
        val alphaAnimation = AnimationUtils.loadAnimation(simpleAdapter.context,R.anim.anim_alpha_show)
        itemView.clearAnimation()
        itemView.startAnimation(alphaAnimation)
        holder.itemView.visibility = View.VISIBLE
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.adapter_level_notify_item
    }
}
