/*
 * Wraps a NettyResponse whose payload type is OrderCloseInfo, so a close result can travel as one
 * event object. The response is taken in the constructor and can be replaced through a void
 * setter.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.module.optiontrade.entity.OrderCloseInfo;

public class NettyResponseEvent {

    private NettyResponse<OrderCloseInfo> nettyResponse;

    public NettyResponseEvent(NettyResponse<OrderCloseInfo> nettyResponse) {
        this.nettyResponse = nettyResponse;
    }

    public NettyResponse<OrderCloseInfo> getNettyResponse() {
        return nettyResponse;
    }

    public void setNettyResponse(NettyResponse<OrderCloseInfo> nettyResponse) {
        this.nettyResponse = nettyResponse;
    }
}
