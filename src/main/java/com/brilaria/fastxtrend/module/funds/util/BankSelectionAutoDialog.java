/*
 * Shows a bottom-anchored dialog that lists BankCard entries in a vertical SwipeRecyclerView and
 * reports the tapped card to a registered BankSelectedListener. The constructor builds the dialog
 * and inflates the layout, wires the list and close view through setupViews, then reapplies
 * full-width, wrap-content window sizing. show() opens the dialog and then posts a pass that pins
 * the window height to the measured content root. A tap reaches a listener only if setListener was
 * called before it, and the dialog closes on every tap either way.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilaria.fastxtrend.module.funds.adapter.BankSelectListAdapter;
import com.brilaria.fastxtrend.module.funds.entity.BankCard;
import com.brilaria.fastxtrend.view.swipe.SwipeRecyclerView;
import com.brilaria.flashtrade.R;

import java.util.List;

public class BankSelectionAutoDialog  {
    Context context;
    Dialog dialog;
    SwipeRecyclerView recyclerView;
    BankSelectedListener listener;
    BankSelectListAdapter adapter;
    View closeView;

    private List<BankCard> bankList;
    /**
     * Window height in pixels, cached by the first adjustHeight pass; zero means not yet read, so
     * later show() calls reuse the first value and do not re-read the content height.
     */
    int height = 0;

    /**
     * Window attributes are set before setContentView and again in applyWindowAttributes
     * afterwards, so the width stays MATCH_PARENT and the height WRAP_CONTENT once the content is
     * attached.
     */
    public BankSelectionAutoDialog(Context baseActivity, List<BankCard> bankList){
        context = baseActivity;
        this.bankList = bankList;
        dialog = new Dialog(context, R.style.dialog_trade);
        View view = View.inflate(context, R.layout.dialog_bank_selection_auto, null);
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
     * Writes width and height into the window's current attribute object and pushes them through
     * onWindowAttributesChanged so the window applies them.
     */
    private void applyWindowAttributes() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
    }
    /**
     * Looks views up in the dialog's content, so setContentView must have run first; close taps
     * dismiss the dialog and card taps go to onBankSelected.
     */
    @SuppressLint("StringFormatInvalid")
    private void setupViews(Dialog dialog) {
        closeView = dialog.findViewById(R.id.view_close);
        recyclerView = dialog.findViewById(R.id.recycler_view);

        adapter = new BankSelectListAdapter(context,0,bankList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        closeView.setOnClickListener(v -> {
            dismissOnClick(dialog, v);
        });
        adapter.setOnBankSelectListener(bankCard -> {
            onBankSelected(dialog,bankCard);
        });
    }
    /**
     * Refreshes the list, and forwards the card only when both the list and the listener are
     * non-null; the dismiss runs in every case, so a tap with no listener just closes the dialog.
     */
    private void onBankSelected(Dialog dialog, BankCard bankCard){
        adapter.notifyDataSetChanged();
        if(bankList!=null&&listener!=null){
            listener.onBankSelected(bankCard);
        }
        dialog.dismiss();

    }

    // Sizes the window to the measured height of the content root once it is laid out
    private void adjustHeight() {
        try {
            View decor = dialog.getWindow().getDecorView();

            WindowManager wm = dialog.getWindow().getWindowManager();
            // Posted to the decor view's queue so the lookup and the getHeight read run after
            // show() has attached and laid out the window.
            decor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        View viewTop = decor.findViewById(R.id.line_root);
                        // measure runs with UNSPECIFIED specs, but the cached value comes from
                        // getHeight, the laid-out height, not from getMeasuredHeight.
                        viewTop.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        if(height == 0){
                            height = viewTop.getHeight();
                        }
                        // Full width, bottom gravity with zero offsets, and the cached pixel
                        // height are applied through updateViewLayout to the already attached
                        // decor view.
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
     * adjustHeight has to follow dialog.show(), since the decor view must be attached to the
     * window manager before updateViewLayout can apply.
     */
    public void show(){
        dialog.show();
        adjustHeight();
    }
    private static void dismissOnClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public void setListener(BankSelectedListener listener) {
        this.listener = listener;
    }
    
    /**
     * Receives the tapped card once per selection, just before the dialog closes.
     */
    public interface BankSelectedListener {
        void onBankSelected(BankCard bankCard);
    }
}
