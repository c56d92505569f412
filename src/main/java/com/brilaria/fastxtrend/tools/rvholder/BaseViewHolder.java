/*
 * View holder that caches `findViewById` results per view id in a `SparseArray`, so repeated
 * lookups during binding avoid searching the view tree again. The setters look up a view through
 * that cache, apply one property and return the holder, so calls can be chained. The typed getters
 * cast the cached view to the requested widget class.
 */
package com.brilaria.fastxtrend.tools.rvholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
   private SparseArray<View> views;

   public BaseViewHolder(View itemView) {
      super(itemView);
      views = new SparseArray<>();
   }

   /**
    * A found view is stored under its id and returned from the cache afterwards. When
    * `findViewById` returns null, null is stored, `get` returns null again next time, and the tree
    * is searched again. The unchecked cast means a type mismatch surfaces as `ClassCastException`
    * in the caller.
    */
   public <T extends View> T findView(int viewId) {
      View view = views.get(viewId);
      if (view == null) {
         view = itemView.findViewById(viewId);
         views.put(viewId, view);
      }
      return (T) view;
   }

   public BaseViewHolder setBackgroundColor2(int viewId, int color) {
      View view = findView(viewId);
      view.setBackgroundColor(color);
      return this;
   }

   public BaseViewHolder setBackgroundRes(int viewId, int resId) {
      View view = findView(viewId);
      view.setBackgroundResource(resId);
      return this;
   }

   public BaseViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
      ImageView view = findView(viewId);
      view.setImageBitmap(bitmap);
      return this;
   }

   public BaseViewHolder setImageDrawable2(int viewId, Drawable drawable) {
      ImageView view = findView(viewId);
      view.setImageDrawable(drawable);
      return this;
   }

   public BaseViewHolder setImageResource2(int viewId, int resId) {
      ImageView view = findView(viewId);
      view.setImageResource(resId);
      return this;
   }

   public BaseViewHolder setTextRes(int viewId, int strId) {
      TextView view = findView(viewId);
      view.setText(strId);
      return this;
   }

   public BaseViewHolder setText2(int viewId, String text) {
      TextView view = findView(viewId);
      view.setText(text);
      return this;
   }

   public BaseViewHolder setTextColor2(int viewId, int textColor) {
      TextView view = findView(viewId);
      view.setTextColor(textColor);
      return this;
   }

   /**
    * `TextView.setTextSize(float)` treats the value as scaled pixels (sp), so 14 gives 14sp.
    */
   public BaseViewHolder setTextSize2(int viewId, int size) {
      TextView view = findView(viewId);
      view.setTextSize(size);
      return this;
   }

   public BaseViewHolder setVisibility2(int viewId, int visibility) {
      View view = findView(viewId);
      view.setVisibility(visibility);
      return this;
   }

   /**
    * false hides the view with GONE, which removes its space from layout, not INVISIBLE.
    */
   public BaseViewHolder setVisible(int viewId, boolean visibility) {
      View view = findView(viewId);
      view.setVisibility(visibility ? View.VISIBLE : View.GONE);
      return this;
   }

   /**
    * Plain casts over `getView`: an id whose view is of another type throws `ClassCastException`.
    */
   public Button getButton(int viewId) {
      return (Button) getView(viewId);
   }

   public EditText getEditText(int viewId) {
      return (EditText) getView(viewId);
   }

   public ImageButton getImageButton(int viewId) {
      return (ImageButton) getView(viewId);
   }

   public ImageView getImageView(int viewId) {
      return (ImageView) getView(viewId);
   }

   public TextView getTextView(int viewId) {
      return (TextView) getView(viewId);
   }

   public View getView(int viewId) {
      return findView(viewId);
   }
}
