/*
 * Binds each PoiPorItem to one row of a vertical progress timeline, setting the row's title,
 * subtitle, colored dot, connector lines and up to two document thumbnails. bindItem first hides
 * the thumbnail views, then branches on the item's state (0 to 3). States 2 and 3 also read the
 * attached CardVerifyInfo, and state 3 takes its text and colors from that object's status. The
 * base class supplies context and calls bindItem for each position, with every row inflated from
 * the layout that getItemLayout returns.
 */
package com.brilaria.fastxtrend.module.profile.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brilaria.fastxtrend.module.profile.view.FvUploadImageView;
import com.brilaria.fastxtrend.view.rv.BaseListAdapter;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

import app.model.CardVerifyInfo;
import app.model.PoiPorItem;

public class FileStateAdapter extends BaseListAdapter<PoiPorItem, CommonViewHolder> {

    /**
     * Stored by setItemClickListener; bindItem attaches no click handling of its own.
     */
    OnItemClickListener itemClickListener;

    public FileStateAdapter(List<PoiPorItem> dataList) {
        super(dataList);
    }

    /**
     * Views are reused between rows, so anything a branch does not set keeps whatever an earlier
     * bind left on it, and only the thumbnail views are reset for every item. A null item leaves
     * the row with its thumbnails hidden and nothing else changed.
     */
    @Override
    protected void bindItem(CommonViewHolder holder, PoiPorItem poiPorItem) {
        ImageView line = holder.findView(R.id.view_fv_state_line);
        ImageView lineTop = holder.findView(R.id.view_fv_state_line_top);
        ImageView currentImg = holder.findView(R.id.iv_fv_state_comp);
        TextView title = holder.findView(R.id.tv_fv_state_title);
        TextView subTitle = holder.findView(R.id.tv_fv_state_subtitle);
        FvUploadImageView firImg = holder.findView(R.id.iv_status_img_1);
        FvUploadImageView secImg = holder.findView(R.id.iv_status_img_2);
        LinearLayout llState = holder.findView(R.id.ll_status_img_layout);
        // Thumbnails start hidden and are shown only when a card picture URL is non-empty in state
        // 2 or 3.
        firImg.setVisibility(View.GONE);
        secImg.setVisibility(View.GONE);
        llState.setVisibility(View.GONE);

        if (poiPorItem != null) {
            CardVerifyInfo cardVerifyInfo = poiPorItem.getPoiPorObj();
            // State 0 shows the title and time in grey, with a grey dot and a line below the dot
            // but none above. The 24dp top margin is the value used in every branch that shows the
            // subtitle.
            if (poiPorItem.getState() == 0) {
                RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
                paramsTitle.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_24dp);
                title.setText(poiPorItem.getTitle());
                subTitle.setText(poiPorItem.getTime());
                title.setTextColor(ContextCompat.getColor(context, R.color.color_6D778B));
                subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_6D778B));
                subTitle.setVisibility(View.VISIBLE);
                currentImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_solid_6d778b));
                line.setVisibility(View.VISIBLE);
                lineTop.setVisibility(View.GONE);
            } else if (poiPorItem.getState() == 1) {
                // State 1 matches state 0 except that the text and dot are white.
                RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
                paramsTitle.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_24dp);
                title.setText(poiPorItem.getTitle());
                subTitle.setText(poiPorItem.getTime());
                title.setTextColor(ContextCompat.getColor(context, R.color.white));
                subTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                subTitle.setVisibility(View.VISIBLE);
                currentImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_solid_ffffff));
                line.setVisibility(View.VISIBLE);
                lineTop.setVisibility(View.GONE);
            } else if (poiPorItem.getState() == 2) {
                // State 2 shows the title only, in grey, with the subtitle hidden and a 30dp
                // margin, the value paired with a hidden subtitle. The connector is drawn above
                // the dot instead of below it.
                title.setText(poiPorItem.getTitle());
                subTitle.setVisibility(View.GONE);
                RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
                paramsTitle.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_30dp);
                title.setTextColor(ContextCompat.getColor(context, R.color.color_6D778B));
                currentImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_solid_6d778b));
                line.setVisibility(View.GONE);
                lineTop.setVisibility(View.VISIBLE);
                // Each picture is checked on its own: with an empty cardPic1 and a non-empty
                // cardPic2, the container and secImg become visible while firImg stays hidden.
                if (cardVerifyInfo != null) {
                    if (!TextUtils.isEmpty(cardVerifyInfo.getCardPic1())) {
                        llState.setVisibility(View.VISIBLE);
                        firImg.setVisibility(View.VISIBLE);
                        firImg.setImgPdfUrl(cardVerifyInfo.getCardPic1(), false);
                    }
                    if (!TextUtils.isEmpty(cardVerifyInfo.getCardPic2())) {
                        llState.setVisibility(View.VISIBLE);
                        secImg.setVisibility(View.VISIBLE);
                        secImg.setImgPdfUrl(cardVerifyInfo.getCardPic2(), false);
                    }
                }
            } else if (poiPorItem.getState() == 3) {
                // State 3 draws the same upper line and thumbnails as state 2, but its title,
                // subtitle and dot come from the CardVerifyInfo status below. With a null
                // CardVerifyInfo, or a status other than 2, 3, 11 or 12, those views are not set
                // here.
                line.setVisibility(View.GONE);
                lineTop.setVisibility(View.VISIBLE);

                if (cardVerifyInfo != null) {
                    if (!TextUtils.isEmpty(cardVerifyInfo.getCardPic1())) {
                        llState.setVisibility(View.VISIBLE);
                        firImg.setVisibility(View.VISIBLE);
                        firImg.setImgPdfUrl(cardVerifyInfo.getCardPic1(), false);
                    }
                    if (!TextUtils.isEmpty(cardVerifyInfo.getCardPic2())) {
                        llState.setVisibility(View.VISIBLE);
                        secImg.setVisibility(View.VISIBLE);
                        secImg.setImgPdfUrl(cardVerifyInfo.getCardPic2(), false);
                    }
                }

                if (cardVerifyInfo != null) {
                    // Status 2 shows the status text in white with a white dot and the subtitle
                    // hidden.
                    if (cardVerifyInfo.getStatus() == 2) {
                        // 审核通过
                        title.setText(cardVerifyInfo.getStatusText());
                        RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
                        paramsTitle.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_30dp);
                        subTitle.setVisibility(View.GONE);
                        title.setTextColor(ContextCompat.getColor(context, R.color.white));
                        currentImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_solid_ffffff));
                    } else if (cardVerifyInfo.getStatus() == 3) {
                        //驳回
                        title.setText(cardVerifyInfo.getStatusText());
                        // Status 3 shows the status text and the fail reason in red, with the 24dp
                        // margin because the subtitle is shown. Hiding llState here also hides any
                        // thumbnails made visible just above, so a status-3 row shows no pictures.
                        RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
                        paramsTitle.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_24dp);
                        subTitle.setVisibility(View.VISIBLE);
                        subTitle.setText(cardVerifyInfo.getCardFailReason());
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_ff4164));
                        subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_ff4164));
                        currentImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_solid_ff4164));
                        llState.setVisibility(View.GONE);
                    } else if (cardVerifyInfo.getStatus() == 11 || cardVerifyInfo.getStatus() == 12) {
                        //驳回
                        title.setText(cardVerifyInfo.getStatusText());
                        // Statuses 11 and 12 use the red color and dot but show only the status
                        // text, with no reason line.
                        RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
                        paramsTitle.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_30dp);
                        subTitle.setVisibility(View.GONE);
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_ff4164));
                        currentImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_solid_ff4164));
                    }
                }
            }
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        // Every row uses the same layout, whatever the view type.
        return R.layout.item_fv_file_state_layout;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, Object item);
    }
}
