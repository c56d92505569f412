package com.brilaria.fastxtrend.module.netty;

import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.module.websocket.WebSocketManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocketClientFactoryTest {

    @Test
    public void transportFollowsSortOrderOfTheStartupConfig() {
        StartupConfigManager.getInstance().setStartupConfigObj(new Gson().fromJson(
                "{\"quoConnMethods\":[{\"type\":\"2\",\"sort\":2},{\"type\":\"1\",\"sort\":1}]}",
                StartupConfigObj.class));

        assertTrue(SocketClientFactory.create(RuntimeEnvironment.getApplication(), 0) instanceof NettySocketClient);
        assertTrue(SocketClientFactory.create(RuntimeEnvironment.getApplication(), 1) instanceof WebSocketManager);
    }
}
