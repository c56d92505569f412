/*
 * Lists subtitle and content pairs using the adapter_left_slide_anim row layout. Each subtitle is
 * set as plain text, and each content is rendered through AgreementLinkHelper in the
 * app_btn_bgcolor_v3 link colour. Null texts from an item are turned into empty strings before
 * display.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.widget.TextView;

import com.brilaria.fastxtrend.module.optiontrade.entity.TextItemContent;
import com.brilaria.fastxtrend.tools.AgreementLinkHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

public class SubTitleContentAdapter extends BaseListAdapter<TextItemContent, CommonViewHolder> {

    public SubTitleContentAdapter(List<TextItemContent> list) {
        super(list);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.adapter_left_slide_anim;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, TextItemContent textItemContent) {
        TextView tv_sub_title = (TextView) holder.findView(R.id.tv_sub_title);
        TextView tv_content = (TextView) holder.findView(R.id.tv_content);
        tv_sub_title.setText(StringUtils2.nullToEmpty(textItemContent.getSubTitle()));
        // The content goes to AgreementLinkHelper with an empty string and null as its last two
        // arguments, so link rendering is based on the content text alone.
        AgreementLinkHelper.setLinkText(tv_content, StringUtils2.nullToEmpty(textItemContent.getContent()), R.color.app_btn_bgcolor_v3, "",null);
    }
}
