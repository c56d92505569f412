/*
 * Supplies theme-dependent colors and switches the app between day and night themes. The night
 * flag is read lazily from shared preferences and then cached in a static field, and every color
 * getter branches on it. setNightMode updates the cache, saves the flag, installs or clears the
 * global color mapper in ThemeUtils, and then posts a ThemeChangedEvent so listeners can redraw.
 * NightColorMapper turns day colors into night colors, either by resource id or by resolved color
 * value.
 */
package com.brilaria.fastxtrend.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.SparseArray;

import com.common.lib.tint.utils.ThemeUtils;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;
import app.response.holder.ThemeChangedEvent;

public class ThemeColors {
    private static ThemeUtils.SwitchColor themeAdapter;
    /**
     * Null means not yet loaded; isNightMode fills it from preferences on first use, and
     * setNightMode overwrites it.
     */
    private static Boolean nightMode;

    public static int getTextColor() {
        if (isNightMode()) {
            return Color.WHITE;
        } else {
            // In day mode the text color comes from a resource, while in night mode it is fixed
            // white rather than app_text_color_night.
            return MyApplication.getInstance().getResources().getColor(R.color.app_text_color);
        }
    }

    public static int getBackgroundColor() {
        if (isNightMode()) {
            return Color.WHITE;
        } else {
            return Color.BLACK;
        }
    }

    public static int getMainBlackColor() {
        if (isNightMode()) {
            return MyApplication.getInstance().getResources().getColor(R.color.app_main_black);
        } else {
            return Color.WHITE;
        }
    }

    /**
     * 分时均线颜色
     */
    public static int getMinuteAverageLineColor() {
        if (isNightMode())
            return MyApplication.getInstance().getResources().getColor(R.color.k_minute_average_line_color_night);
        else
            return MyApplication.getInstance().getResources().getColor(R.color.k_minute_average_line_color);
    }

    public static int getMinuteLineColor() {
        if (isNightMode())
            return MyApplication.getInstance().getResources().getColor(R.color.k_minute_line_color_night);
        else
            return MyApplication.getInstance().getResources().getColor(R.color.k_minute_line_color);
    }

    /**
     * 获取当前的颜色适配器，如果当前不是夜晚模式的话，返回的值为空，建议使用前做空判断。
     * @return 夜晚模式的颜色适配器
     */
    public static ThemeUtils.SwitchColor getNightTheme() {
        // Callers get null in day mode, so passing this result to ThemeUtils.setSwitchColor
        // removes any night mapping.
        if (isNightMode()) {
            return getTheme();
        } else {
            return null;
        }
    }

    /**
     * 该方法提供了内部实现的夜晚模式的颜色适配器，不论当前是否为夜晚模式都会返回。
     * @return 夜晚模式的颜色适配器
     */
    @Deprecated
    public static ThemeUtils.SwitchColor getTheme() {
        // The mapper is built once and reused, so its colors are resolved against the resources as
        // they were at first call.
        if (themeAdapter == null) {
            themeAdapter = new NightColorMapper();
        }
        return themeAdapter;
    }

    public static boolean isNightMode() {
        if (nightMode == null) {
            // The preference is missing on first launch, so the default false starts the app in
            // day mode.
            nightMode = MyApplication.getInstance().getSharedPreferences("product_theme", Context.MODE_PRIVATE).getBoolean("isNightMode", false);
        }
        return nightMode;
    }

    /**
     * 设置夜晚模式，保存设置并发送主题切换事件
     *
     * @param isNightMode 是否进入夜晚模式
     */
    public static void setNightMode(boolean isNightMode) {
        // The cache must change before getNightTheme runs below, or it would still see the old
        // mode and install the wrong mapper.
        nightMode = isNightMode;
        // apply writes to disk asynchronously, and the in-memory cache above already holds the new
        // value for readers in this process.
        MyApplication.getInstance().getSharedPreferences("product_theme", Context.MODE_PRIVATE).edit().putBoolean("isNightMode", isNightMode).apply();
        ThemeUtils.setSwitchColor(getNightTheme());
        // Posted last so subscribers that query isNightMode or the installed mapper already see
        // the new theme.
        EventBus.getDefault().post(new ThemeChangedEvent());
    }

    /**
     * The two maps are filled together by addMapping, so each day color appears in both, once by
     * resource id and once by its resolved ARGB value.
     */
    private static class NightColorMapper implements ThemeUtils.SwitchColor {

        // color resource id -> night color value
        SparseArray<Integer> nightColors = new SparseArray<>();
        // day color value -> night color value
        SparseArray<Integer> originalColors = new SparseArray<>();

