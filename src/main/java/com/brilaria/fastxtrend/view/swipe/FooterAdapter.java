/*
 * Wraps another RecyclerView adapter and adds one footer row after its items when a footer view is
 * given. Positions below the wrapped adapter's count are passed through unchanged, while the
 * position after them reports view type -1, which onCreateViewHolder turns into a holder around
 * the supplied footer view. An observer on the wrapped adapter forwards its change notifications
 * with the same positions, which stay valid because the footer always sits last.
 */
package com.brilaria.fastxtrend.view.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * 加底部提示时的额外的adapter
 *
 */

public class FooterAdapter extends RecyclerView.Adapter{

    private View footerView;
    private RecyclerView.Adapter wrappedAdapter;

    public FooterAdapter(View mFooterView,RecyclerView.Adapter adapter){
        this.wrappedAdapter = adapter;
        this.footerView = mFooterView;
        // The adapter must be non-null here because it is used directly.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);

            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);

            }

            @Override
            public void onChanged() {
                notifyDataSetChanged();

            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
               notifyItemRangeChanged(positionStart,itemCount,payload);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);

            }
        });
    }

    @Override
    public int getItemCount() {
        if (wrappedAdapter != null) {
            // For example, 10 wrapped items with a footer view give 11 rows.
            return getFooterCount() + wrappedAdapter.getItemCount();
        } else {
            return getFooterCount();
        }
    }

    @Override
    public long getItemId(int position) {
        if(wrappedAdapter != null && position < wrappedAdapter.getItemCount()){
            return wrappedAdapter.getItemId(position);
        }else{
            return -1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type -1 marks the footer, so the wrapped adapter must not use -1 for its own types or
        // its rows would get footer holders.
        if(wrappedAdapter != null && position < wrappedAdapter.getItemCount()){
            return wrappedAdapter.getItemViewType(position);
        }else{
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(wrappedAdapter != null && position < wrappedAdapter.getItemCount()){
            wrappedAdapter.onBindViewHolder(holder,position);
        }else{
            //footer 视图由外部传入，这里不用做额外操作
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == -1){
            // Every footer holder wraps the same view instance passed to the constructor.
            return new FooterViewHolder(footerView);
        }else{
            return wrappedAdapter.onCreateViewHolder(parent,viewType);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getFooterCount() {
        // A null footer view gives zero footer rows, so the wrapper then shows exactly the wrapped
        // adapter's items.
        return footerView == null ? 0 : 1;
    }

    public boolean isFooterPosition(int position) {
        // With 10 wrapped items and a footer, only position 10 matches (10 < 11 and 10 >= 10);
        // with no footer, no position matches.
        return position < getItemCount() && (position >= (getItemCount() - getFooterCount()));
    }
}
