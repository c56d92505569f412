package com.landaria.echatsdk.connect.model.send;

/**
 * et 109: the visitor's device facts and entry point; with {@code changeRoute}=1 it asks the server
 * to route the chat anew (for example to the group named by {@code echatTag}).
 */
public class ET109Message extends SendMessage {

    public String echatTag;

    public String osVersion;

    public String screenResolution;

    public String chatLaunchFrom;

    public int changeRoute;

    public ET109Message() {
        super("109");
    }

    public void setEchatTag(String echatTag) {
        this.echatTag = echatTag;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setChatLaunchFrom(String chatLaunchFrom) {
        this.chatLaunchFrom = chatLaunchFrom;
    }

    public void setChangeRoute(int changeRoute) {
        this.changeRoute = changeRoute;
    }
}
