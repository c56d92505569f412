/*
 * Chooses the connection implementation for a socket position. It sorts the startup config's quote
 * connection methods by their sort field, then at the requested index returns a WebSocketManager
 * for type "2" or the shared NettySocketClient, with its retry count reset, for type "1". No
 * startup data, an empty list, an index past the end or any other type all fall through to the
 * Netty client.
 */
package com.brilaria.fastxtrend.module.netty;

import android.content.Context;

import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.entity.startup.StockConfigMethodObj;
import com.brilaria.fastxtrend.module.websocket.WebSocketManager;
import com.brilaria.fastxtrend.tools.ListUtils;

import app.logging.DebugLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;

public class SocketClientFactory {
    public static String TAG = "Factory-Socket";

    public static SocketConnection create(Context context, int socketIndex){
        StartupConfigObj startupConfigObj = StartupConfigManager.getInstance().getStartupConfigObj();

        if(startupConfigObj!=null &&startupConfigObj.getQuoConnMethods() !=null ){
            // The synchronized wrapper is a view, so the sort below reorders the startup config's
            // own list.
            List<StockConfigMethodObj> quoConns = Collections.synchronizedList(startupConfigObj.getQuoConnMethods());
            if (ListUtils.isNotEmpty(quoConns)) {
                //对异常进行捕获--ConcurrentModificationException 当方法检测到对象的并发修改，但不允许这种修改时，抛出此异常。
                try {
                    // A ConcurrentModificationException during sorting is swallowed, and the list
                    // keeps whatever order it ended up in.
                    Collections.sort(quoConns, new Comparator<StockConfigMethodObj>() {
                        @Override
                        public int compare(StockConfigMethodObj o1, StockConfigMethodObj o2) {
                            return o1.getSort().compareTo(o2.getSort());
                        }
                    });
                }catch (ConcurrentModificationException e){

                }
                synchronized (quoConns) {
                    // Scans for the entry at socketIndex, so an index at or past the end matches
                    // nothing and falls through to the default below.
                    for (int i = 0; i < quoConns.size(); i++) {
                        if(socketIndex == i){
                            StockConfigMethodObj stockConfigMethodObj = quoConns.get(i);
                            if ("2".equals(stockConfigMethodObj.getType())) {
                                return new WebSocketManager(context);
                            }else if ("1".equals(stockConfigMethodObj.getType())) {
                                return     NettySocketClient.getInstance().setReconnectCount(0);
                            }
                        }
                    }
                }
            }
        }
        DebugLog.debug(TAG,"啥情况，走到默认连接来了  index："+socketIndex+"  "+startupConfigObj);
        return NettySocketClient.getInstance().setReconnectCount(0);
    }
}
