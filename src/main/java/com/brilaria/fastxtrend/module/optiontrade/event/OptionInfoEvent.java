/*
 * Wraps one ProtocolItem given to the constructor; the getter and void setter store and return
 * that same reference.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.optiontrade.entity.ProtocolItem;
import java.io.Serializable;

public class OptionInfoEvent implements Serializable{


    ProtocolItem obj;

    public OptionInfoEvent(ProtocolItem obj) {
        this.obj = obj;
    }

    public ProtocolItem getObj() {
        return obj;
    }

    public void setObj(ProtocolItem obj) {
        this.obj = obj;
    }
}
