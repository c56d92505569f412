/*
 * Wraps one PushMessage in a public mutable field that the constructor sets and any caller can
 * read or replace directly.
 */
package app.push.holder;

import com.brilaria.fastxtrend.module.push.entity.PushMessage;

/**
 * @see com.brilaria.fastxtrend.module.push.entity.PushMessage
 */
public class PushMessageHolder {
    public PushMessage pushMsg;

    public PushMessageHolder(PushMessage pushMsg) {
        this.pushMsg = pushMsg;
    }
}
