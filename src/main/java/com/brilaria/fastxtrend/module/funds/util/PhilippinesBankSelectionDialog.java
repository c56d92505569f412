/*
 * Presents WithdrawOptions.IdentificationInfo entries in a bottom-anchored list and, on confirm,
 * passes the chosen entry to the Philippines cash-out add-card activity as its identification
 * type. It inflates the layout that CashOutBankSelectionDialog also uses and sets its own title
 * string. Row taps only record the pending choice, which is seeded with the first entry; the
 * confirm button delivers it and closes the dialog. The constructor builds no dialog when the list
 * is null or empty.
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
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardPhilippinesAct;
import com.brilaria.fastxtrend.module.funds.adapter.BankChoiceAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawOptions;
import com.brilaria.flashtrade.R;

import java.util.List;

import listener.ViewClickListener;

public class PhilippinesBankSelectionDialog {
    Dialog dialog;
    BaseActivity activity;
    RecyclerView recyclerView;
    BankChoiceAdapter adapter;
    View closeView;
    /**
     * Entry chosen but not yet confirmed; it starts as the first list item and is replaced by each
     * row tap that carries a non-null item.
     */
    WithdrawOptions.IdentificationInfo selected;
    TextView titleView,confirmView;

    private List<WithdrawOptions.IdentificationInfo> bankList;
    int height = 0;

    /**
     * On a null or empty list it returns before creating the dialog, so dialog stays null;
     * otherwise it sets bottom gravity, full width, wrap-content height and the window animation
     * style before wiring the views.
     */
    public PhilippinesBankSelectionDialog(BaseActivity baseActivity, List<WithdrawOptions.IdentificationInfo> bankList){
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
     * Pushes full width and wrap-content height through onWindowAttributesChanged once the content
     * view is in place.
     */
    private void applyWindowAttributes() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
    }
    /**
     * Requires the content view to be set, because every lookup goes through the dialog; it fills
     * the captions, binds BankChoiceAdapter to a vertical list and wires the close, row and
     * confirm taps.
     */
    @SuppressLint("StringFormatInvalid")
    private void setupViews(Dialog dialog) {
        closeView = dialog.findViewById(R.id.view_close);
        recyclerView = dialog.findViewById(R.id.recycler_view);
        titleView = dialog.findViewById(R.id.tv_title);
        confirmView = dialog.findViewById(R.id.tv_confirm);

        titleView.setText(activity.getString(R.string.s4_73));
        confirmView.setText(activity.getString(R.string.s4_37));

        adapter = new BankChoiceAdapter(activity,0,bankList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        closeView.setOnClickListener(v -> {
            dismissOnClick(dialog, v);
        });
        // Row taps arrive through BankChoiceAdapter's own listener type and only update the
        // pending choice.
        adapter.setOnBankChoiceListener(item -> {
            onBankSelected(item);
        });

        // With entries [P, Q], confirming without a tap passes P; tapping Q first and then
        // confirming passes Q.
        selected = bankList.get(0);
        confirmView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Only a CashOutAddCardPhilippinesAct host receives the choice, through
                // setIdentificationType; any other host just sees the dialog close.
                if(selected!=null){
                    if(activity  instanceof CashOutAddCardPhilippinesAct){
                        ((CashOutAddCardPhilippinesAct) activity).setIdentificationType(selected);
                    }
                }
                dialog.dismiss();
            }
        });

    }
    /**
     * The list is refreshed first, and a null item keeps the earlier choice.
     */
    private void onBankSelected(WithdrawOptions.IdentificationInfo item){
        adapter.notifyDataSetChanged();
        if(item!= null){
            selected = item;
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


    public void show(){
        dialog.show();
    }
    /**
     * Closing through the close view sends nothing to the host activity.
     */
    private static void dismissOnClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

}
