/*
 * Bottom dialog that lists bank types and hands the one the user confirms to a caller-supplied
 * listener. show fills the adapter, makes the first type the default and stores the listener. Item
 * taps replace selectedType, and continue passes it to the listener before dismissing. The dialog
 * uses the same layout as the cash-out method dialog.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutMethodAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail2;
import com.brilaria.flashtrade.R;

import java.util.List;

import listener.ViewClickListener;

/**
 * 选择 添加/绑定 银行账号帮助类
 */
public class SelectAddCardDialog {
    BaseActivity activity;
    Dialog dialog;
    RecyclerView recyclerView;
    CashOutMethodAdapter adapter;
    WithdrawDetail2.BankType selectedType;
    /**
     * Null until show is called; continue then only dismisses.
     */
    OnBankTypeSelectListener listener;
    private View continueButton;

    public SelectAddCardDialog(BaseActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.dialog_trade);
        View view = View.inflate(activity, R.layout.dialog_selectm2addcard, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.dialog_trade_ani);
        window.setGravity(Gravity.BOTTOM);
        initViews(dialog);
    }

    private void initViews(Dialog dialog) {
        //取消
        dialog.findViewById(R.id.view_close).setOnClickListener(v -> dismissDialog(dialog, v));
        //确定
        continueButton = dialog.findViewById(R.id.btn_continue);
        recyclerView = dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new CashOutMethodAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((item, view, position) -> onItemClick(item, view, position));

        //提交
        continueButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSelected(selectedType);
                }
                dialog.dismiss();
            }
        });
    }

    private void onItemClick(Object item, View view, int position) {
        // The cast relies on the adapter holding the BankType items given to show.
        selectedType = (WithdrawDetail2.BankType) item;
        adapter.setSelectedPosition(position);
    }

    /**
     * Requires a non-empty list, because get(0) throws on an empty one before anything is shown.
     * Each call passes the list to addItems again and replaces the listener.
     */
    public void show(List<WithdrawDetail2.BankType> bankTypeList, OnBankTypeSelectListener listener) {

        //默认选中第一个
        selectedType = bankTypeList.get(0);
        adapter.addItems(bankTypeList);
        this.listener = listener;
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Receives the confirmed type, which is the first list item unless the user tapped another
     * row.
     */
    public interface OnBankTypeSelectListener {
        void onSelected(WithdrawDetail2.BankType bankType);
    }
}
