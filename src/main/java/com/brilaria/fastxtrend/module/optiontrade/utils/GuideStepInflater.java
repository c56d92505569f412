/*
 * Static helpers that each inflate one numbered guide-step layout and attach it directly to the
 * given exchangeLayout. The caller decides which step to show and when. Nothing is returned, so
 * callers reach the added content only through exchangeLayout.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.flashtrade.R;

/**
 * 新手引导内容填充类。
 *
 * <p>仅负责将各步骤布局填充到传入的容器中。
 */
public class GuideStepInflater {

    /**
     * 填充第 5 步引导内容。
     */
    public static void showGuideStep5(BaseActivity activity, ViewGroup exchangeLayout, View accountLayout) {
        // With attachToRoot true, the layout is added to exchangeLayout at once and inflate
        // returns exchangeLayout itself. Calling the method twice therefore adds a second copy of
        // the step.
        ViewGroup step5Layout =
                (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step5, exchangeLayout, true);
    }

    /**
     * 填充第 6 步引导内容。
     */
    public static void showGuideStep6(BaseActivity activity, ViewGroup exchangeLayout, View accountLayout) {
        // Same pattern as step 5, using the step 6 layout; repeated calls stack copies in
        // exchangeLayout.
        ViewGroup step6Layout =
                (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step6, exchangeLayout, true);
    }

    /**
     * 填充第 7 步引导内容。
     */
    public static void showGuideStep7(BaseActivity activity, ViewGroup exchangeLayout, View accountLayout) {
        // Same pattern, using the step 7 layout.
        ViewGroup step7Layout =
                (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step7, exchangeLayout, true);
    }

    /**
     * 填充第 8 步引导内容。
     */
    public static void showGuideStep8(BaseActivity activity, ViewGroup exchangeLayout, View accountLayout) {
        // Same pattern, using the step 8 layout.
        ViewGroup step8Layout =
                (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step8, exchangeLayout, true);
    }

    /**
     * 填充第 9 步引导内容。
     */
    public static void showGuideStep9(BaseActivity activity, ViewGroup exchangeLayout, View accountLayout) {
        // Same pattern, using the step 9 layout.
        ViewGroup step9Layout =
                (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step9, exchangeLayout, true);
    }

    /**
     * 填充第 11 步引导内容。
     */
    public static void showGuideStep11(BaseActivity activity, ViewGroup exchangeLayout, View accountLayout) {
        // Same pattern, using the step 11 layout.
        ViewGroup step11Layout =
                (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_guide_step11, exchangeLayout, true);
    }
}
