package com.brilaria.fastxtrend.module.optiontrade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.brilaria.fastxtrend.module.optiontrade.fragment.LeverageTradeFragment;
import com.brilaria.fastxtrend.module.optiontrade.fragment.OptionActivityListFragment;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.module.funds.FundsTestServer;
import com.brilaria.fastxtrend.module.usermobclick.BuriedPoint;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.flashtrade.R;

import app.response.holder.UserMobClickResponseHolder;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen opens on the trade panel and switches its tabs and accounts. */
@RunWith(RobolectricTestRunner.class)
public class OptionTradeMainActTest {
    private ActivityController<OptionTradeMainAct> controller;

    private OptionTradeMainAct open() {
        controller = Robolectric.buildActivity(OptionTradeMainAct.class).setup();
        return controller.get();
    }

    /** Destroyed, the screen leaves the event bus and the activity stack that other tests read. */
    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void opensWithItsTabs() {
        OptionTradeMainAct act = open();
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_chart).getVisibility());

        act.switchToHomeTab(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("leverage") instanceof LeverageTradeFragment);

        act.activityTabRadio.performClick();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.line_child_content) instanceof OptionActivityListFragment);

        act.switchToHomeTab(true);
        assertEquals(View.GONE, act.findViewById(R.id.line_child_content).getVisibility());
    }

    /** A link's page key (ActivityRouter) brought to the screen opens that page. */
    @Test
    public void opensThePageOfALink() {
        OptionTradeMainAct act = open();
        controller.newIntent(ActivityRouter.buildIntent(act, "bkfxgo://leverageRank"));
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.line_child_content) instanceof OptionActivityListFragment);
        controller.newIntent(ActivityRouter.buildIntent(act, "bkfxgo://tradeEWallet"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_chart).getVisibility());
        assertEquals(9, act.accountType);
    }

    @Test
    public void switchesTheAccountType() {
        OptionTradeMainAct act = open();

        act.setAccountType(9);
        assertEquals(9, act.accountType);
        assertFalse(act.isSimulation);
        assertTrue(act.eWalletAccountSelectIcon.isSelected());

        act.setAccountType(2);
        assertTrue(act.isSimulation);
        assertTrue(act.simulationAccountSelectIcon.isSelected());
        assertFalse(act.eWalletAccountSelectIcon.isSelected());
    }

    @Test
    public void confirmsATrackingPointFromTheSocket() throws Exception {
        FundsTestServer server = new FundsTestServer();
        try {
            server.ok("/news/api/startup/fbs/bp/confirm", p -> "\"" + p.get("orderId") + "\"");
            open();
            BuriedPoint point = new BuriedPoint();
            point.setId("7");
            point.setKey("first_deposit");
            NettyResponse<BuriedPoint> response = new NettyResponse<>();
            response.setData(point);
            EventBus.getDefault().post(new UserMobClickResponseHolder(response));
            for (int i = 0; i < 50 && server.last("/news/api/startup/fbs/bp/confirm") == null; i++) {
                Thread.sleep(100);
            }
            assertEquals("7", server.last("/news/api/startup/fbs/bp/confirm").params.get("orderId"));
        } finally {
            server.stop();
        }
    }
}
