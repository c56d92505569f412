package com.landaria.echatsdk.model.local;

/** A voice message: the recorded file and its length in seconds. */
public class VoiceLocalMsg extends LocalMsg {
    {
        et = "163";
    }

    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
