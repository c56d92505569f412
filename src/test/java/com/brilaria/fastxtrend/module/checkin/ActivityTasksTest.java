package com.brilaria.fastxtrend.module.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.bluntshut.vm.ClearBarrierViewModel;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInConfig;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInTask;
import com.brilaria.fastxtrend.module.checkin.entity.TaskRewardInfo;
import com.brilaria.fastxtrend.module.checkin.vm.CheckInViewModel;
import com.brilaria.fastxtrend.module.funds.FundsTestServer;
import com.brilaria.fastxtrend.module.lossback.vm.LossBackViewModel;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeDialogEvent;
import com.brilaria.fastxtrend.module.tradereward.entity.TradeRewardSummary;
import com.brilaria.fastxtrend.module.tradereward.vm.TradeRewardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.ClearBarrierDay;

/** Check-in, trade rewards, loss compensation and the clear-barrier contest through their view models. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTasksTest {
    private FundsTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new FundsTestServer();
        UserInfo user = new UserInfo();
        user.setUserId("u-7");
        UserInfoDao.getInstance().saveUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dailyCheckInLoadsTheTasksAndClaimsOne() throws Exception {
        server.ok("/activity/checkIn/config", p -> "{\"startTime\":\"06-01\",\"endTime\":\"06-07\",\"tasks\":["
                + "{\"taskId\":\"t1\",\"taskType\":1,\"status\":3,\"reward\":\"1\"},"
                + "{\"taskId\":\"t2\",\"taskType\":2,\"status\":1,\"reward\":\"2\",\"condition\":\"5\",\"tradeNum\":\"5\"}]}")
              .ok("/activity/checkIn/task/receive", p -> "{\"taskNo\":\"" + p.get("taskId") + "\",\"reward\":\"2\",\"rewardType\":1}");
        CheckInViewModel vm = new CheckInViewModel();

        vm.loadCheckInConfig();
        CheckInConfig config = FundsTestServer.await(vm.getConfigResult()).getData();
        CheckInTask trades = config.getTasks().get(1);
        assertEquals(CheckInTask.TASK_KIND_2, trades.getTaskType());
        assertEquals(CheckInTask.STATUS_1, trades.getStatus());

        vm.claimTask(trades.getTaskId());
        HttpResult<TaskRewardInfo> claim = FundsTestServer.await(vm.getSignResult());
        assertEquals("t2", server.last("/activity/checkIn/task/receive").params.get("taskId"));
        assertEquals("t2", claim.getData().getTaskNo());
    }

    @Test
    public void tradeRewardsListThenClaimAll() throws Exception {
        server.ok("/activity/trade/task/list", p -> "{\"symbol\":\"$\",\"unclaimedCount\":2,\"unclaimedAmount\":\"3\","
                + "\"taskListModels\":[{\"taskId\":\"a\",\"status\":1},{\"taskId\":\"b\",\"status\":1}]}")
              .ok("/activity/trade/task/receive/all", p -> "[{\"taskNo\":\"a\",\"reward\":\"1\"},{\"taskNo\":\"b\",\"reward\":\"2\"}]");
        TradeRewardViewModel vm = new TradeRewardViewModel();

        vm.loadTaskList();
        TradeRewardSummary summary = FundsTestServer.await(vm.getTaskList()).getData();
        assertEquals(2, summary.getUnclaimedCount());

        vm.receiveAllTasks();
        List<TaskRewardInfo> rewards = FundsTestServer.await(vm.getReceiveAllLiveData()).getData();
        assertEquals(2, rewards.size());
        assertEquals("b", rewards.get(1).getTaskNo());
    }

    @Test
    public void lossCompensationTipCarriesItsSource() throws Exception {
        server.ok("/activity/loss/compensate/tip", p -> "{}");
        LossBackViewModel vm = new LossBackViewModel();
        vm.fetchCompensateTip(3);
        HttpResult<TradeDialogEvent> tip = FundsTestServer.await(vm.getTipResult());
        assertEquals("3", server.last("/activity/loss/compensate/tip").params.get("source"));
        assertEquals(3, tip.getData().getSource());
    }

    @Test
    public void clearBarrierDayRewardIsClaimedWithItsStage() throws Exception {
        server.ok("/activity/clearBarrier/day", p -> "{\"id\":7,\"barrierLevel\":2,\"tasks\":[{\"stage\":1,\"status\":1,\"rewardAmt\":\"5\"}]}")
              .ok("/activity/clearBarrier/receive/reward/day", p -> "true");
        ClearBarrierViewModel vm = new ClearBarrierViewModel();

        vm.loadDay();
        ClearBarrierDay day = FundsTestServer.await(vm.getDayData()).getData();
        vm.receiveDayReward(day.getId(), day.getBarrierLevel(), day.getTasks().get(0).getStage(), day.getTasks().get(0).getRewardAmt());
        assertTrue(FundsTestServer.await(vm.getRewardDayData()).isSuccess());
        FundsTestServer.Call call = server.last("/activity/clearBarrier/receive/reward/day");
        assertEquals("7", call.params.get("id"));
        assertEquals("2", call.params.get("barrierLevel"));
        assertEquals("1", call.params.get("stage"));
        assertEquals("5", call.params.get("stageReward"));
    }

    @Test
    public void clearBarrierFirstTotalLetsTheServerPickTheLevel() throws Exception {
        server.ok("/activity/clearBarrier/total", p -> "{\"level\":2}");
        ClearBarrierViewModel vm = new ClearBarrierViewModel();
        vm.loadTotal(0);
        FundsTestServer.await(vm.getTotalData());
        assertFalse(server.last("/activity/clearBarrier/total").params.containsKey("barrierLevel"));
    }
}
