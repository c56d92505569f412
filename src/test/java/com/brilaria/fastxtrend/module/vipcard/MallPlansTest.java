package com.brilaria.fastxtrend.module.vipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brilaria.fastxtrend.module.vipcard.adapter.VipCardContentAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardConfigInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardConfigInfo.CardRecordConfig;
import com.brilaria.fastxtrend.module.vipcard.entity.CardPageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import events.BuyCardEvent;

/** The mall's plans of a card type: the card on offer drives the buy button, and buying it asks the card screen. */
@RunWith(RobolectricTestRunner.class)
public class MallPlansTest {

    /** Records what the mall page is told and which buy request is posted. */
    public static class Page implements VipCardContentAdapter.Listener {
        CardConfigInfo offer;
        boolean hidden;
        BuyCardEvent buy;

        @Override
        public void showCardInfo(CardPageInfo.CardTypeItem cardType, CardConfigInfo data) {
            offer = data;
            hidden = false;
        }

        @Override
        public void hideBuyLayout() {
            offer = null;
            hidden = true;
        }

        @Override
        public void buyCard(CardRecordConfig configModel) {
        }

        @Override
        public void reloadCardType() {
        }

        public void onEvent(BuyCardEvent event) {
            buy = event;
        }
    }

    private final Page page = new Page();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(page);
    }

    @Test
    public void theCardOnOfferShowsTheBuyButtonAndBuyingItAsksTheCardScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CardConfigInfo> plans = new ArrayList<>();
        VipCardContentAdapter adapter = new VipCardContentAdapter(activity, plans);
        adapter.setCardType(new CardPageInfo.CardTypeItem().setCardType(2));
        adapter.setListener(page);
        EventBus.getDefault().register(page);

        CardConfigInfo bought = new CardConfigInfo().setCardRecordConfigModels(
                Collections.singletonList(new CardRecordConfig().setStatus(CardRecordConfig.RECORD_STATUS_ACTIVE)));
        CardConfigInfo offer = new CardConfigInfo().setBuyAmount("50").setDiscountAmount("5");
        plans.add(bought);
        plans.add(offer);
        adapter.notifyDataSetChanged();
        assertSame(offer, page.offer);

        adapter.buyCard(offer, 1);
        assertEquals(2, page.buy.getCardType());
        assertEquals("50", page.buy.getAmount());
        assertEquals("5", page.buy.getMarginValue());
        assertEquals(1, page.buy.getPayMode());

        plans.remove(offer);
        adapter.notifyDataSetChanged();
        assertTrue(page.hidden);
    }
}
