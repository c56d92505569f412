package com.brilaria.fastxtrend.module.mpush.coreoption;

import android.content.Context;

import com.brilaria.fastxtrend.module.mpush.android.AndroidStateHolder;
import com.brilaria.fastxtrend.module.mpush.client.MpushClient;
import com.brilaria.fastxtrend.module.mpush.message.QuotationRequestMessage;

import network.Connection;

/**
 * Keeps the product codes whose quotes are wanted over the push client ("EXCODE|CODE,...") and
 * sends them as a quotation request while the client is active.
 */
public class CoreOptionManager {
    private static CoreOptionManager instance;

    private String codes = "";

    public static synchronized CoreOptionManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoreOptionManager();
        }
        return instance;
    }

    /**
     * Replaces the wanted codes; "" asks for none.
     */
    public void restoreCodes(String codes) {
        this.codes = codes == null ? "" : codes;
        sendCodes();
    }

    /**
     * No quotes are wanted for a logged-out session.
     */
    public void onLogout() {
        restoreCodes("");
    }

    private void sendCodes() {
        if (!AndroidStateHolder.state.isActive()) {
            return;
        }
        Connection connection = MpushClient.INSTANCE.getConnection();
        QuotationRequestMessage request = new QuotationRequestMessage(connection);
        request.setCodes(codes);
        connection.sendRequest(request);
    }
}
