/*
 * Typed holder for a NettyResponse carrying the app's Optional entity, not java.util.Optional. The
 * constructor stores the given reference and the getter returns it unchanged.
 */
package app.response.holder;

import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;

public class OptionalResponseHolder {

    private NettyResponse<Optional> response;

    public OptionalResponseHolder(NettyResponse<Optional> response) {
        this.response = response;
    }

    public NettyResponse<Optional> getResponse() {
        return response;
    }

    public void setResponse(NettyResponse<Optional> response) {
        this.response = response;
    }
}
