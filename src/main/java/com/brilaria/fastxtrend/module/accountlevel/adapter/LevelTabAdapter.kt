/*
 * Renders a strip of level tabs from a list of LevelInfo in which some entries are spacing items
 * and the rest are levels. Colors, the check tag and the divider lines come from comparing each
 * level with levelTabObj.currentLevel, and an item marked isCheck gets a highlighted background.
 * Binding a checked item also calls callBack.onLevelSelected, while row clicks go to a separate
 * OnItemClickListener. setLevelTabObj must be called before any level item is bound, and
 * setCallBack before any checked item is bound, or the lateinit access throws.
 */
package com.brilaria.fastxtrend.module.accountlevel.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelInfo
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelOverview
import com.brilaria.fastxtrend.tools.StringUtils2
import com.brilaria.fastxtrend.view.rv.BaseListAdapter
import com.brilaria.fastxtrend.view.rv.CommonViewHolder
import com.brilaria.fastxtrend.view.rv.OnItemClickListener
import com.brilaria.flashtrade.R

class LevelTabAdapter(list: MutableList<LevelInfo>) : BaseListAdapter<LevelInfo, CommonViewHolder>(list) {

    var list: MutableList<LevelInfo> = list

    /**
     * This holds the current level that every non-spacing item is compared against, and it must be
     * set before binding.
     */
    private lateinit var levelTabObj: LevelOverview

    private var clickListener: OnItemClickListener<CommonViewHolder>? = null

    /**
     * This is invoked from bindItem, not from clicks, so it fires again each time a checked row is
     * rebound, for example after scrolling.
     */
    private lateinit var callBack: LevelSelectCallback

    fun setLevelTabObj(levelTabObj: LevelOverview) {
        this.levelTabObj = levelTabObj
    }

    fun setClickListener(clickListener: OnItemClickListener<CommonViewHolder>?) {
        this.clickListener = clickListener
    }

    fun setCallBack(callBack: LevelSelectCallback) {
        this.callBack = callBack
    }

    override fun bindItem(holder: CommonViewHolder, data: LevelInfo) {
        val levelTextLayout = holder.findView<RelativeLayout>(R.id.rlt_level_text)
        val tagLayout = holder.findView<FrameLayout>(R.id.flt_style_tag)
        val tagIcon = holder.findView<ImageView>(R.id.iv_checked_tag)

        val levelText = holder.findView<TextView>(R.id.tv_level_text)
        val topLine = holder.findView<View>(R.id.view_line)
        val bottomLine = holder.findView<View>(R.id.view_bottom_line)
        // A spacing item hides its text and check tag and paints both lines color_FFD35F.
        if(data.isSpacing){
            levelTextLayout.visibility = View.GONE
            tagLayout.visibility = View.VISIBLE
            tagIcon.visibility = View.GONE

            topLine.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFD35F))
            bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFD35F))
        }else{
            levelTextLayout.visibility = View.VISIBLE
            tagLayout.visibility = View.VISIBLE
            tagIcon.visibility = View.GONE

            levelText.text = StringUtils2.nullToEmpty(data.levelName)
            // For example, with currentLevel 3, levels 1–3 use color_FFD35F for text and lines and
            // level 3 also shows the check tag. Level 4 gets color_96989E text and transparent
            // lines.
            if (data.level <= levelTabObj.currentLevel) {
                levelText.setTextColor(ContextCompat.getColor(context, R.color.color_FFD35F))
                topLine.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFD35F))
                bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFD35F))

                if(data.level == levelTabObj.currentLevel) {
                    tagIcon.visibility = View.VISIBLE
                }
            } else {
                levelText.setTextColor(ContextCompat.getColor(context, R.color.color_96989E))
                topLine.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            }
            // A checked item keeps color_FFD35F text at or below the current level and switches to
            // color_FFFFFF above it, drawn on a color_2D2F35 background.
            if (data.isCheck) {
                levelText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_2D2F35))
                if (data.level <= levelTabObj.currentLevel) {
                    levelText.setTextColor(ContextCompat.getColor(context, R.color.color_FFD35F))
                } else {
                    levelText.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
                }
                callBack.onLevelSelected(holder.layoutPosition, data)
            } else {
                levelText.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            }
        }

        holder.itemView.setOnClickListener {
            // holder.layoutPosition is read at click time, so the index reflects the row's current
            // place in the layout.
            if (clickListener != null) clickListener!!.onItemClick(holder, holder.layoutPosition, data)
        }

        // Only the current level's row shows the bottom line. Every other level row and every
        // spacing item shows only the top line.
        if(!data.isSpacing){
            if(data.level == levelTabObj.currentLevel){
                topLine.visibility = View.GONE
                bottomLine.visibility = View.VISIBLE
            }else{
                topLine.visibility = View.VISIBLE
                bottomLine.visibility = View.GONE
            }
        }else{
            topLine.visibility = View.VISIBLE
            bottomLine.visibility = View.GONE
        }
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.adapter_account_level_tab
    }

    interface LevelSelectCallback{
       fun onLevelSelected(position: Int, data: LevelInfo)
    }
}
