/*
 * Bottom dialog that lists withdrawal methods and, on continue, opens either the add-card screen
 * for the chosen method or the wire-transfer screen when nothing is selected. Callers first fill
 * the profile and beneficiary fields through the setters. They then call show, which builds the
 * list from the bank accounts passed to the constructor, or setMethods, which builds it from a
 * comma-separated code string. selectedMethod is shared by item taps, the default set in show and
 * the continue handler.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.echat.cameralibrary.util.ScreenUtils;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardIndiaAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddWireTransferAct;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutStatusAdapter;
import com.brilaria.fastxtrend.module.funds.entity.PayMethod;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

import app.logging.DebugLog;
import listener.ViewClickListener;

/**
 * 选择 添加/绑定 银行账号帮助类
 */
public class CashOutMethodDialog {
    BaseActivity activity;
    Dialog dialog;
    RecyclerView recyclerView;
    CashOutStatusAdapter adapter;

    /**
     * A null value sends continue to the wire-transfer screen. show sets this to the first item;
     * setMethods leaves it unchanged.
     */
    PayMethod selectedMethod;
    List<WithdrawDetail.BankAccount> methods;
    String beneficiaryName;
    String beneficiaryAddress;

    List<WithdrawDetail.CountryInfo> countries;
    private String name;
    private String phone;
    private String address;
    private String email;
    private String birth;
    private String firstName;
    private String lastName;
    private String cashoutExplain;


    public CashOutMethodDialog(BaseActivity activity, List<WithdrawDetail.BankAccount> methods) {
        this.activity = activity;
        this.methods = methods;
        dialog = new Dialog(activity, R.style.dialog_trade);
        View view = View.inflate(activity, R.layout.dialog_selectm2addcard, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is set in pixels from the screen width and applied with setAttributes before the
        // animation and gravity are set.
        lp.width = ScreenUtils.getScreenWidth(activity);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_trade_ani);
        window.setGravity(Gravity.BOTTOM);
        initViews(dialog);
    }

    private void initViews(Dialog dialog) {
        View close = dialog.findViewById(R.id.view_close);
        View confirm = dialog.findViewById(R.id.btn_continue);
        close.setOnClickListener(v -> dismissDialog(dialog, v));
        recyclerView = dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new CashOutStatusAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Each tap moves the adapter's highlight and replaces selectedMethod.
        adapter.setOnItemClickListener((item, view, position) -> onMethodItemClick(item, view, position));

        confirm.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectedMethod) {
                    //根据选中的方式跳转，类型1为银行
                    if (1 == selectedMethod.getType()) {
                        AnalyticsTracker.logEvent(v.getContext(), "continue_bank_add_new_card_withdraw");
                    } else {
                        AnalyticsTracker.logEvent(v.getContext(), "continue_upi_add_new_card_withdraw");
                    }
                    // Only the analytics event depends on the type. Both branches open the same
                    // add-card screen with name, phone, address, email and the type; birth, first
                    // name, last name and the explain text are not passed.
                    CashOutAddCardIndiaAct.startWithDetails(activity, name, phone, address, email, selectedMethod.getType());
                } else {
                    // Reached when nothing is selected, for example after setMethods with no tap,
                    // because setMethods sets no default.
                    AnalyticsTracker.logEvent(v.getContext(), "wire_add_floate_next");
                    CashOutAddWireTransferAct.startWithNameAddress(activity, beneficiaryName, beneficiaryAddress);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The cast relies on the adapter holding PayMethod items, which are the only kind that show
     * and setMethods add.
     */
    private void onMethodItemClick(Object item, View view, int position) {
        DebugLog.debug("SelectMethod2AddCardUtil", "selectMethod2AddCardAdapter===onItemClick");
        adapter.setSelectedPosition(position);
        selectedMethod = (PayMethod) item;
    }

    public void show() {
        // Converts each bank account into a PayMethod with its name and type, in list order.
        List<PayMethod> list = new ArrayList<>();
        if (methods != null && methods.size() > 0) {
            for (int i = 0; i < methods.size(); i++) {
                list.add(new PayMethod(methods.get(i).getName(), methods.get(i).getType()));
            }
        }
        // With a null or empty account list, the dialog is not shown and selectedMethod keeps its
        // previous value.
        if (list.size() == 0) {
            return;
        }
        adapter.addItems(list);
        //默认选中第一个
        selectedMethod = list.get(0);
        dialog.show();
    }

    /**
     * countries is stored even when the code string is empty. Example: "5,8,3" yields two entries,
     * codes 5 and 8 with their labels, and the 3 is skipped. "3" alone yields none and nothing is
     * shown. Codes are not trimmed, so "5, 8" matches only the 5, and "5,5" adds the same method
     * twice.
     */
    public void setMethods(String countryMethods, List<WithdrawDetail.CountryInfo> lists) {
        this.countries = lists;
        if (StringUtils2.isEmpty(countryMethods)) {
            DebugLog.debug("SelectMethod2AddCardUtil", "空");
            return;
        }
        String[] split = countryMethods.split(",");
        List<PayMethod> list = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if ("5".equals(split[i])) {
                list.add(new PayMethod(activity.getString(R.string.s10_79), 5));
            }
            if ("8".equals(split[i])) {
                list.add(new PayMethod(activity.getString(R.string.s10_80), 8));
            }
        }
        if (list.isEmpty()) {
            return;
        }
        adapter.addItems(list);
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }
    public String getBirth() {
        return birth;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBeneficiaryAddress(String beneficiaryAddress) {
        this.beneficiaryAddress = beneficiaryAddress;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCashoutExplain(String cashoutExplain) {
        this.cashoutExplain = cashoutExplain;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
