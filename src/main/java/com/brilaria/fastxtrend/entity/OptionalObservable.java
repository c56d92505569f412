/*
 * Pushes a value to at most one subscriber, using a counter kept on the subscriber so that only
 * the observable it registered with most recently can still deliver. register raises the
 * subscriber's tag and records it, and set stores the value and calls refresh only while the tags
 * match and the value is non-null.
 */
package com.brilaria.fastxtrend.entity;

import java.io.Serializable;

/**
 * 自选被观察者实体类
 */
public class OptionalObservable<T> implements Serializable {
    int tag;
    Subscriber observer;
    T optional;

    public void register(Subscriber observer) {
        this.observer = observer;
        observer.setSubscriberTag(observer.getSubscriberTag() + 1);
        tag = observer.getSubscriberTag();
    }

    public void set(T optional) {
        this.optional = optional;
        if (observer != null && tag == observer.getSubscriberTag() && this.optional != null) {
            observer.refresh(this.optional);
        }
    }

    public T get() {
        return optional;
    }

    public interface Subscriber<T> {
        public void setSubscriberTag(int tag);

        public int getSubscriberTag();

        public void refresh(T optional);
    }

    /**
     * Provides final tag storage, so subclasses only implement refresh.
     */
    public static abstract class Observer<T> implements Subscriber<T> {

        int tag;

        @Override
        public final int getSubscriberTag() {
            return tag;
        }

        @Override
        public final void setSubscriberTag(int tag) {
            this.tag = tag;
        }
    }
}
