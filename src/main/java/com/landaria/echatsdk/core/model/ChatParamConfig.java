package com.landaria.echatsdk.core.model;

import java.io.Serializable;

/**
 * What the host app hands to a chat it opens: its own data for the staff ({@code myData}), a
 * visitor event to send, the routing tag and the route entrance.
 */
public class ChatParamConfig implements Serializable {

    private String myData;
    private VisEvt visEvt;
    private String echatTag;
    private long routeEntranceId;

    public String getMyData() {
        return myData;
    }

    public void setMyData(String myData) {
        this.myData = myData;
    }

    public VisEvt getVisEvt() {
        return visEvt;
    }

    public void setVisEvt(VisEvt visEvt) {
        this.visEvt = visEvt;
    }

    public String getEchatTag() {
        return echatTag;
    }

    public void setEchatTag(String echatTag) {
        this.echatTag = echatTag;
    }

    public long getRouteEntranceId() {
        return routeEntranceId;
    }

    public void setRouteEntranceId(long routeEntranceId) {
        this.routeEntranceId = routeEntranceId;
    }

    public void clear() {
        myData = null;
        visEvt = null;
        echatTag = null;
        routeEntranceId = 0;
    }
}
