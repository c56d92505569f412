/*
 * Wraps a data list in a RecyclerView adapter with an optional single header at position 0 and an
 * optional footer after the data. Subclasses supply the data count, the items and the data view
 * holders. This class maps adapter positions to view types, makes header and footer span a full
 * row under a GridLayoutManager, and turns a clicked view's layout position back into a data index
 * by subtracting the header. Setting the header or footer does not notify the adapter;
 * getItemCount reads them each time it is called.
 */
package com.brilaria.fastxtrend.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private View headerView;
    private View footerView;

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * Shared click listener for every ClickableViewHolder. With a header present, a click at
     * layout position 3 reports data position 2 and the item getItem(2) returns.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            if (itemClickListener != null) {
                int position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewLayoutPosition()
                        - (getHeaderView() == null ? 0 : 1);
                itemClickListener.onItemClick(getItem(position), v, position);
            }
        }
    };

    public abstract int getDataCount();

    public abstract Object getItem(int position);

    /**
     * The header is checked first. With a header, three items and a footer: 0 is header, 1 to 3
     * are normal, 4 is footer. All data rows get TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Under a GridLayoutManager, header and footer take the full span count and each data row
     * takes one span.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isHeaderPosition(position) || isFooterPosition(position)) ?
                            gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }
        return onCreateDataViewHolder(viewGroup, viewType);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Every position at or past the data end counts as the footer; with a header and three items
     * that is position 4 onward.
     */
    public boolean isFooterPosition(int position) {
        return footerView != null && position >= getDataCount() + (headerView == null ? 0 : 1);
    }

    public boolean isHeaderPosition(int position) {
        return headerView != null && position < 1;
    }

    public void addHeaderView(View view) {
        this.headerView = view;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    /**
     * Subtracts one when a header exists, so view position 1 becomes data index 0.
     */
    public int toDataPosition(int viewPosition) {
        return viewPosition - (getHeaderView() == null ? 0 : 1);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (headerView != null) {
            count++;
        }
        count += getDataCount();
        if (footerView != null) {
            count++;
        }
        return count;
    }

    /**
     * The header listener fires when this holder is created, not on each bind, and only if it was
     * set before creation.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View headerView) {
            super(headerView);
            if (headerAttachListener != null) {
                headerAttachListener.onHeaderAttach();
            }
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View footerView) {
            super(footerView);
        }
    }

    /**
     * Data holders that extend this class get the shared click handler on their item view.
     */
    public class ClickableViewHolder extends RecyclerView.ViewHolder {
        public ClickableViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(itemClickHandler);
        }
    }

    private HeaderFooterAdapter.OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Object item, View view, int dataPosition);
    }

    public void setOnItemClickListener(HeaderFooterAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnHeaderAttachListener {
        void onHeaderAttach();
    }

    private HeaderFooterAdapter.OnHeaderAttachListener headerAttachListener;

    public void setOnHeaderAttachListener(HeaderFooterAdapter.OnHeaderAttachListener listener) {
        this.headerAttachListener = listener;
    }
}
