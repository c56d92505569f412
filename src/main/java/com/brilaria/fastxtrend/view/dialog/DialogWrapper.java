package com.brilaria.fastxtrend.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;

/**
 * A dialog laid out by DialogViewHelper: optional close button and image, title and content
 * texts or other views, then one or two buttons. Built with Builder (general dialogs) or
 * DialogBuilder (a short message that closes itself).
 */
public class DialogWrapper extends AppCompatDialog {

    /** A button, close button or dialog view was clicked. */
    public interface ButtonCallback {
        void onClick(DialogInterface dialog, View view);
    }

    /** Lets the caller style a view the builder created. */
    public interface OnViewCreatedListener<T> {
        void onViewCreated(T view);
    }

    /** A click on a WFrameLayout. */
    public interface OnDialogViewClickListener {
        void onDialogViewClick(DialogInterface dialog, View view);
    }

    final DialogViewHelper helper;

    public DialogWrapper(Context context, int themeResId) {
        super(context, themeResId);
        helper = new DialogViewHelper(context, this, getWindow());
    }

    /** Lays out the collected views, shows the dialog and starts the auto-dismiss delay. */
    @Override
    public void show() {
        helper.show();
        super.show();
        helper.scheduleAutoDismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        helper.cancelable = flag;
    }

    public DialogViewHelper getHelper() {
        return helper;
    }

    // ---- views that know their dialog ----

    public static class WTextView extends AppCompatTextView {
        private DialogWrapper dialog;

        public WTextView(Context context) {
            super(context);
        }

        public WTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setDialog(DialogWrapper dialog) {
            this.dialog = dialog;
        }

        public DialogWrapper getDialog() {
            return dialog;
        }
    }

    public static class WImageView extends AppCompatImageView {
        private DialogWrapper dialog;

        public WImageView(Context context) {
            super(context);
        }

        public WImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setDialog(DialogWrapper dialog) {
            this.dialog = dialog;
        }

        public DialogWrapper getDialog() {
            return dialog;
        }

        public void setImageUrl(String url) {
            Glide.with(getContext()).load(url).into(this);
        }
    }

    public static class WFrameLayout extends FrameLayout {
        private DialogWrapper dialog;
        private OnDialogViewClickListener listener;

        public WFrameLayout(Context context) {
            super(context);
        }

        public WFrameLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setDialog(DialogWrapper dialog) {
            this.dialog = dialog;
        }

        public DialogWrapper getDialog() {
            return dialog;
        }

