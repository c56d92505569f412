package com.landaria.echatsdk.model.local;

/** A voice message: the recorded file and its length in seconds. */
public class VoiceLocalMsg extends LocalMsg {

    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
