package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.funds.entity.VoucherCard;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Which promotion cards the deposit screens offer for a typed amount. */
@RunWith(RobolectricTestRunner.class)
public class DepositPromotionTest {

    private static final String INFO = "{\"rechargeGuideModelList\":["
            + "{\"type\":1,\"startAmount\":\"100\",\"amount\":\"500\",\"giveAmount\":\"50\",\"packageId\":\"a\"},"
            + "{\"type\":1,\"startAmount\":\"500\",\"amount\":\"1000\",\"giveAmount\":\"120\",\"packageId\":\"b\"},"
            + "{\"type\":2,\"startAmount\":\"0\",\"amount\":\"9999\",\"packageId\":\"c\"},"
            + "null]}";

    @Test
    public void aCardMatchesAboveItsStartUpToItsAmount() {
        RechargeInfo info = new Gson().fromJson(INFO, RechargeInfo.class);

        assertTrue(info.getMatchingGuides(100).isEmpty());
        List<VoucherCard> at500 = info.getMatchingGuides(500);
        assertEquals(1, at500.size());
        assertEquals("a", at500.get(0).getPackageId());
        assertEquals("b", info.getMatchingGuides(500.01).get(0).getPackageId());
        // only deposit cards (type 1) are offered, whatever their range
        assertTrue(info.getMatchingGuides(5000).isEmpty());
    }
}
