/*
 * Wraps one NettyResponse carrying ProfitRateInfo so it can be passed around as a single typed
 * object. The response can be replaced later with setResponse.
 */
package app.response.holder;

import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProfitRateInfo;

/**
 * 提交智能套利订单之后分组信息
 */

public class OptionTradeGroupResponseHolder {

    private NettyResponse<ProfitRateInfo> response;

    public OptionTradeGroupResponseHolder(NettyResponse<ProfitRateInfo> response) {
        this.response = response;
    }

    public NettyResponse<ProfitRateInfo> getResponse() {
        return response;
    }

    public void setResponse(NettyResponse<ProfitRateInfo> response) {
        this.response = response;
    }
}
