package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.brilaria.fastxtrend.module.funds.adapter.CashOutWireTransferAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.flashtrade.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Picking the card a withdrawal goes to. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCardChoiceTest {
    private FrameLayout parent;
    private CashOutWireTransferAdapter adapter;

    private static WithdrawDetail.BankAccount account(String id, String bankName) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"bankName\":\"" + bankName + "\",\"bankAccount\":\"" + id + id + id + "\"}", WithdrawDetail.BankAccount.class);
    }

    /** The wire-transfer list holding two accounts. */
    @Before
    public void twoAccounts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new CashOutWireTransferAdapter(activity, 0, new ArrayList<>());
        adapter.addCards(Arrays.asList(account("1", "First"), account("2", "Second")));
        parent = new FrameLayout(activity);
    }

    @Test
    public void aTapPicksTheCardAndALockedListTakesNoTouch() {
        assertEquals("1", adapter.getSelectedCard().getId());

        adapter.getView(1, null, parent).findViewById(R.id.line_cashout_method).performClick();
        assertEquals("2", adapter.getSelectedCard().getId());

        // while the amount is being edited the rows are locked: they take no touches
        adapter.setItemsEnabled(false);
        View first = adapter.getView(0, null, parent).findViewById(R.id.line_cashout_method);
        assertFalse(first.isEnabled());
        assertFalse(first.isSelected());
    }

    @Test
    public void aShorterReloadedListStartsAtItsFirstCard() {
        adapter.getView(1, null, parent).findViewById(R.id.line_cashout_method).performClick();

        // the second card is unbound: the screen clears the list and adds what the server still has
        adapter.clearCards();
        adapter.addCards(Arrays.asList(account("1", "First")));
        assertEquals("1", adapter.getSelectedCard().getId());
        assertTrue(adapter.getView(0, null, parent).findViewById(R.id.line_cashout_method).isSelected());
    }
}
