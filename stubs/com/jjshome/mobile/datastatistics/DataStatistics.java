// Stand-in for the jjshome statistics SDK's user settings (com.jjshome.mobile.datastatistics.DataStatistics),
// which no registry serves. It keeps the values in memory and sends nothing anywhere.
package com.jjshome.mobile.datastatistics;

public class DataStatistics {
    private static volatile String mobileNum;
    private static volatile String adMarket;
    private static volatile String uuid;

    public static void setMobileNum(String value) {
        mobileNum = value;
    }

    public static void setAdMarket(String value) {
        adMarket = value;
    }

    public static void setUuid(String value) {
        uuid = value;
    }
}
