/*
 * Shows a list of UploadFileInfo as FvUploadImageView rows and forwards each row's preview,
 * upload, delete, image-set and sample actions to one UploadImgListener, together with the row's
 * current position and item. The list is replaced through setData, which refreshes the
 * RecyclerView at once or, when it is mid-layout, on a later turn of the message loop.
 */
package com.brilaria.fastxtrend.module.profile.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.module.profile.view.FvUploadImageView;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.model.UploadFileInfo;

public class UploadImageAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private List<UploadFileInfo> data;
    private UploadImgListener uploadListener;

    public UploadImageAdapter(List<UploadFileInfo> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never work on
        // null.
        this.data = data != null ? data : new ArrayList<>();
    }

    protected void bindData(@NonNull CommonViewHolder holder, UploadFileInfo info) {
        FvUploadImageView view = (FvUploadImageView) holder.itemView;
        if (info != null) {
            // Set even when empty: an empty picture brings back the upload prompt and an empty tip
            // the default one, so a reused row keeps nothing of its previous item.
            view.setImgPdfUrl(info.getPic());
            view.setTipMessage(info.getTipMessage());

            // A new listener replaces the old one on each bind, so a recycled view reports the
            // item it now shows. Positions are read at click time through
            // getBindingAdapterPosition, which follows later inserts and removals; uploadListener
            // must be set before the user can tap a row.
            view.setUploadImgListener(new FvUploadImageView.ImageActionListener() {
                @Override
                public void onPreview(boolean isPdf) {
                    uploadListener.onPreview(isPdf, holder.getBindingAdapterPosition(), info);
                }

                @Override
                public void onUpload() {
                    uploadListener.onUpload(holder.getBindingAdapterPosition(), info);
                }

                @Override
                public void onDelete() {
                    uploadListener.onDelete(holder.getBindingAdapterPosition(), info);
                }

                @Override
                public void onImageSet() {
                    uploadListener.onImageSet(holder.getBindingAdapterPosition(), info);
                }

                @Override
                public void onSampleClick() {
                    uploadListener.onSampleClick(holder.getBindingAdapterPosition(), info);
                }
            });
        }
    }

    public void notifyWhenReady(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // RecyclerView throws IllegalStateException when notified while it is computing a
            // layout, so the refresh is posted to run after the current pass. A null recyclerView
            // skips the refresh entirely.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(() -> notifyChanged());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row view is the holder's itemView itself, which is why bindData can cast itemView to
        // FvUploadImageView.
        FvUploadImageView view = new FvUploadImageView(parent.getContext());
        return new CommonViewHolder(view);
    }

    public void setData(List<UploadFileInfo> dateList, RecyclerView recyclerView) {
        this.data = dateList != null ? dateList : new ArrayList<>();
        notifyWhenReady(recyclerView);
    }

    private void notifyChanged() {
        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter holds, so changes made to it show after the next notify.
     */
    public List<UploadFileInfo> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        bindData(holder, data.get(position));
    }

    public void setUploadListener(UploadImgListener listener) {
        this.uploadListener = listener;
    }

    public interface UploadImgListener {
        /**
         * 图片预览
         */
        void onPreview(boolean isPdf, int pos, UploadFileInfo info);

        /**
         * 选择文件
         */
        void onUpload(int pos, UploadFileInfo info);

        /**
         * 删除图片
         */
        void onDelete(int pos, UploadFileInfo info);

        /**
         * 图片地址赋值
         */
        void onImageSet(int pos, UploadFileInfo info);

        /**
         * 示例
         */
        void onSampleClick(int pos, UploadFileInfo info);
    }
}
