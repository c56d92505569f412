/*
 * Shows a single-column wheel of SingleSelectDateObj entries with cancel and submit buttons,
 * tracking the wheel position in selectedIndex and selectedItem. Views exist only after onCreate,
 * which sizes the window, binds the buttons and wheel, fills the wheel and registers the dismiss
 * listener. Submit reports the selection through onConfirm and then dismisses. With a listener
 * set, each dismiss afterwards reports through onDismiss, with a flag telling whether submit was
 * pressed.
 */
package com.brilaria.fastxtrend.module.me.utils;


import com.brilaria.fastxtrend.tools.WindowUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.brilaria.fastxtrend.module.me.view.WheelView;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;
import c2.OnWheelChangedListener;
import app.model.SingleSelectDateObj;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerDialog extends androidx.appcompat.app.AppCompatDialog {
    private static final String TAG = WheelPickerDialog.class.getSimpleName();
    private Button cancelButton;
    /**
     * True only between a submit with a listener set and the next dismiss callback, which resets
     * it.
     */
    private boolean confirmed = false;
    private Context context;
    private List<SingleSelectDateObj> dataList;
    private WheelSelectListener listener;
    private int lineWidth;
    private int selectedIndex;
    private SingleSelectDateObj selectedItem;
    private Button submitButton;
    private WheelView wheelView;

    public interface WheelSelectListener {
        void onConfirm(SingleSelectDateObj selectedItem);

        void onDismiss(boolean confirmed, SingleSelectDateObj selectedItem);
    }

    /**
     * Nothing is built here; defaultIndex is applied only when onCreate calls refreshWheel, so it
     * must be a valid index into list by then.
     */
    public WheelPickerDialog(Context context, List<SingleSelectDateObj> list, int defaultIndex, WheelSelectListener wheelSelectListener) {
        super(context, R.style.single_center_dialog);
        this.context = context;
        this.listener = wheelSelectListener;
        this.dataList = list;
        this.selectedIndex = defaultIndex;
    }

    /**
     * Does nothing when ListUtils.isNotEmpty is false, leaving selectedItem unchanged. Otherwise
     * selectedIndex must index dataList and wheelView must exist, so with data this needs onCreate
     * to have run.
     */
    private void refreshWheel() {
        if (ListUtils.isNotEmpty(this.dataList)) {
            ArrayList showTexts = new ArrayList();
            for (SingleSelectDateObj singleSelectDateObj : this.dataList) {
                showTexts.add(singleSelectDateObj.getShowText());
            }
            this.selectedItem = this.dataList.get(this.selectedIndex);
            this.wheelView.setData(showTexts, this.selectedIndex);
        }
    }

    private void bindViews() {
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.wheelView = (WheelView) findViewById(R.id.ll_content_list);
        this.submitButton = (Button) findViewById(R.id.btn_submit);
        this.wheelView.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onScrollFinished(WheelView wheelView) {
            }

            @Override
            public void onScrollStateChanged(WheelView wheelView, int state) {
            }

            @Override
            public void onSelected(WheelView wheelView, int position) {
                // The index is kept even when the list is empty, but the item updates only while
                // data exists.
                WheelPickerDialog.this.selectedIndex = position;
                if (ListUtils.isNotEmpty(WheelPickerDialog.this.dataList)) {
                    WheelPickerDialog.this.selectedItem = WheelPickerDialog.this.dataList.get(position);
                }
            }

            @Override
            public void onScrolled(WheelView wheelView, int offset) {
            }
        });
        this.cancelButton.setOnClickListener(view -> onCancelClicked(view));
        this.submitButton.setOnClickListener(view -> onSubmitClicked(view));
    }

    /**
     * confirmed is set before dismiss, so the dismiss callback that follows reports true; without
     * a listener nothing is reported.
     */
    private void onSubmitClicked(View view) {
        if (this.listener != null) {
            this.confirmed = true;
            this.listener.onConfirm(this.selectedItem);
        }
        dismiss();
    }

    /**
     * Reset after reporting so a later show starts unconfirmed.
     */
    private void onDismissed(DialogInterface dialogInterface) {
        if (this.listener != null) {
            this.listener.onDismiss(this.confirmed, this.selectedItem);
        }
        this.confirmed = false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dlg_title_wheel_btn);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.margin_400dp);
        // Uses the margin_400dp size unless it reaches 90% of the screen width, in which case 75%
        // of the width is used; height is always three quarters of the width. Example: on a
        // 1080-pixel-wide screen where margin_400dp is 1200 pixels, 1200 >= 972, so width is 810
        // and height is 607.
        if (dimensionPixelSize >= widthPixels * 0.9d) {
            attributes.width = (int) (widthPixels * 0.75d);
        } else {
            attributes.width = dimensionPixelSize;
        }
        attributes.height = (int) (attributes.width * 0.75d);
        this.confirmed = false;
        bindViews();
        // refreshWheel must come after bindViews because it writes into the wheel that bindViews
        // looks up.
        refreshWheel();
        setOnDismissListener(dialogInterface -> onDismissed(dialogInterface));
    }

    /**
     * Replaces the data and index and redraws at once; the same call-order rule as in refreshWheel
     * applies.
     */
    public void setDataList(List<SingleSelectDateObj> list, int defaultIndex) {
        this.dataList = list;
        this.selectedIndex = defaultIndex;
        refreshWheel();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        refreshWheel();
    }

    @Override
    public void show() {
        WindowUtils.beforeShow(getWindow());
        super.show();
        WindowUtils.afterShow(getWindow());
        WindowUtils.completeShow(getWindow());
    }

    /**
     * Dismisses without setting confirmed, so onDismiss reports false together with the last
     * selected item.
     */
    private void onCancelClicked(View view) {
        dismiss();
    }

    public void setListener(WheelSelectListener wheelSelectListener) {
        this.listener = wheelSelectListener;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Holds the last wheel position or the last index set, whichever came later.
     */
    public int getSelectedIndex() {
        return this.selectedIndex;
    }
}
