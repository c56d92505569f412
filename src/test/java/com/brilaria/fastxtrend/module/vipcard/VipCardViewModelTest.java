package com.brilaria.fastxtrend.module.vipcard;

import static org.junit.Assert.assertEquals;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.FundsTestServer;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardCalendarInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The purchase records and the unused cards, through VipCardViewModel against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class VipCardViewModelTest {
    private FundsTestServer server;
    private final VipCardViewModel vm = new VipCardViewModel();

    @Before
    public void setUp() throws Exception {
        server = new FundsTestServer();
        UserInfo user = new UserInfo();
        user.setUserId("7");
        UserInfoDao.getInstance().saveUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void purchaseRecordsAreAskedTenAPage() throws Exception {
        server.ok("/user/card/buy/record/list", p -> "[{\"cardId\":3,\"status\":1}]");
        vm.loadBuyRecords(2);
        List<CardInfo> records = FundsTestServer.await(vm.getBuyRecordLive()).getData();
        assertEquals(3, records.get(0).getCardId());
        assertEquals("2", server.last("/user/card/buy/record/list").params.get("page"));
        assertEquals("10", server.last("/user/card/buy/record/list").params.get("pageSize"));
    }

    @Test
    public void unusedCardsComeGroupedByCardType() throws Exception {
        server.ok("/user/card/unUse/tab", p -> "{\"symbol\":\"$\",\"models\":[{\"cardType\":\"1\",\"buyStatus\":1,\"cardModels\":[{\"cardId\":5,\"status\":0}]}]}");
        vm.loadUnUseTab();
        CardCalendarInfo info = FundsTestServer.await(vm.getUnUseTabLive()).getData();
        assertEquals(1, info.getModels().size());
        assertEquals(Integer.valueOf(1), info.getModels().get(0).getBuyStatus());
        assertEquals(1, info.getModels().get(0).getCardModels().size());
    }
}
