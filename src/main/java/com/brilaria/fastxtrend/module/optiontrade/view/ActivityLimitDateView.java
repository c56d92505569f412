/*
 * Shows a dismissible limited-time activity banner. Its header is tinted with attribute index 1 of
 * TradeActivityLimitDateView, defaulting to color_FD6709. Taps on the close icon and on the
 * content area are passed to a LimitDateListener; with no listener set they are only tracked.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.flashtrade.R;


public class ActivityLimitDateView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private RelativeLayout headLayout;
    private ImageView closeButton;
    private RelativeLayout contentLayout;
    private int tintColor;
    private LimitDateListener listener;

    public ActivityLimitDateView(Context context) {
        super(context);
        initView(context, null);
    }

    public ActivityLimitDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ActivityLimitDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ActivityLimitDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TradeActivityLimitDateView);
            // This is index 1 of the same styleable that ActivityLimitDateTradeView reads at index
            // 0. The default applies when attrs is null or the attribute is missing.
            tintColor = typedArray.getColor(1, ContextCompat.getColor(context, R.color.color_FD6709));
            typedArray.recycle();
        } else {
            tintColor = ContextCompat.getColor(context, R.color.color_FD6709);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_activity_limit_date, this);
        headLayout = rootView.findViewById(R.id.rlt_head);
        closeButton = rootView.findViewById(R.id.iv_close);
        contentLayout = rootView.findViewById(R.id.rlt_content);
        // The tint is applied once here; no other method changes it.
        headLayout.setBackgroundTintList(ColorStateList.valueOf(tintColor));
        closeButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);



    }


    public void reset() {

    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Each click is tracked before its id decides whether close or onContentClick is called.
        if (v.getId() == R.id.iv_close) {
            if (listener != null) listener.close();

        } else if (v.getId() == R.id.rlt_content) {
            if (listener != null) listener.onContentClick();
        }
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public ActivityLimitDateView setListener(LimitDateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Package-private, so only classes in this package can implement or reference it.
     */
    interface LimitDateListener {
        void close();

        void onContentClick();
    }
}
