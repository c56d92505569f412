package com.brilaria.fastxtrend.config;

/**
 * Settings of the new-user trade guide.
 */
public class GuideConfig {
    private static final GuideConfig instance = new GuideConfig();

    public static GuideConfig getInstance() {
        return instance;
    }

    /**
     * The guide's close button follows the startup config's pop-up switch, as the leverage guide's
     * does (TradeGuideHelper).
     */
    public boolean isShowGuideClose() {
        return StartupConfigManager.getInstance().isPopUpEnabled();
    }
}
