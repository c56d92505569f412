/*
 * A RecyclerView holder that looks up child views of its item by id and caches them in a
 * SparseArray, so repeated lookups skip findViewById. Each setter finds its view through that
 * cache, applies one property and returns this, so calls can be chained. The getters return the
 * same cached view cast to a widget type.
 */
package com.brilaria.fastxtrend.view.rv;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    // Cache of child views by id
    private SparseArray<View> views;

    public CommonViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * The return type is picked by the caller and the cast is unchecked, so a view of another type
     * fails with ClassCastException where the result is used.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);

        // A missing id stores null, which SparseArray.get returns again, so every later call for
        // that id searches the item view anew.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }

    public CommonViewHolder setBackgroundColor3(@IdRes int viewId, @ColorInt int color) {
        // Setters assume the id exists in the item view; a null from findView makes the call throw
        // NullPointerException.
        View view = findView(viewId);

        view.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int resId) {
        View view = findView(viewId);

        view.setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setImageBitmap3(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);

        view.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageDrawable3(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);

        view.setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setImageResource3(int viewId, int resId) {
        ImageView view = findView(viewId);

        view.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setTextRes(@IdRes int viewId, @StringRes int textId) {
        TextView view = findView(viewId);

        // Takes a string resource id, which TextView resolves, not the text itself.
        view.setText(textId);
        return this;
    }

    public CommonViewHolder setText3(int viewId, String text) {
        TextView view = findView(viewId);

        view.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor3(int viewId, int color) {
        TextView view = findView(viewId);

        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextSize3(@IdRes int viewId, int size) {
        TextView view = findView(viewId);

        // TextView.setTextSize(float) reads the value as scaled pixels, so 14 means 14sp.
        view.setTextSize(size);
        return this;
    }

    public CommonViewHolder setVisibility3(@IdRes int viewId, int visible) {
        View view = findView(viewId);

        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        view.setVisibility(visible);
        return this;
    }

    public CommonViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);

        // false gives GONE, not INVISIBLE, so the hidden view also gives up its space in the
        // layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public Button getButton(@IdRes int viewId) {
        // These casts throw ClassCastException when the id belongs to another widget type.
        return (Button) getView(viewId);
    }

    public EditText getEditText(@IdRes int viewId) {
        return (EditText) getView(viewId);
    }

    public ImageButton getImageButton(@IdRes int viewId) {
        return (ImageButton) getView(viewId);
    }

    public ImageView getImageView(@IdRes int viewId) {
        return (ImageView) getView(viewId);
    }

    public TextView getTextView(@IdRes int viewId) {
        return (TextView) getView(viewId);
    }

    public View getView(@IdRes int viewId) {
        return findView(viewId);
    }
}
