/*
 * Extends `BaseListAdapter` with an optional header view at adapter position 0 and an optional
 * footer view right after the data. `resolveItemType` and `toDataPosition` translate adapter
 * positions to data positions by subtracting one when a header is set. `getItemViewType` turns
 * these into header, footer or subclass-defined item types. Header and footer views are wrapped as
 * holders directly and never bound. The empty view counts the header and footer only when the
 * subclass reports them as not hidden.
 */
package com.brilaria.fastxtrend.tools.rvholder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class HeaderFooterAdapter<D, VH extends RecyclerView.ViewHolder> extends BaseListAdapter<D, VH> {
   /**
    * Negative codes keep header and footer apart from item types, so `getDataItemType` must not
    * return -1 or -2.
    */
   public static final int TYPE_HEADER = -1;
   public static final int TYPE_ITEM = 0;
   public static final int TYPE_FOOTER = -2; // 尾部

   private View headerView;
   private View footerView;

   public HeaderFooterAdapter(List<D> data) {
      super(data);
   }

   public void addHeaderView(View header) {
      headerView = header;
   }

   public void setFooterView(View footer) {
      footerView = footer;
   }

   public View getFooterView() {
      return footerView;
   }

   private boolean hasHeader() {
      return headerView != null;
   }

   private boolean hasFooter() {
      return footerView != null;
   }

   protected abstract int getDataItemType(int dataPos);

   public abstract boolean isHeaderHidden();

   public abstract boolean isFooterHidden();

   public View getHeaderView() {
      return headerView;
   }

   /**
    * With a header, 3 items and a footer: position 0 is the header, 1 to 3 shift down to data 0 to
    * 2 (items), and 4 shifts to 3, which equals `dataSize`, so it is the footer.
    */
   public int resolveItemType(int pos) {
      int dataSize = getData().size();

      // 1.是否顶部
      if (hasHeader()) {
         if (pos == 0) {
            return TYPE_HEADER;
         }
         // 第一个有头部，头部占了一个index
         pos -= 1;
      }

      // 2.是否数据项
      if (pos < dataSize) {
         return TYPE_ITEM;
      }

      // 3.是否底部
      if (hasFooter()) {
         if (pos == dataSize) {
            return TYPE_FOOTER;
         }
      }
      // Positions past the data with no footer fall back to `TYPE_ITEM`.
      return TYPE_ITEM;
   }

   /**
    * Overrides the base mapping so click callbacks and binding get data indexes, for example
    * adapter position 1 becomes data index 0 when a header exists.
    */
   public int toDataPosition(int bindPos) {
      if (hasHeader()) {
         bindPos = bindPos - 1;
      }
      return bindPos;
   }

   @Override
   public int getItemViewType(int pos) {
      int type = resolveItemType(pos);
      if (type == TYPE_HEADER) {
         return TYPE_HEADER;
      }
      if (type == TYPE_FOOTER) {
         return TYPE_FOOTER;
      }
      if (type == TYPE_ITEM) {
         final int dataIndex = toDataPosition(pos);
         return getDataItemType(dataIndex);
      }
      return TYPE_ITEM;
   }

   /**
    * 总数
    */
   public int getTotalCount() {
      int itemCount = 0;
      if (hasHeader()) {
         itemCount++;
      }
      if (hasFooter()) {
         itemCount++;
      }
      itemCount += getData().size();
      return itemCount;
   }
   /**
    * Unlike `getTotalCount`, a header or footer that the subclass reports hidden is left out, so
    * the empty view can show even when those views are set.
    */
   public int getEmptyStateCount(){
      int itemCount = 0;
      if (!isHeaderHidden() && hasHeader()) {
         itemCount++;
      }
      if (!isFooterHidden()&&hasFooter()) {
         itemCount++;
      }
      itemCount += getData().size();
      return itemCount;
   }
   /**
    * Invoked by the base class's data observer, so the empty-state rule here applies on every
    * notification.
    */
   @Override
   protected void updateEmptyView() { // 空布局
      if (emptyView != null) {
         boolean hasData = getEmptyStateCount() == 0;
         emptyView.setVisibility(hasData ? View.VISIBLE : View.GONE);
      }
   }

   @Override
   public VH onCreateViewHolder(ViewGroup parent, int viewType) {
      // The same header (or footer) view instance is wrapped each time such a holder is created.
      if (viewType == TYPE_HEADER) {
         // 头部显示的视图
         return (VH) new BaseViewHolder(headerView);
      }
      if (viewType == TYPE_FOOTER) {
         // footer视图
         return (VH) new BaseViewHolder(footerView);
      }

      // 内容item布局
      return super.onCreateViewHolder(parent, viewType);
   }

   @Override
   public void onBindViewHolder(@NonNull VH holder, int pos) {
      int type = holder.getItemViewType();
      if (type == TYPE_HEADER || type == TYPE_FOOTER) {
         // 头部和底部的视图已经添加过，无需绑定
         return;
      }
      // The binding position is converted to a data index so the header row does not shift the
      // data.
      int dataPos = toDataPosition(holder.getBindingAdapterPosition());
      D item = getData().get(dataPos);
      // 其他item类型的情况下
      bindItem(holder, dataPos, item);
   }

   private static final String TAG2 = "a";

   @Override
   public int getItemCount() {
      Log.d(TAG2, ">>>>>>>>>" + "getItemCount");

      int totalCount = getTotalCount();
      Log.d(TAG2, "\u8ba1\u7b97\u5f97\u5230\u7684\u603b\u6570\u591a\u5c11\uff1a" + totalCount);
      // Returns header + footer + data count, or 0 for a count that is not positive.
      if(totalCount > 0){
         return totalCount;
      }
      return 0;
   }
}
