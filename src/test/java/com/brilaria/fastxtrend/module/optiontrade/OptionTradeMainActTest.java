package com.brilaria.fastxtrend.module.optiontrade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.brilaria.fastxtrend.module.optiontrade.fragment.LeverageTradeFragment;
import com.brilaria.fastxtrend.module.optiontrade.fragment.OptionActivityListFragment;
import com.brilaria.flashtrade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen opens on the trade panel and switches its tabs and accounts. */
@RunWith(RobolectricTestRunner.class)
public class OptionTradeMainActTest {

    @Test
    public void opensWithItsTabs() {
        OptionTradeMainAct act = Robolectric.buildActivity(OptionTradeMainAct.class).setup().get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_chart).getVisibility());

        act.switchToHomeTab(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("leverage") instanceof LeverageTradeFragment);

        act.activityTabRadio.performClick();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.line_child_content) instanceof OptionActivityListFragment);

        act.switchToHomeTab(true);
        assertEquals(View.GONE, act.findViewById(R.id.line_child_content).getVisibility());
    }

    @Test
    public void switchesTheAccountType() {
        OptionTradeMainAct act = Robolectric.buildActivity(OptionTradeMainAct.class).setup().get();

        act.setAccountType(9);
        assertEquals(9, act.accountType);
        assertFalse(act.isSimulation);
        assertTrue(act.eWalletAccountSelectIcon.isSelected());

        act.setAccountType(2);
        assertTrue(act.isSimulation);
        assertTrue(act.simulationAccountSelectIcon.isSelected());
        assertFalse(act.eWalletAccountSelectIcon.isSelected());
    }
}
