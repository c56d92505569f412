/*
 * A labelled text-entry row that inflates its own layout into this LinearLayout and switches
 * between two looks. In the normal look the label shows the title in the normal colour. In the
 * error look the label carries the error message, the label and divider take the error colour, and
 * an icon appears. Any show-error method enters the error look; clearError leaves it, and the
 * input's TextWatcher calls clearError once the text is non-blank. setInputCallback and
 * bindFocusOnClick each install the row's single click listener, so the later call wins.
 */
package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;


public class CashOutAddCardInputView extends LinearLayout {
    TextView label;
    TextView errorTips;
    EditText editInput;
    ImageView errorIcon;
    View divider;
    TextView remarkView;

    /**
     * The field defaults equal the fallbacks passed to getColor in the constructor, so an unset
     * attribute gives the same colour; normalDividerColor has no attribute and is never changed.
     */
    private int normalTextColor = Color.parseColor("#6D778B"), errorColor = Color.parseColor("#FF445A");
    private int normalDividerColor = Color.parseColor("#33426C");
    /**
     * Text that clearError puts back on the label; setTitle replaces it.
     */
    private String title;

    public CashOutAddCardInputView(Context context) {
        this(context, null);
    }

    public CashOutAddCardInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashOutAddCardInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 is the title, 1 the normal label colour and 2 the error
        // colour. initView must run after these reads because it applies title and
        // normalTextColor.
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CashOutAddCardInputView,defStyleAttr, 0);
        title = t.getString(0);
        normalTextColor = t.getColor(1, Color.parseColor("#6D778B"));
        errorColor = t.getColor(2, Color.parseColor("#FF445A"));
        t.recycle();
        initView(context);
    }

    private void initView(Context context) {
        View rootView = View.inflate(context, R.layout.view_cashout_addcard_input, this);
        label = rootView.findViewById(R.id.text_input_lable);
        errorTips = rootView.findViewById(R.id.text_inputerror_tips);
        editInput = rootView.findViewById(R.id.edit_input);
        errorIcon = rootView.findViewById(R.id.img_input_error);
        divider = rootView.findViewById(R.id.view_spilt);
        remarkView = rootView.findViewById(R.id.text_remark);


        label.setTextColor(normalTextColor);
        label.setText(title);

        divider.setBackgroundColor(normalDividerColor);


        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-blank input clears the error: typing "  " into a field in error trims
                // to length 0, and the error stays.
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
        editInput.setEnabled(false);
        editInput.setFocusable(false);
    }

    /**
     * A click on the row and the input gaining focus both send an empty Message to the callback,
     * and its return value is ignored. The click path first makes the input unfocusable, so after
     * a row click the focus path no longer fires.
     */
    public void setInputCallback(final Handler.Callback callback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editInput.setFocusable(false);
                callback.handleMessage(new Message());
            }
        });
        editInput.setOnFocusChangeListener((v, hasFocus) -> {
            notifyFocus(callback, v, hasFocus);
        });
    }

    /**
     * Focus loss is ignored; only gaining focus reaches the callback.
     */
    private static void notifyFocus(Handler.Callback callback, View v, boolean hasFocus){
        if (hasFocus){
            callback.handleMessage(new Message());
        }
    }

    /**
     * Same error look as showError, but the message is given as a string resource id.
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
     * Unlike showError it also reveals errorTips, whose clicks go to the listener from
     * setOnTextInputErrorTipsListener. Only clearError hides errorTips again, so a later showError
     * leaves it visible.
     */
    public void showErrorWithTips(String errorInfo) {
        label.setText(errorInfo);
        label.setTextColor(errorColor);
        errorIcon.setVisibility(VISIBLE);
        divider.setBackgroundColor(errorColor);
        errorTips.setVisibility(VISIBLE);
    }

    public void clearError() {
        // Undoes everything the show-error methods change, including errorTips, using title as it
        // stands now; a setTitle made while in error is what reappears.
        label.setText(title);
        label.setTextColor(normalTextColor);
        errorIcon.setVisibility(GONE);
        divider.setBackgroundColor(normalDividerColor);
        errorTips.setVisibility(GONE);
    }

    /***
     * 根据传入的内容决定是否显示提示信息
     */
    public void setRemark(String remark) {
        // When StringUtils2.isEmpty reports the remark empty, the line is hidden rather than left
        // showing earlier text.
        if (StringUtils2.isEmpty(remark)) {
            remarkView.setVisibility(GONE);
        } else {
            remarkView.setText(remark);
            remarkView.setVisibility(VISIBLE);
        }
    }

    public void setEditHint(String hintText, int hintColor) {
        editInput.setHint(hintText);
        editInput.setHintTextColor(hintColor);
    }

    /**
     * 获取输入框的EditText，以便自己添加要求的监听。
     */
    public EditText getEditText() {
        return editInput;
    }

    public void setEditInput(String content) {
        editInput.setText(content);
        // The cursor moves to the end of the new text only while the field has focus and content
        // is non-empty; for example, "6222" puts it at 4.
        if (editInput.hasFocus() && !StringUtils2.isEmpty(content)) {
            editInput.setSelection(content.length());
        }
    }

    public void setTitle(String title) {
        this.title = title;
        label.setText(title);
    }

    public String getInputText() {
        // Surrounding whitespace is dropped, so " 6222 " returns "6222" and an all-space entry
        // returns an empty string.
        return editInput.getText().toString().trim();
    }

    /**
     * Replaces any click listener set by setInputCallback, so only one of the two click behaviours
     * is active at a time.
     */
    public void bindFocusOnClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editInput.requestFocus();
                // Puts the cursor after the last character: 0 for empty text, 5 for "12345".
                editInput.setSelection(TextUtils.isEmpty(editInput.getText().toString()) ? 0 : editInput.getText().toString().length());
            }
        });
    }

    public void setOnTextInputErrorTipsListener(OnClickListener onTextInputErrorTranClickListener) {
        errorTips.setOnClickListener(onTextInputErrorTranClickListener);
    }



}
