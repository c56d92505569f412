/*
 * A base RecyclerView adapter that keeps a list of items, inflates a layout chosen by the subclass
 * for each view type, wraps it in a CommonViewHolder and leaves binding to bindItem. Item clicks
 * reach the registered listeners either at once or after a set delay, and a separate delay
 * listener is told on each click. A DataObserver registered in the constructor shows or hides an
 * optional empty view on every change notification. notifyDataSetChangedSafely posts the
 * notification when RecyclerView is in a layout pass.
 */
package com.brilaria.fastxtrend.view.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import listener.ViewClickListener;

/**
 * VH must be CommonViewHolder or a supertype of it, because onCreateViewHolder always builds a
 * CommonViewHolder and casts it to VH.
 */
public abstract class BaseListAdapter<D, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private static final String TAG = "a";
    protected Context context;
    protected View emptyView;
    /**
     * Never null after construction, since the constructor and both setters replace null with an
     * empty list; a list passed in is kept by reference, so appendData adds to the caller's list.
     */
    private List<D> data;
    private List<OnItemClickListener<VH>> listeners;
    private OnDelayClickListener delayListener;
    /**
     * Zero or less means clicks reach the item listeners at once.
     */
    private long delayMillis = 0;
    RecyclerView recyclerView;

    public BaseListAdapter(List<D> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Registering here means every notify call, including notifyDataSetChanged, runs
        // updateEmptyView.
        this.registerAdapterDataObserver(new DataObserver());
    }

    public void addItemClickListener(OnItemClickListener<VH> listener) {
        // The list is made on first use, and an empty one is simply replaced; duplicates are not
        // filtered, so adding one listener twice calls it twice.
        if (isEmpty(listeners)) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    public void appendData(List<D> data, RecyclerView recyclerView) {
        if (data != null) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }

            this.data.addAll(data);
            // With a null recyclerView the items are still added but no change is notified.
            notifyDataSetChangedSafely(recyclerView);
        }
    }

    protected void updateEmptyView() {
        if (emptyView != null) {
            final boolean shouldBeVisible = getItemCount() == 0;
            emptyView.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void notifyDataSetChangedSafely(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // RecyclerView throws IllegalStateException when notified while computing layout, so
            // the notification is posted to run after the current pass.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        updateEmptyView();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is taken from the parent on each holder creation, so it stays null until the
        // first holder is made.
        this.context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the item view itself, while passing
        // parent still lets the item layout's layout params apply.
        final View view = LayoutInflater.from(context).inflate(getItemLayout(viewType),
                parent, false);

        final CommonViewHolder viewHolder = new CommonViewHolder(view);
        viewHolder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // With no item listeners a click does nothing, and the delay listener is not
                // called either.
                if (!isEmpty(listeners)) {
                    if (delayMillis > 0) {
                        // Item listeners run delayMillis later and read the position only then. The
                        // delay listener below is told right away.
                        viewHolder.itemView.postDelayed(() -> notifyItemClick(viewHolder), delayMillis);

                        if (delayListener != null) {
                            delayListener.onDelayClick(viewHolder.getBindingAdapterPosition(),
                                    data.get(viewHolder.getBindingAdapterPosition()));
                        }
                    } else {
                        for (OnItemClickListener<VH> listener : listeners) {
                            listener.onItemClick((VH) viewHolder, viewHolder.getBindingAdapterPosition(),
                                    data.get(viewHolder.getBindingAdapterPosition()));
                        }

                        // Without a delay the delay listener is still called, after all item
                        // listeners.
                        if (delayListener != null) {
                            delayListener.onDelayClick(viewHolder.getBindingAdapterPosition(),
                                    data.get(viewHolder.getBindingAdapterPosition()));
                        }
                    }
                }
            }

            private void notifyItemClick(RecyclerView.ViewHolder holder) {
                final int position = holder.getBindingAdapterPosition();
                // The holder can lose its position during the delay, for example when the item is
                // removed, and the click is then dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                for (OnItemClickListener<VH> listener : listeners) {
                    listener.onItemClick((VH) holder, position,
                            data.get(position));
                }
            }
        });
        return (VH) viewHolder;
    }

    public void setDelayClick(long delayMillis, OnDelayClickListener delayClickListener) {
        // A delay of zero or less restores immediate item clicks; the delay listener is called
        // either way.
        this.delayMillis = delayMillis;
        this.delayListener = delayClickListener;
    }

    /**
     * Replaces all item click listeners with the given one.
     *
     * @param listener listener
     */
    public void setItemClickListener(OnItemClickListener<VH> listener) {
        if (isEmpty(listeners)) {
            listeners = new ArrayList<>();
        }

        // Clearing also drops every listener added through addItemClickListener.
        listeners.clear();
        listeners.add(listener);
    }

    public void setDataAndNotify(List<D> data, RecyclerView recyclerView) {
        // Replaces the list by reference and notifies a full change only if recyclerView is not
        // null.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChangedSafely(recyclerView);
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyView();
    }

    public static boolean isEmpty(Collection<?> list) {
        // True for null and for a list with no elements.
        return list == null || list.size() == 0;
    }

    /**
     * Each change callback ends in updateEmptyView, so the empty view follows inserts, removals
     * and item changes as well as full refreshes.
     */
    class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // The payload is ignored; this overload only forwards to the one above.
            this.onItemRangeChanged(positionStart, itemCount);
        }
    }

    public D getItem(int pos) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return data.get(pos);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Binds the item to the holder.
     *
     * @param holder holder
     * @param item   item
     */
    protected abstract void bindItem(VH holder, D item);

    public List<D> getData() {
        return data;
    }

    public abstract int getItemLayout(int viewType);

    public void setData(List<D> data) {
        // Sends no notification, so the caller must notify the adapter, or use setDataAndNotify,
        // before the new list is shown.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Reads the item at the holder's current binding position instead of the position
        // argument.
        bindItem(holder, data.get(holder.getBindingAdapterPosition()));
    }
}
