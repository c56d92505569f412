package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.module.funds.adapter.CashOutCardAdapter;
import com.brilaria.fastxtrend.module.funds.entity.BankCardItem;
import com.brilaria.fastxtrend.view.CashOutAddCardInputView;
import com.brilaria.flashtrade.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