        public NightColorMapper() {
            addMapping(R.color.app_main_bg_color, R.color.app_main_bg_color_night);
            // Several day colors share one night color; for example, both main background variants
            // become app_main_bg_color_night.
            addMapping(R.color.color_app_bg_v3, R.color.app_main_bg_color_night);
            addMapping(R.color.app_back_dark, R.color.white);
            addMapping(R.color.app_main_color, R.color.app_main_color_night);
            addMapping(R.color.white, R.color.app_main_bg_color_night);
            addMapping(R.color.app_main_black, R.color.white);
            addMapping(R.color.app_main_black_v3, R.color.white);
            addMapping(R.color.app_common_content, R.color.white);
            addMapping(R.color.app_main_bg_color_50, R.color.app_main_color_night);
            addMapping(R.color.app_text_color, R.color.app_text_color_night);
            addMapping(R.color.app_text_black, R.color.white);
            addMapping(R.color.brownishGrey, R.color.white);
            addMapping(R.color.product_divider, R.color.product_divider_night);
            addMapping(R.color.product_tab_selected_color, R.color.product_tab_selected_color_night);
            addMapping(R.color.product_card_color, R.color.app_main_color_night);
            addMapping(R.color.color_F2F4FD, R.color.app_main_color_night);
            addMapping(R.color.product_guide_color, R.color.white);
            addMapping(R.color.product_top_info_light, R.color.product_top_info_dark);
            addMapping(R.color.product_fresh_time_light, R.color.product_fresh_time_dark);
            addMapping(R.color.product_info_light, R.color.product_info_dark);
            addMapping(R.color.product_kline_cycle_bg_light, R.color.product_kline_cycle_bg_dark);
            addMapping(R.color.k_line_quota_bg_light, R.color.k_line_quota_bg_dark);
            addMapping(R.color.k_line_quota_bgtab_light, R.color.k_line_quota_bgtab_dark);
            addMapping(R.color.k_line_crossinfo_bg, R.color.k_line_crossinfo_bg_dark);
            addMapping(R.color.product_bottom_trade_bg, R.color.product_bottom_trade_bg_dark);
            addMapping(R.color.k_line_land_selectquota, R.color.k_line_land_selectquota_dark);
            addMapping(R.color.product_land_spilt, R.color.product_land_spilt_dark);
            addMapping(R.color.k_line_land_selectpop_bg, R.color.k_line_land_selectpop_bg_dark);
            addMapping(R.color.k_line_land_selectpop_spilt, R.color.k_line_land_selectpop_spilt_dark);
            addMapping(R.color.pro_quick_change_bg, R.color.pro_quick_change_bg_dark);
            addMapping(R.color.pro_quick_change_spilt, R.color.pro_quick_change_spilt_dark);
            addMapping(R.color.pro_quick_change_close, R.color.pro_quick_change_close_dark);
            addMapping(R.color.pro_copy_line_divide, R.color.pro_copy_line_divide_dark);
            addMapping(R.color.pro_copy_number_bg, R.color.pro_copy_number_bg_dark);
            addMapping(R.color.pro_pop_bg, R.color.pro_pop_bg_dark);
            addMapping(R.color.pro_pop_text_color, R.color.pro_pop_text_color_dark);
            addMapping(R.color.pro_copy_item_bg, R.color.pro_copy_item_bg_dark);
            addMapping(R.color.pro_no_data_bg, R.color.pro_no_data_bg_dark);
        }

        /**
         * Each night resource is resolved once here. If two day ids resolve to the same color
         * value, the later call overwrites the value-keyed entry, and the earlier id's night color
         * is then reachable only by id.
         */
        private void addMapping(int colorId, int newColorId) {
            Resources r = MyApplication.getInstance().getResources();
            int dark = r.getColor(newColorId);
            nightColors.put(colorId, dark);
            originalColors.put(r.getColor(colorId), dark);
        }

        @Override
        public int replaceColor(Context context, int color) {
            // Lookup is by exact ARGB value, so a color differing from a mapped day color in any
            // channel, alpha included, is returned unchanged.
            Integer dark = originalColors.get(color);
            return dark == null ? color : dark;
        }

        @Override
        public int replaceColorById(Context context, int colorId) {
            Integer color = nightColors.get(colorId);
            // Ids without a mapping fall back to the normal resource color, so unmapped ids look
            // the same in both themes.
            return color == null ? MyApplication.getInstance().getResources().getColor(colorId) : color;
        }
    }
}
