/*
 * Shows a bottom-anchored dialog that lists country or bank entries and reports the confirmed
 * choice back to the hosting activity. The constructor creates the dialog and inflates the layout.
 * It then calls initViews to wire the list adapter and the close and confirm buttons, and finally
 * reapplies full-width, wrap-content window attributes. The current choice lives in selectedBank:
 * it starts as the first entry, and each pick the adapter reports replaces it. When the list is
 * null or empty, no dialog is built and show does nothing.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardHKAct;
import com.brilaria.fastxtrend.module.funds.adapter.BankSelectAdapter2;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawInfo;
import com.brilaria.flashtrade.R;

import java.util.List;

import listener.ViewClickListener;

public class BankSelectionDialog {

    BaseActivity activity;
    RecyclerView recyclerView;
    Dialog dialog;
    View closeView;
    TextView titleView;
    TextView confirmView;
    //选中的银行
    WithdrawInfo.CountryInfo selectedBank;
    BankSelectAdapter2 adapter;
    int contentHeight = 0;
    private List<WithdrawInfo.CountryInfo> types;

    public BankSelectionDialog(BaseActivity activity, List<WithdrawInfo.CountryInfo> types) {
        this.activity = activity;
        this.types = types;
        // Returning here leaves dialog null, which show checks for, and it keeps initViews from
        // calling types.get(0) on an empty list.
        if (types == null || types.size() == 0) {
            return;
        }
        //显示弹窗
        this.dialog = new Dialog(activity, R.style.dialog_trade);
        View view = View.inflate(activity, R.layout.dialog_bank_selection_vietnam, null);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_trade_ani);
        dialog.setContentView(view);
        // initViews must run after setContentView, because it finds every child view through
        // dialog.findViewById.
        initViews(dialog);
        // Passes the full-width, wrap-content attributes to the dialog's onWindowAttributesChanged
        // callback so the window layout picks them up.
        updateWindowAttributes();
    }

    private void updateWindowAttributes() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
    }

    @SuppressLint("StringFormatInvalid")
    private void initViews(Dialog dialog) {
        closeView = dialog.findViewById(R.id.view_close);
        recyclerView = dialog.findViewById(R.id.recycler_view);
        titleView = dialog.findViewById(R.id.tv_title);
        confirmView = dialog.findViewById(R.id.tv_confirm);
        titleView.setText(activity.getString(R.string.s4_148));
        confirmView.setText(activity.getString(R.string.s4_37));

        // The adapter gets the same list this dialog keeps in types, so index 0 in the adapter and
        // the default selection below refer to the same entry.
        adapter = new BankSelectAdapter2(activity, 0, types);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        closeView.setOnClickListener(v -> dismissDialog(dialog, v));

        // The adapter reports a tapped row here; onBankSelected then refreshes the rows and
        // records the item.
        adapter.setOnBankSelectListener(item -> onBankSelected(item));
        //默认选中第一个
        selectedBank = types.get(0);

        //点击【确认】
        confirmView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, or with a host other than CashOutAddCardHKAct, confirm only
                // closes the dialog.
                if (selectedBank != null) {
                    if (activity instanceof CashOutAddCardHKAct) {
                        //选中账户类型的回调
                        ((CashOutAddCardHKAct) activity).onAccountTypeSelected(selectedBank);
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Redraws every row so the adapter can move its highlight; a null item leaves the previous
     * selection in place.
     */
    private void onBankSelected(WithdrawInfo.CountryInfo item) {
        adapter.notifyDataSetChanged();
        if (null != item) {
            selectedBank = item;
        }

    }

    /**
     * dialog is null when the constructor returned early for an empty list, so show does nothing
     * in that case.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Shared close handler; the tapped view is not used, and the dialog is dismissed whatever was
     * tapped.
     */
    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Posts the work to the decor view so that line_root has been laid out when it is read. The
     * window height is then set to line_root's height, full width, at the bottom with zero x and y
     * offsets.
     */
    private void adjustHeight() {
        try {
            final View decorView = dialog.getWindow().getDecorView();
            final WindowManager wm = dialog.getWindow().getWindowManager();
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        View lineRoot = decorView.findViewById(R.id.line_root);
                        //测量内部容器的大小，以便动态调整对话框高度
                        lineRoot.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        //记录内容高度
                        if (contentHeight == 0) {
                            // Reads the laid-out height, not getMeasuredHeight. Once this value is
                            // non-zero it is kept, so later calls reuse the first height; while it
                            // is zero, each call reads it again.
                            contentHeight = lineRoot.getHeight();
                        }
                        //动态调整对话框窗口
                        WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
                        //设置对话框的 width 和 height
                        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp2.height = contentHeight;
                        lp2.gravity = Gravity.BOTTOM;
                        lp2.x = 0;
                        lp2.y = 0;
                        //应用修改后的布局参数
                        wm.updateViewLayout(decorView, lp2);
                    } catch (Exception e) {
                        // Any failure, such as line_root being missing from the layout, is
                        // printed, and the window keeps its previous attributes.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
