/*
 * Binds privilege rows that show an icon loaded with Glide, a name and value text, an optional
 * status badge and an optional next-level note. Every view is reset on each bind, so a recycled
 * row keeps nothing from its last item.
 */
package com.brilaria.fastxtrend.module.accountlevel.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelInfo
import com.brilaria.fastxtrend.tools.StringUtils2
import com.brilaria.fastxtrend.view.rv.BaseListAdapter
import com.brilaria.fastxtrend.view.rv.CommonViewHolder
import com.brilaria.flashtrade.R

class LevelPrivilegeAdapter(list: MutableList<LevelInfo.LevelDesc>) : BaseListAdapter<LevelInfo.LevelDesc, CommonViewHolder>(list) {

    /**
     * This property refers to the same list object that was handed to the base adapter.
     */
    var list: MutableList<LevelInfo.LevelDesc> = list

    override fun bindItem(holder: CommonViewHolder, data: LevelInfo.LevelDesc) {
        val levelIcon = holder.findView<ImageView>( R.id.iv_level_icon)

        val levelName = holder.findView<TextView>( R.id.tv_level_title)
        val levelText = holder.findView<TextView>( R.id.tv_level_text)
        val levelStatusIcon = holder.findView<ImageView>( R.id.iv_level_icon_status)
        val levelDesc = holder.findView<TextView>( R.id.tv_level_desc)

        // With no icon, the Glide load is skipped and the ImageView is cleared.
        if (StringUtils2.isNotEmpty(data.icon)){
            Glide.with(context).load(data.icon).into(levelIcon)
        } else {
            Glide.with(context).clear(levelIcon)
            levelIcon.setImageDrawable(null)
        }

        levelName.text = StringUtils2.nullToEmpty(data.name)
        levelText.text = StringUtils2.nullToEmpty(data.value)

        // The badge is hidden first, so any status other than "1" or "2", including null, leaves
        // it hidden on recycled rows. Those two values each set a different badge drawable.
        levelStatusIcon.visibility = View.GONE
        if("1" == data.status){
            levelStatusIcon.visibility = View.VISIBLE
            levelStatusIcon.setBackgroundResource(R.mipmap.icon_level_status_new_24_16)
        }else if("2" == data.status){
            levelStatusIcon.visibility = View.VISIBLE
            levelStatusIcon.setBackgroundResource(R.mipmap.icon_level_status_rise_24_16)
        }

        // The note is shown only when nextNew is non-empty, and otherwise it takes no space.
        if(StringUtils2.isNotEmpty(data.nextNew)){
            levelDesc.visibility = View.VISIBLE
            levelDesc.text = data.nextNew
        }else {
            levelDesc.visibility = View.GONE
        }
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.adapter_level_privileage
    }

}
