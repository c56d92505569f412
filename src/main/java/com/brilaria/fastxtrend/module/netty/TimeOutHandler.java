/*
 * Receives Netty user events, such as the 60-second all-idle event from the IdleStateHandler
 * placed before it, and only logs them without passing them further down the pipeline.
 */
package com.brilaria.fastxtrend.module.netty;

import android.content.Context;
import android.util.Log;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

public class TimeOutHandler extends ChannelDuplexHandler {
    Context context;
    String logTag = "TimeOutHandler";

    public TimeOutHandler(Context context) {
        this.context = context;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        Log.e(logTag,"userEventTriggered==");
    }

}
