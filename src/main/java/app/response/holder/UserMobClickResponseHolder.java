/*
 * Typed holder for a NettyResponse carrying a BuriedPoint. The reference given to the constructor
 * or to setResponse is what getResponse returns.
 */
package app.response.holder;

import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.module.usermobclick.BuriedPoint;

/**
 * 用户行为点的通用PayLoad
 */

public class UserMobClickResponseHolder {

    private NettyResponse<BuriedPoint> response;

    public UserMobClickResponseHolder(NettyResponse<BuriedPoint> response) {
        this.response = response;
    }

    public NettyResponse<BuriedPoint> getResponse() {
        return response;
    }

    public void setResponse(NettyResponse<BuriedPoint> response) {
        this.response = response;
    }
}
