/*
 * Wraps a NettyResponse whose payload is an OptionOrder in a typed holder. The stored reference is
 * returned as is and can be swapped through setResponse.
 */
package app.response.holder;

import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;

/**
 * 智能套利 开单/平单 成功回调的Response
 */

public class OptionTradeResponseHolder {

    private NettyResponse<OptionOrder> response;

    public OptionTradeResponseHolder(NettyResponse<OptionOrder> response) {
        this.response = response;
    }

    public NettyResponse<OptionOrder> getResponse() {
        return response;
    }

    public void setResponse(NettyResponse<OptionOrder> response) {
        this.response = response;
    }
}
