/*
 * A labelled display row that mirrors the input row's normal and error looks, but holds a TextView
 * instead of an EditText and has no tips or remark elements. The constructor reads the same styled
 * attributes as CashOutAddCardInputView with a different default label colour, then inflates its
 * own layout. It also adds a TextWatcher that returns the row to the normal look once the shown
 * text is non-blank. Taps anywhere on the row are reported through setClickCallback, and getText
 * returns the trimmed text.
 */
package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaria.flashtrade.R;


public class CashOutAddCardTextView extends LinearLayout {
    TextView label;
    TextView editText;
    ImageView errorIcon;
    View divider;

    /**
     * These defaults match the fallbacks in the constructor; the divider colour has no attribute
     * and stays fixed.
     */
    private int normalTextColor = Color.parseColor("#88A0C2");
    private int errorColor = Color.parseColor("#FF445A");
    private int normalDividerColor = Color.parseColor("#E2E6EB");
    private String title;

    public CashOutAddCardTextView(Context context) {
        this(context, null);
    }

    public CashOutAddCardTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashOutAddCardTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the same styleable and indices as CashOutAddCardInputView: 0 is the title, 1 the
        // normal colour and 2 the error colour.
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CashOutAddCardInputView,defStyleAttr, 0);
        title = t.getString(0);
        normalTextColor = t.getColor(1, Color.parseColor("#88A0C2"));
        errorColor = t.getColor(2, Color.parseColor("#FF445A"));
        t.recycle();
        initView(context);
    }

    private void initView(Context context) {
        View rootView = View.inflate(context, R.layout.view_cashout_addcard_text, this);
        label = rootView.findViewById(R.id.text_input_lable);
        editText = rootView.findViewById(R.id.edit_input);
        errorIcon = rootView.findViewById(R.id.img_input_error);
        divider = rootView.findViewById(R.id.view_spilt);


        label.setTextColor(normalTextColor);
        label.setText(title);

        divider.setBackgroundColor(normalDividerColor);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText fires this watcher, so filling the row with non-blank text from
                // setEditInput also clears any error shown.
                if (editable.toString().trim().length() > 0) {
                    clearError();
                }
            }
        });
    }

    /**
     * 禁止输入
     */
    public void disableInput() {
        editText.setEnabled(false);
        editText.setFocusable(false);
    }

    /**
     * Takes a string resource id; otherwise it matches showError.
     */
    public void showErrorRes(int errorInfo) {
        label.setText(errorInfo);
        label.setTextColor(errorColor);
        errorIcon.setVisibility(VISIBLE);
        divider.setBackgroundColor(errorColor);
    }

    public void showError(String errorInfo) {
        label.setText(errorInfo);
        label.setTextColor(errorColor);
        errorIcon.setVisibility(VISIBLE);
        divider.setBackgroundColor(errorColor);
    }

    /**
     * Restores the current title, which setTitle may have changed since construction.
     */
    public void clearError() {
        label.setText(title);
        label.setTextColor(normalTextColor);
        errorIcon.setVisibility(GONE);
        divider.setBackgroundColor(normalDividerColor);
    }

    public String getText(){
        // Returns the text trimmed, so " abc " gives "abc".
        return editText.getText().toString().trim();
    }

    /**
     * Each tap on the row sends a new empty Message to the callback, and the returned boolean is
     * ignored; a later call replaces the listener.
     */
    public void setClickCallback(final Handler.Callback callback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.handleMessage(new Message());
            }
        });
    }

    public void setEditInput(String content) {
        editText.setText(content);
    }

    /**
     * Stores the text that clearError will restore and shows it at once, even over an error
     * message currently on the label.
     */
    public void setTitle(String title) {
        this.title = title;
        label.setText(title);
    }



}
