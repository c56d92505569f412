package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardThailandAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardVietnamAct;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutCardAdapter;
import com.brilaria.fastxtrend.module.funds.entity.BankCardItem;
import com.brilaria.fastxtrend.module.funds.entity.BankInfo;
import com.brilaria.fastxtrend.module.funds.entity.CashoutInfo;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawChannel;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.view.CashOutAddCardInputView;
import com.brilaria.flashtrade.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The dynamic add-card form: which fields take input and what reaches the submitted values. */
@RunWith(RobolectricTestRunner.class)
public class AddCardFieldsTest {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void onlyWhatTheUserTypesIntoAnOpenFieldIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BankCardItem> fields = new Gson().fromJson(
                "[{\"title\":\"Country\",\"type\":1,\"state\":0,\"value\":\"PH\"},{\"title\":\"Account\",\"type\":1,\"state\":1}]",
                new TypeToken<List<BankCardItem>>() { }.getType());
        // the withdraw tab turns a server field into a row kind before the form opens
        fields.get(0).setItemType(0);
        fields.get(1).setItemType(1);
        CashOutCardAdapter adapter = new CashOutCardAdapter();
        adapter.refreshData(fields);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder fixed = rows.createViewHolder(parent, rows.getItemViewType(0));
        rows.bindViewHolder(fixed, 0);
        RecyclerView.ViewHolder open = rows.createViewHolder(parent, rows.getItemViewType(1));
        rows.bindViewHolder(open, 1);
        parent.addView(fixed.itemView);
        parent.addView(open.itemView);

        EditText account = ((CashOutAddCardInputView) open.itemView.findViewById(R.id.coadciv_input)).getEditText();
        account.setText("set while closed");
        account.requestFocus();
        account.setText("PH0012345");

        assertEquals("PH0012345", fields.get(1).getValue());
        assertEquals("PH", fields.get(0).getValue());
        assertFalse(((CashOutAddCardInputView) fixed.itemView.findViewById(R.id.coadciv_input)).getEditText().isEnabled());
    }

    /** A Thailand or Vietnam form filled with a picked bank, then recreated (a rotation): the restored bank name alone must not enable submit, which sends the picked bank. */
    @Test
    public void aRecreatedFormWaitsForItsBankToBePickedAgain() {
        Gson gson = new Gson();
        BankInfo bank = gson.fromJson("{\"bankId\":\"4\",\"bankName\":\"Kasikornbank\"}", BankInfo.class);
        AppSettings.getInstance().setSelectedCountry(gson.fromJson("{\"telCode\":\"66\"}", CountryInfo.class)); // the account's country

        Intent thai = new Intent(RuntimeEnvironment.getApplication(), CashOutAddCardThailandAct.class)
                .putExtra("data", gson.fromJson("{\"name\":\"Somchai Dee\"}", WithdrawChannel.class));
        ActivityController<CashOutAddCardThailandAct> thailand = Robolectric.buildActivity(CashOutAddCardThailandAct.class, thai).setup();
        thailand.get().setSelectedBank(bank);
        ((EditText) thailand.get().findViewById(R.id.et_phone)).setText("812345678");
        ((EditText) thailand.get().findViewById(R.id.et_bank_account)).setText("1234567890");
        assertTrue(thailand.get().findViewById(R.id.btn_submit).isEnabled());
        thailand.recreate();
        assertEquals("Kasikornbank", ((EditText) thailand.get().findViewById(R.id.et_bank_name)).getText().toString());
        assertFalse(thailand.get().findViewById(R.id.btn_submit).isEnabled());
        thailand.get().setSelectedBank(bank);
        assertTrue(thailand.get().findViewById(R.id.btn_submit).isEnabled());

        Intent vn = new Intent(RuntimeEnvironment.getApplication(), CashOutAddCardVietnamAct.class)
                .putExtra("data", gson.fromJson("{\"name\":\"Nguyen An\"}", CashoutInfo.class));
        ActivityController<CashOutAddCardVietnamAct> vietnam = Robolectric.buildActivity(CashOutAddCardVietnamAct.class, vn).setup();
        vietnam.get().setSelectedBank(bank);
        ((EditText) vietnam.get().findViewById(R.id.et_branch_name)).setText("Hanoi");
        ((EditText) vietnam.get().findViewById(R.id.et_bank_account)).setText("9876543210");
        assertTrue(vietnam.get().findViewById(R.id.btn_submit).isEnabled());
        vietnam.recreate();
        assertFalse(vietnam.get().findViewById(R.id.btn_submit).isEnabled());
        AppSettings.getInstance().setSelectedCountry(null);
    }
}
