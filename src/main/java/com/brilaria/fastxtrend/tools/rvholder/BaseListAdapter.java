/*
 * Base `RecyclerView` adapter that owns a list of items and leaves the layout choice and item
 * binding to subclasses through `getLayoutId` and `bindItem`. `onCreateViewHolder` inflates a
 * `BaseViewHolder` and gives it a click listener once. On each click, that listener looks up the
 * current position and passes the position (mapped by `toDataPosition`) and the item to the
 * registered listeners, either at once or after a delay. A `DataChangeObserver` registered in the
 * constructor re-evaluates the optional empty view after every change notification. Data changes
 * reach the `RecyclerView` only through `notifyDataChanged`, which defers the notification while a
 * layout pass is running.
 */
package com.brilaria.fastxtrend.tools.rvholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import listener.ViewClickListener;

/**
 * `onCreateViewHolder` creates a `BaseViewHolder` and casts it to `VH`, so `VH` must be
 * `BaseViewHolder` or one of its supertypes.
 */
public abstract class BaseListAdapter<D, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
   private static final String TAG = "b";
   protected Context context;
   private List<D> data;
   protected View emptyView;
   private List<OnItemClickListener<VH>> itemClickListeners;
   /**
    * Zero or negative means item listeners fire immediately. A positive value makes them fire that
    * many milliseconds after the click.
    */
   private long clickDelayMillis = 0;

   private DelayedClickListener delayClickListener;

   public void addItemClickListener(OnItemClickListener<VH> lis) {
      // The list is created on first use. Listeners added here accumulate, unlike
      // `setItemClickListener`.
      if (isCollectionEmpty(itemClickListeners)) {
         itemClickListeners = new ArrayList<>();
      }
      itemClickListeners.add(lis);
   }

   /**
    * A null list is ignored. Items are added into the adapter's current list, which may be the
    * very list a caller passed to the constructor or `setData`, since those keep the reference
    * without copying.
    */
   public void appendData(List<D> _data, RecyclerView rv) {
      if (_data != null) {
         if (this.data == null) {
            this.data = new ArrayList<>();
         }
         this.data.addAll(_data);
         notifyDataChanged(rv);
      }
   }

   protected abstract void bindItem(VH holder, int pos, D item);

   /**
    * Shows the empty view when `getItemCount()` is 0 and hides it (GONE) otherwise. Subclasses
    * that count extra rows override this.
    */
   protected void updateEmptyView() { // 空布局
      if (emptyView != null) {
         boolean hasData = getItemCount() == 0;
         emptyView.setVisibility(hasData ? View.VISIBLE : View.GONE);
      }
   }

   /**
    * 通知数据更新，未传入 RecyclerView 时不通知
    */
   public void notifyDataChanged(RecyclerView rv) {
      // With a null `RecyclerView`, nothing is notified and the empty view is not updated either.
      if (rv != null) {
         // 布局计算中不能直接通知，推迟执行
         if(rv.isComputingLayout()){
            // `RecyclerView` throws `IllegalStateException` if notified during a layout
            // computation, so the notification is posted to run after the current pass.
            rv.post(new Runnable() {
               @Override
               public void run() {
                  notifyDataSetChanged();
               }
            });
         }else{
            notifyDataSetChanged();
         }
      }
   }

   @Override
   public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      // Syncs the empty view with the data present at attach time, before any change notification
      // has fired.
      updateEmptyView();
   }

   /**
    * 重置 data 并通知数据更新
    */
   public void setDataAndNotify(List<D> data, RecyclerView rv) {
      // A null list is replaced by an empty one so `getItemCount` and `getItem` never see null.
      this.data = data == null ? new ArrayList<>() : data;
      notifyDataChanged(rv);
   }

   /**
    * The `DelayedClickListener` itself is called immediately on click. Only the item listeners are
    * delayed by `millis`.
    */
   public void setDelayedClick(long millis, DelayedClickListener dc) {
      this.clickDelayMillis = millis;
      this.delayClickListener = dc;
   }

   public void setEmptyView(View emptyView) {
      this.emptyView = emptyView;
      updateEmptyView();
   }

   /**
    * Replaces every previously added listener with this single one.
    */
   public void setItemClickListener(OnItemClickListener<VH> lis) {
      if (isCollectionEmpty(itemClickListeners)) {
         itemClickListeners = new ArrayList<>();
      }
      itemClickListeners.clear();
      itemClickListeners.add(lis);
   }

   public static boolean isCollectionEmpty(Collection<?> list) {
      return list == null || list.size() == 0;
   }

   /**
    * The data index of an adapter position; subclasses that show rows before the data shift it.
    */
   public int toDataPosition(int bindPos) {
      return bindPos;
   }

   public D getItem(int pos) {
      return data.get(pos);
   }

   @Override
   public int getItemCount() {
      return data.size();
   }

   public List<D> getData() {
      return data;
   }

   public abstract int getLayoutId(int type);

   @Override
   public void onBindViewHolder(@NonNull VH holder, int pos) {
      // The holder's current binding position is used instead of the `pos` argument to index the
      // data.
      pos = holder.getBindingAdapterPosition();
      bindItem(holder, pos, data.get(pos));
   }

   @Override
   public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // The context is re-captured from the parent on every holder creation and is null until the
      // first one.
      context = parent.getContext();
      View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
      RecyclerView.ViewHolder viewHolder = new BaseViewHolder(view);
      // The listener is attached once per holder and reads the position at click time, so a
      // recycled holder reports the row it currently shows.
      viewHolder.itemView.setOnClickListener(new ViewClickListener() {
         @Override
         public void onClick(View v) {
            // With no item listeners registered, the click is dropped entirely and the
            // `DelayedClickListener` is not called either.
            if (isCollectionEmpty(itemClickListeners)) {
               return;
            }
            // When clickDelayMillis is positive, item listeners run clickDelayMillis later, while
            // delayClickListener runs immediately.
            if (clickDelayMillis > 0) {
               // 延迟 执行一次
               viewHolder.itemView.postDelayed(() -> {
                  // The position is read when the delayed task runs, so it reflects list changes
                  // made within that delay.
                  notifyItemClick(viewHolder);
               }, clickDelayMillis);
               // Runs right away, before the posted item-listener task.
               if(delayClickListener!=null){
                  delayClickListener.onDelayedClick(toDataPosition(viewHolder.getBindingAdapterPosition()), data.get(toDataPosition(viewHolder.getBindingAdapterPosition())));
               }
            } else {
               // Immediate path: all item listeners first, in registration order, then the
               // `DelayedClickListener`.
               for (OnItemClickListener ticklis : itemClickListeners) {
                  ticklis.onItemClick(viewHolder, toDataPosition(viewHolder.getBindingAdapterPosition()),
                          data.get(toDataPosition(viewHolder.getBindingAdapterPosition())));
               }
               if(delayClickListener!=null){
                  delayClickListener.onDelayedClick(toDataPosition(viewHolder.getBindingAdapterPosition()), data.get(toDataPosition(viewHolder.getBindingAdapterPosition())));
               }
            }
         }

         // 延迟点击
         private void notifyItemClick(RecyclerView.ViewHolder holder) {
            // The row may have been removed during the delay, leaving the holder with
            // `NO_POSITION`. Skipping it avoids indexing the data with -1.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
               return;
            }
            for (OnItemClickListener ticklis : itemClickListeners) {
               ticklis.onItemClick(holder, toDataPosition(holder.getBindingAdapterPosition()), data.get(toDataPosition(holder.getBindingAdapterPosition())));
            }
         }
      });
      // Unchecked cast that relies on the `VH` rule stated at the class declaration.
      return (VH) viewHolder;
   }

   /**
    * 替换 data，不通知更新
    */
   public void setData(List<D> data) {
      // The caller must notify the adapter afterwards, for example with `notifyDataChanged`, for
      // the list to redraw.
      this.data = data == null ? new ArrayList<>() : data;
   }

   /**
    * Registering the observer here means every notify call, including the ones made by subclasses,
    * triggers `updateEmptyView`.
    */
   public BaseListAdapter(List<D> data) {
      this.data = data == null ? new ArrayList<>() : data;
      this.registerAdapterDataObserver(new DataChangeObserver());
   }

   /**
    * Re-evaluates the empty view on every change notification. Moves are not handled because they
    * do not change the item count.
    */
   class DataChangeObserver extends RecyclerView.AdapterDataObserver {

      @Override
      public void onChanged() {
         updateEmptyView();
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount) {
         updateEmptyView();
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
         // Payload updates are routed to the plain overload so both kinds refresh the empty view
         // the same way.
         onItemRangeChanged(positionStart, itemCount);
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
         updateEmptyView();
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
         updateEmptyView();
      }
   }

}