        /** A click anywhere on this view is handed to the listener with the dialog. */
        public void setOnDialogViewClickListener(OnDialogViewClickListener listener) {
            this.listener = listener;
            setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onDialogViewClick(dialog, v);
                }
            });
        }
    }

    // ---- builders ----

    /** Sizes are in sp, margins and heights in dp, colours are colour values. */
    public static class Builder {
        protected final Context context;
        protected final DialogWrapper dialog;
        protected final DialogViewHelper helper;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.dialog = new DialogWrapper(context, themeResId);
            this.helper = dialog.helper;
        }

        public Builder setBackgroundRes(int resId) {
            helper.bgResId = resId;
            return this;
        }

        /** Space above the first and below the last content view. */
        public Builder setTopPadding(int top, int bottom) {
            helper.topSpaceHeight = top;
            helper.bottomSpaceHeight = bottom;
            helper.topSpaceSuppressed = true;
            return this;
        }

        public Builder setCloseButton(Drawable drawable, ButtonCallback callback) {
            helper.deleteDrawable = drawable;
            helper.deleteListener = callback;
            return this;
        }

        public Builder setImage(Drawable img) {
            helper.addImageView(img, ImageView.ScaleType.FIT_CENTER, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0, null);
            return this;
        }

        public Builder setImageWithMargins(Drawable img, int top, int bottom) {
            helper.addImageView(img, ImageView.ScaleType.FIT_CENTER, Gravity.CENTER_HORIZONTAL, 0, top, 0, bottom, null);
            return this;
        }

        public Builder setTitle(String text, int size, int color, int left, int top, int right, int bottom,
                                OnViewCreatedListener<WTextView> listener) {
            helper.addText(text, size, color, Gravity.CENTER, left, top, right, bottom, listener);
            return this;
        }

        public Builder setContent(String text, int size, int color, int left, int top, int right, int bottom) {
            helper.addText(text, size, color, Gravity.CENTER, left, top, right, bottom, null);
            return this;
        }

        public Builder setButtonsMargin(int left, int top, int right, int bottom) {
            helper.buttonMarginLeft = left;
            helper.buttonMarginTop = top;
            helper.buttonMarginRight = right;
            helper.buttonMarginBottom = bottom;
            return this;
        }

        public Builder setLeftButton(CharSequence text, int size, int textColor, int bgColor, ButtonCallback callback) {
            helper.leftButtonText = text;
            helper.leftTextSize = size;
            helper.leftTextColor = textColor;
            helper.leftBgColor = bgColor;
            helper.leftClickListener = callback;
            return this;
        }

        public Builder setRightButton(CharSequence text, int size, int textColor, int bgColor, ButtonCallback callback) {
            helper.rightButtonText = text;
            helper.rightTextSize = size;
            helper.rightTextColor = textColor;
            helper.rightBgColor = bgColor;
            helper.rightClickListener = callback;
            return this;
        }

        /** One button with all corners rounded by cornerRadius (dp), standing on its own. */
        public Builder setButton(CharSequence text, int size, int textColor, int bgColor, int cornerRadius,
                                 ButtonCallback callback) {
            setRightButton(text, size, textColor, bgColor, callback);
            helper.rightOnlyStyle = true;
            helper.cornerRadius = cornerRadius;
            return this;
        }

        /** Side margins and bottom margin of the button area. */
        public Builder setButtonPadding(int horizontal, int bottom) {
            helper.buttonMarginLeft = horizontal;
            helper.buttonMarginRight = horizontal;
            helper.buttonMarginBottom = bottom;
            return this;
        }

        public Builder setButtonHeight(int height) {
            helper.buttonHeight = height;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public DialogWrapper create() {
            return dialog;
        }
    }

    /** A message on a background that closes itself after setDuration milliseconds. */
    public static class DialogBuilder {
        private final Context context;
        private final DialogWrapper dialog;
        private final DialogViewHelper helper;
        private int paddingHorizontal;
        private int paddingVertical;

        public DialogBuilder(Context context, int themeResId) {
            this.context = context;
            this.dialog = new DialogWrapper(context, themeResId);
            this.helper = dialog.helper;
        }

        public DialogBuilder setBackgroundRes(int resId) {
            helper.bgResId = resId;
            return this;
        }

        /** Space around the message, in dp: left/right and top/bottom. */
        public DialogBuilder setPaddingDp(int horizontal, int vertical) {
            paddingHorizontal = horizontal;
            paddingVertical = vertical;
            helper.topSpaceHeight = vertical;
            helper.bottomSpaceHeight = vertical;
            helper.topSpaceSuppressed = true;
            return this;
        }

        public DialogBuilder setPadding(int horizontal, int vertical) {
            return setPaddingDp(horizontal, vertical);
        }

        /** Side margins of the content, in dp. */
        public DialogBuilder setMarginDp(int left, int right) {
            helper.contentMarginLeft = DialogViewHelper.dpToPx(context, left);
            helper.contentMarginRight = DialogViewHelper.dpToPx(context, right);
            return this;
        }

        public DialogBuilder setMargin(int left, int right) {
            return setMarginDp(left, right);
        }

        public DialogBuilder setMessage(String message, int size, int color) {
            helper.addText(message, size, color, Gravity.CENTER, paddingHorizontal, 0, paddingHorizontal, 0, null);
            return this;
        }

        public DialogBuilder setDuration(long millis) {
            helper.autoDismissDelay = millis;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public DialogWrapper build() {
            return dialog;
        }
    }
}
