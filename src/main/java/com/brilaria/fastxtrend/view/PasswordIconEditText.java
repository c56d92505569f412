/*
 * Wraps an inflated edit text (a DeleteIconEditText) together with an eye icon that switches
 * password masking on and off. The passwordVisible flag is shared by the icon's click listener and
 * togglePasswordVisibility, and the icon image mirrors it. A TextWatcher on the inner field undoes
 * any insertion that contains a character rejected by StringUtils2.isIllegalChar. setErrorInfo
 * shows a warning TextView and hooks the inner field's text-change listener so that the warning
 * hides again. The other public methods forward to the inner field, which initView sets in every
 * constructor.
 */
package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

/**
 * 输入框带删除按钮和带眼睛按钮 点击切换密码是否可以被显示出来
 */

public class PasswordIconEditText extends LinearLayout {
    /**
     * Set in initView from the inflated layout; getText and setText dereference it without a null
     * check.
     */
    private DeleteIconEditText editText;
    /**
     * True while the transformation method is removed and the text is readable. Each click on the
     * eye flips it, and the icon image follows it.
     */
    private boolean passwordVisible = false;
    private ImageView eyeIcon;

    public PasswordIconEditText(Context context) {
        super(context);
        initView(context);
    }

    public PasswordIconEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordIconEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.password_edittext_eye, this, true);
        editText = findViewById(R.id.et_eye_password);
        eyeIcon = findViewById(R.id.iv_eye_icon);
        editText.setTypeface(Typeface.DEFAULT);
        // 密码可见性状态
        passwordVisible = false;
        eyeIcon.setBackgroundResource(R.mipmap.icon_password_eye_hide);
        // toggle 密码可见性
        eyeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	ClickTracker.trackViewClick(v);
                // Flips the flag, applies the matching transformation, then swaps the icon, so the
                // flag, the masking and the icon stay in step.
                if (passwordVisible) {
                    passwordVisible = false;
                    togglePasswordVisibility(editText, passwordVisible);
                    eyeIcon.setBackgroundResource(R.mipmap.icon_password_eye_hide);
                } else {
                    passwordVisible = true;
                    togglePasswordVisibility(editText, passwordVisible);
                    eyeIcon.setBackgroundResource(R.mipmap.icon_password_eye_show);
                }

            }

        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                DebugLog.debug("Log", "输入文本前 beforeTextChanged  length：" + s.length() + " -start " + start + " -count " + count + " -after " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebugLog.debug("Log", "输入文本前 onTextChanged  length：" + s.length() + " -start " + start + " -count " + count + " -before " + before);
                // Only insertions are inspected (count > 0); pure deletions report count 0 and
                // pass through.
                if (count > 0) {
                    // Holds just the newly inserted range, e.g. typing one char at position 3
                    // gives start 3, count 1 and subSequence(3, 4).
                    CharSequence changeChar = s.subSequence(start, start + count);
                    for (int i = 0; i < changeChar.length(); i++) {
                        char ch = changeChar.charAt(i);
                        // If any inserted char is rejected, the whole inserted chunk is dropped,
                        // e.g. pasting two chars at 1 into "abc" gives "axybc", and the rebuild
                        // below yields "a" + "bc" = "abc".
                        if (StringUtils2.isIllegalChar(ch)) {
                            // 输入了不允许的字符，撤回本次输入
                            editText.setText(s.subSequence(0, start).toString() + s.subSequence(start + count, s.length()));
                            // setText leaves the cursor at the start, so it is moved back to the
                            // insertion point.
                            editText.setSelection(start);
                            // setText re-enters this watcher with the cleaned text, which holds no
                            // rejected chars, so the recursion ends after one pass; returning
                            // avoids working on the stale s.
                            return;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                DebugLog.debug("Log", "输入文本前 afterTextChanged  length：" + s.length());
            }
        });
    }


    /**
     * Does nothing when the inner field is missing.
     */
    public void setDeleteFocusListener(DeleteIconEditText.OnDeleteFocusListener listener) {
        if (editText != null) {
            editText.setOnDeleteFocusListener(listener);
        }
    }


    /**
     * The cursor end is saved before the transformation changes and restored afterwards;
     * getSelectionEnd returns -1 when there is no selection, so restoring is skipped then.
     */
    public void togglePasswordVisibility(EditText editText, boolean visible) {
        int cursor = editText.getSelectionEnd();
        if (visible) {
            // 显示密码
            editText.setTransformationMethod(null);
        } else {
            // 隐藏密码
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (cursor >= 0) {
            editText.setSelection(cursor);
        }
    }

    /**
     * 错误信息显示设置
     */
    public void setErrorInfo(TextView view, String warn) {
        if (view != null) {
            view.setVisibility(VISIBLE);
            view.setText(warn);
        }
        if (editText != null) {
            editText.setErrorInfo(true);
            // The lambda captures view, so the warning is hidden on the next text change that the
            // inner field reports.
            editText.setOnTextChangeListener(charSequence -> PasswordIconEditText.hideErrorView(view, charSequence));
        }
    }

    private static void hideErrorView(TextView view, CharSequence charSequence) {
        // 输入变化后错误信息消失
        if (view != null) {
            view.setVisibility(GONE);
        }
    }


    /**
     * Forwards to the inner field; it is a no-op before initView has set it.
     */
    public void setUnderscoreCheckColor(View view, int checkedColor, int unCheckedColor) {
        if (editText != null) {
            editText.setUnderscoreCheckColor(view, checkedColor, unCheckedColor);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
