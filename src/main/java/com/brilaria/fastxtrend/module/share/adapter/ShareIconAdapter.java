/*
 * Shows each ShareChannel as a share-icon row: Glide loads the channel's icon resource cropped to
 * a circle, and the channel's name becomes the label. The base list adapter holds the data list
 * and finds views in the holder. getLayoutId returns one layout for every view type, so all rows
 * look the same.
 */
package com.brilaria.fastxtrend.module.share.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brilaria.fastxtrend.module.share.entity.ShareChannel;
import com.brilaria.fastxtrend.tools.rvholder.BaseListAdapter;
import com.brilaria.fastxtrend.tools.rvholder.BaseViewHolder;
import com.brilaria.flashtrade.R;

import java.util.List;

public class ShareIconAdapter extends BaseListAdapter<ShareChannel, BaseViewHolder> {

    public ShareIconAdapter(List<ShareChannel> dataSource) {
        super(dataSource);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_shar_icon_layout;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int bindPosition, ShareChannel data) {
        ImageView imageView = (ImageView) holder.findView(R.id.iv_shar_icon);
        TextView textView = (TextView) holder.findView(R.id.tv_shar_name);
        // The icon and the label are both set only when the icon view is found in the holder.
        if (imageView != null) {
            // Glide is bound to the image view's context, while the drawable is resolved with the
            // adapter's context. The circle crop is applied to the decoded bitmap before it is
            // shown.
            Glide.with(imageView.getContext())
                    .load(ContextCompat.getDrawable(context, data.getIconRes()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);
            textView.setText(data.getName());
        }
    }
}
