/*
 * Tracks the page index for paged loading, with commit and rollback. `requestPage` sets the
 * loading flag under `lock`, moves `pageIndex` to the first or next page and calls `loadPage`. The
 * subclass must later call `finishLoad` to commit or roll back that index and clear the flag. For
 * example, starting at 0, `requestPage(false)` loads page 1 of size 20. `finishLoad(true)` commits
 * it, and a later failed page 2 resets the index to 1.
 */
package com.brilaria.fastxtrend.tools.rvholder;

public abstract class Paginator {

   public static final int FIRST_PAGE = 1;
   public static final int DEFAULT_PAGE_SIZE = 20;

   protected int pageIndex;
   protected int pageSize;

   int committedPageIndex;
   boolean loading;

   Object lock = new Object();

   /**
    * `reset` runs during construction, so overrides of `getFirstPageIndex` or `getDefaultPageSize`
    * execute before the subclass's own fields are initialized.
    */
   public Paginator() {
      reset();
   }

   private void reset() {
      committedPageIndex = pageIndex = getFirstPageIndex() - 1;
      pageSize = getDefaultPageSize();
      loading = false;
   }

   public void finishLoad(boolean success) {
      synchronized (lock) {
         if (success) {
            committedPageIndex = pageIndex;
         } else {
            pageIndex = committedPageIndex;
         }
         loading = false;
      }
   }

   public abstract void loadPage(int pageIdx, int pageSize);

   /**
    * While a load is in flight, further requests return without doing anything. Only `finishLoad`
    * clears the flag.
    */
   public void requestPage(boolean refresh) {
      synchronized (lock) {
         if (loading) {
            return;
         } else {
            loading = true;
         }
      }
      // A refresh restarts at the first page. Otherwise the next index comes from
      // `getNextPageIndex`, which is current + 1 by default.
      if (refresh) {
         pageIndex = getFirstPageIndex();
      } else {
         pageIndex = getNextPageIndex(pageIndex, pageSize);
      }
      loadPage(pageIndex, pageSize);
   }

   protected int getDefaultPageSize() {
      return DEFAULT_PAGE_SIZE;
   }

   protected int getFirstPageIndex() {
      return FIRST_PAGE;
   }

   public int getNextPageIndex(int currPageIndex, int pageSize) {
      return currPageIndex + 1;
   }

   /**
    * Also true before any load, when the index sits one below the first page.
    */
   public boolean isAtFirstPage() {
      return pageIndex <= getFirstPageIndex();
   }

   public boolean isLoading() {
      return loading;
   }

   public Paginator setPageSize(int pageSize) {
      this.pageSize = pageSize;
      return this;
   }

   public Paginator setStartPageIndex(int startPageIndex) {
      // Stored one below the start, so the next non-refresh request loads exactly
      // `startPageIndex`.
      this.committedPageIndex = this.pageIndex = startPageIndex - 1;
      return this;
   }

}
