/*
 * Bottom-anchored dialog that lets the user pick one SingleSelectDateObj from a non-cycling wheel
 * of their show texts. onCreate builds the wheel and buttons and then loads the items. Data and an
 * index passed earlier are kept in fields and applied there, while later calls to setData or
 * setSelectedIndex refresh the wheel at once. Wheel scrolls update selectedIndex and selectedItem,
 * the submit button reports selectedItem through onSelected, and a dismissal then reports through
 * onDismissed whether submit was pressed.
 */
package com.brilaria.fastxtrend.module.profile.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.view.picker.wheelPicker.widget.SingleWheelView;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import java.util.ArrayList;
import java.util.List;

import app.model.SingleSelectDateObj;

public class WheelPickerDialog extends AppCompatDialog {

    private static final String TAG = WheelPickerDialog.class.getSimpleName();

    private Context context;

    private SingleWheelView wheelView;

    /**
     * Index into dataList shown by the wheel; both callers' values and wheel scrolls write it.
     */
    private int selectedIndex;

    /**
     * Assigned only in onWheelChanged, so onSelected and onDismissed pass whatever that callback
     * last stored, or null if it has not run.
     */
    private SingleSelectDateObj selectedItem;

    private LinearLayout contentLayout;

    private Button cancelButton;

    private Button submitButton;

    private SelectListener listener;

    /**
     * True only between a submit with a listener set and the dismissal that follows; onDismiss
     * resets it and onCreate clears it again.
     */
    private boolean confirmed = false;

    private List<SingleSelectDateObj> dataList;

    /**
     * Read once in initViews: a positive width gives lines of that width, while zero or less keeps
     * full-width lines, so it must be set before the dialog is first shown.
     */
    private int lineWidth;

    public WheelPickerDialog(Context context) {
        super(context, R.style.dialog_trade);
    }

    public WheelPickerDialog(Context context, List<SingleSelectDateObj> needListDateList, int defaultIndex, SelectListener selectListener) {
        super(context, R.style.dialog_trade);
        this.listener = selectListener;
        dataList = needListDateList;
        selectedIndex = defaultIndex;
    }

    /**
     * Does nothing for a null or empty list, or before onCreate has created wheelView.
     */
    private void updateWheelItems() {
        // Builds the show-text list in dataList order, so wheel index i matches dataList.get(i).
        if (wheelView != null && ListUtils.isNotEmpty(dataList)) {
            List<String> items = new ArrayList<>();
            for (SingleSelectDateObj item : dataList) {
                items.add(item.getShowText());
            }

            wheelView.setItems(items, selectedIndex);
        }
    }

    private void initViews() {
        cancelButton = findViewById(R.id.btn_cancel);
        contentLayout = findViewById(R.id.ll_content_list);
        submitButton = findViewById(R.id.btn_submit);

        // The wheel is built in code and added to ll_content_list at the end of this method, after
        // its listeners are attached.
        wheelView = new SingleWheelView(getContext());
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        wheelView.setTextSize(22);
        wheelView.setTextColor(getContext().getResources().getColor(R.color.color_6D778B), getContext().getResources().getColor(R.color.white), getContext().getResources().getColor(R.color.color_25304F));
        //  灰色
        wheelView.setTextGrey(true);
        wheelView.setLineVisible(true);
        wheelView.setLineColor(getContext().getResources().getColor(R.color.color_33426C));
        wheelView.setOffset(1);
        wheelView.setFullWidth(true);
        if (lineWidth > 0) {
            wheelView.setFullWidth(false);
            wheelView.setLineWidth(lineWidth);
        } else {
            wheelView.setFullWidth(true);
        }
        // context is the field assigned in onCreate just before initViews runs.
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.margin_60dp);
        wheelView.setViewHeightDefault(itemHeight);
        wheelView.setCycleDisable(true);

        // Requires a non-empty dataList and a selectedIndex within it, since the item is read by
        // index; with three items and index 1, the wheel starts on the second item's text.
        wheelView.setSelectedItem(dataList.get(selectedIndex).getShowText());
        wheelView.setSelectedListener(new SingleWheelView.SelectedListener() {
            @Override
            public void onSelected(View view) {

            }

            @Override
            public void onUnselected(View view) {

            }

            @Override
            public void onScrollStart(View view) {

            }

            @Override
            public void onScrollEnd(View view) {

            }
        });
        // 设置单个监听回调
        wheelView.setOnWheelListener(new SingleWheelView.OnWheelListener() {
            @Override
            public void onWheelChanged(boolean isUserScroll, int index, String item) {
                DebugLog.debug(TAG, "选中回调 isUserScroll：" + isUserScroll + " index:" + index + " item:" + item);
                // index comes from the wheel's items, which updateWheelItems builds one per
                // dataList entry, so it indexes dataList directly.
                selectedIndex = index;
                if (ListUtils.isNotEmpty(dataList)) {
                    selectedItem = dataList.get(index);
                    DebugLog.debug(TAG, "选中回调日期信息：" + selectedItem.toString());
                }
            }
        });

        contentLayout.addView(wheelView);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // confirmed is set before dismiss so the dismiss listener reports a confirmed
                // selection; without a listener, submit just closes the dialog.
                if (listener != null) {
                    confirmed = true;
                    listener.onSelected(selectedItem);
                }
                dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_pending_timd_canceled_layout);
        context = getContext();
        Window window = getWindow();

        // Full-width, content-height window pinned to the bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);

        // initViews must run before updateWheelItems, which does nothing while wheelView is null.
        confirmed = false;
        initViews();
        updateWheelItems();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed(confirmed, selectedItem);
                }
                // Reset after the callback so that a later dismissal without submit reports false.
                confirmed = false;
            }
        });
    }

    public void setData(List<SingleSelectDateObj> dataList, int defaultIndex) {
        // Before onCreate this only stores the values: updateWheelItems returns early and onCreate
        // applies them.
        this.dataList = dataList;
        selectedIndex = defaultIndex;
        updateWheelItems();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        updateWheelItems();
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public interface SelectListener {
        void onSelected(SingleSelectDateObj selectedItem);

        void onDismissed(boolean confirmed, SingleSelectDateObj selectedItem);
    }
}
