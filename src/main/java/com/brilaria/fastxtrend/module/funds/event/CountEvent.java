/*
 * Constructing with a count overwrites the static count that every instance shares.
 */
package com.brilaria.fastxtrend.module.funds.event;

public class CountEvent {
    public CountEvent(){
    }

    public CountEvent(int count){
        CountEvent.count = count;
    }

    public static int count = 0;
}
