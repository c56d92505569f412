/*
 * Lets the user pick a BankInfo from a bottom-anchored list and, on confirm, hands the choice to
 * whichever cash-out add-card activity opened the dialog. Row taps only update the pending choice
 * held in selected, which starts as the first bank; the confirm button delivers it and closes the
 * dialog. With a null or empty list the constructor returns early and builds no dialog, and show()
 * then does nothing. The host's concrete class decides which method receives the bank, so a host
 * outside the four checked activities gets nothing back.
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
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardTaiwanAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardThailandAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardVietnamAct;
import com.brilaria.fastxtrend.module.funds.adapter.BankSelectAdapter;
import com.brilaria.fastxtrend.module.funds.entity.BankInfo;
import com.brilaria.flashtrade.R;

import java.util.List;

import listener.ViewClickListener;

public class CashOutBankSelectionDialog {
    Dialog dialog;
    BaseActivity activity;
    RecyclerView recyclerView;
    BankSelectAdapter adapter;
    View closeView;
    /**
     * Bank chosen but not yet confirmed; seeded with the first list entry and replaced by each row
     * tap that carries a non-null bank.
     */
    BankInfo selected;
    TextView titleView,confirmView;

    private List<BankInfo> bankList;
    int height = 0;

    /**
     * The early return leaves dialog null, which show() checks for; setupViews reads
     * bankList.get(0), so it must only run for a non-empty list, as this guard ensures.
     */
    public CashOutBankSelectionDialog(BaseActivity baseActivity, List<BankInfo> bankList){
        activity = baseActivity;
        this.bankList = bankList;
        if(bankList == null || bankList.size() == 0){
            return;
        }
        dialog = new Dialog(activity, R.style.dialog_trade);
        View view = View.inflate(activity, R.layout.dialog_bank_selection_vietnam, null);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width  = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_trade_ani);
        dialog.setContentView(view);
        setupViews(dialog);
        applyWindowAttributes();
    }
    /**
     * Reapplies full width and wrap-content height after the content is set, through
     * onWindowAttributesChanged.
     */
    private void applyWindowAttributes() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
    }
    /**
     * Sets the title and confirm captions from string resources, binds a vertical list through
     * BankSelectAdapter, and wires the close, row and confirm taps.
     */
    @SuppressLint("StringFormatInvalid")
    private void setupViews(Dialog dialog) {
        closeView = dialog.findViewById(R.id.view_close);
        recyclerView = dialog.findViewById(R.id.recycler_view);
        titleView = dialog.findViewById(R.id.tv_title);
        confirmView = dialog.findViewById(R.id.tv_confirm);

        titleView.setText(activity.getString(R.string.s4_84));
        confirmView.setText(activity.getString(R.string.s4_37));

        adapter = new BankSelectAdapter(activity,0,bankList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        closeView.setOnClickListener(v -> {
            dismissOnClick(dialog, v);
        });
        adapter.setOnBankSelectListener(bankCard -> {
            onBankSelected(bankCard);
        });

        // Seeding with the first bank means confirming without tapping a row still delivers a
        // choice: with banks [A, B], confirm alone returns A, while tapping B and then confirming
        // returns B.
        selected = bankList.get(0);
        confirmView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The host is matched by its concrete class in a fixed order; the Hong Kong
                // activity takes the bank through onBankSelected, while the other three use
                // setSelectedBank. The dialog closes whether or not a match was found.
                if(selected!=null){
                    if(activity  instanceof CashOutAddCardVietnamAct){
                        ((CashOutAddCardVietnamAct) activity).setSelectedBank(selected);
                    }else if(activity instanceof CashOutAddCardThailandAct){
                        ((CashOutAddCardThailandAct) activity).setSelectedBank(selected);
                    }else if(activity instanceof CashOutAddCardTaiwanAct){
                        ((CashOutAddCardTaiwanAct) activity).setSelectedBank(selected);
                    }else if(activity instanceof CashOutAddCardHKAct){
                        ((CashOutAddCardHKAct) activity).onBankSelected(selected);
                    }

                }
                dialog.dismiss();
            }
        });

    }
    /**
     * The list is refreshed before the choice is stored, and a null bank leaves the previous
     * choice in place.
     */
    private void onBankSelected(BankInfo bankCard){
        adapter.notifyDataSetChanged();
        if(bankCard!= null){
            selected = bankCard;
        }
    }

    // Sizes the window to the measured height of the content root once it is laid out
    private void adjustHeight() {
        try {
            View decor = dialog.getWindow().getDecorView();

            WindowManager wm = dialog.getWindow().getWindowManager();
            decor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        View viewTop = decor.findViewById(R.id.line_root);
                        viewTop.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        if(height == 0){
                            height = viewTop.getHeight();
                        }
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = height;
                        params.gravity = Gravity.BOTTOM;
                        params.x = 0;
                        params.y = 0;
                        wm.updateViewLayout(decor, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The null check covers the empty-list case, in which the constructor built no dialog.
     */
    public void show(){
        if(dialog!=null){
            dialog.show();
        }
    }
    /**
     * Used by the close view; closing this way delivers no bank to the host.
     */
    private static void dismissOnClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

}
