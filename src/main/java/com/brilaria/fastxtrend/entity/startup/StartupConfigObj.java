/*
 * Holds the startup configuration: an advert config, a captcha id, feature switches, quote
 * connection methods and option trading settings. The comma-separated period string becomes
 * KlineCycle entries only when initOptionTradeCycleList runs. That call must come after period is
 * set and before getOptionTradeKlineCycle is read.
 */
package com.brilaria.fastxtrend.entity.startup;

import com.brilaria.fastxtrend.entity.KlineCycle;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;

public class StartupConfigObj implements Serializable {


    private boolean fastMode;
    private StartupObj config;
    private String captchaId;
    private ModuleSwitch moduleSwitch;
    private String period;
    private String optionSort;
    /**
     * Starts at 1 and keeps that value unless setWyDunModelType or deserialization replaces it;
     * signEntrance likewise starts true.
     */
    private int wyDunModelType = 1;

    private List<StockConfigMethodObj> quoConnMethods;

    //系统默认配置是否有签约入口
    private boolean signEntrance = true;
    //期权所配置的多周期
    List<KlineCycle> optionTradeKlineCycle = new ArrayList<>();


    /**
     * 该方法初始化期权交易K线时间周期
     */
    public void initOptionTradeCycleList() {
        // When StringUtils2.isEmpty reports period as empty, the method returns without clearing
        // the list, so cycles from an earlier call stay.
        if(StringUtils2.isEmpty(period)) return;
        String[] ss = period.split(",");
        // Clearing first means repeated calls rebuild the list instead of appending duplicates.
        optionTradeKlineCycle.clear();
        for(int i = 0; i < ss.length; i++) {
            // Each token becomes one cycle holding its PERIOD_MAP lookup and the raw token, so
            // period "a,b" yields two entries in that order. Tokens are not trimmed, so "a, b"
            // looks up " b".
            optionTradeKlineCycle.add(new KlineCycle(ApiUrls.PERIOD_MAP.get(ss[i]), ss[i]));
        }
    }


    public String getCaptchaId() {
        return captchaId;
    }

    public StartupObj getConfig() {
        return config;
    }

    public ModuleSwitch getModuleSwitch() {
        return moduleSwitch;
    }

    public String getOptionSort() {
        return optionSort;
    }

    /**
     * Returns the live list, so a caller that changes it changes this object.
     */
    public List<KlineCycle> getOptionTradeKlineCycle() {
        return optionTradeKlineCycle;
    }

    public String getPeriod() {
        return period;
    }


    public List<StockConfigMethodObj> getQuoConnMethods() {
        return quoConnMethods;
    }

    public int getWyDunModelType() {
        return wyDunModelType;
    }

    public boolean isFastMode() {
        return fastMode;
    }

    public boolean isSignEntrance() {
        return signEntrance;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setConfig(StartupObj config) {
        this.config = config;
    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }

    public void setModuleSwitch(ModuleSwitch moduleSwitch) {
        this.moduleSwitch = moduleSwitch;
    }

    public void setOptionSort(String optionSort) {
        this.optionSort = optionSort;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setQuoConnMethods(List<StockConfigMethodObj> quoConnMethods) {
        this.quoConnMethods = quoConnMethods;
    }

    public void setSignEntrance(boolean signEntrance) {
        this.signEntrance = signEntrance;
    }

    public void setWyDunModelType(int wyDunModelType) {
        this.wyDunModelType = wyDunModelType;
    }

    /**
     * Here 0 means open and 1 closed, the reverse of ModuleSwitch's popup constants.
     */
    public static final int STATUS_CLOSE = 1;
    public static final int STATUS_OPEN = 0;

    /**
     * 期权排序
     */
    public static final int OPTION_SORT_FIRST = 1;
    /**
     * optionSort is stored as a String, so comparing it with these int values needs a conversion
     * first.
     */
    public static final int OPTION_SORT_SECOND = 2;

    //是否显示新手指导
    public static final int STATUS_ISSHOWNOVICE_SHOW = 1;
    public static final int STATUS_ISSHOWNOVICE_HIDE = 0;


}
