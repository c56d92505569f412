/*
 * Bundles three independent animation flags, all false on creation, each with a getter and a
 * setter that returns this so all three can be set in one chained expression.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class AnimationFlags implements Serializable {

    private boolean isAnim = false;
    private boolean isWeekAnim = false;
    private boolean isMonthAnim = false;

    public boolean isAnim() {
        return isAnim;
    }

    public boolean isMonthAnim() {
        return isMonthAnim;
    }

    public boolean isWeekAnim() {
        return isWeekAnim;
    }

    public AnimationFlags setAnim(boolean anim) {
        isAnim = anim;
        return this;
    }

    public AnimationFlags setMonthAnim(boolean monthAnim) {
        isMonthAnim = monthAnim;
        return this;
    }

    public AnimationFlags setWeekAnim(boolean weekAnim) {
        isWeekAnim = weekAnim;
        return this;
    }
}
