package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Points the user at one view: shows it and pulses it a few times.
 */
public class GuideHelper {

    private static final int PULSES = 3;

    public void showGuide(View target) {
        if (target == null) {
            return;
        }
        target.setVisibility(View.VISIBLE);
        playAnimation(target);
    }

    public void playAnimation(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.15f, 1f);
        scaleX.setRepeatCount(PULSES - 1);
        scaleY.setRepeatCount(PULSES - 1);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(600);
        set.playTogether(scaleX, scaleY);
        set.start();
    }
}
