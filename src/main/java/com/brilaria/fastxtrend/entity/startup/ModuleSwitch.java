/*
 * Holds integer on/off flags for startup features, carried inside StartupConfigObj. popUpSwitch is
 * meant to be compared with the two constants below.
 */
package com.brilaria.fastxtrend.entity.startup;

import java.io.Serializable;

public class ModuleSwitch implements Serializable {

    /**
     * 弹窗开关状态
     */
    public final static int POPUPSWITCH_OPEN = 1;
    /**
     * An int field left unset stays 0, so popUpSwitch defaults to this closed value.
     */
    public final static int POPUPSWITCH_CLOSE = 0;

    private int popUpSwitch;
    /**
     * leveragePopUpSwitch and the three login flags have no constants here, so which value means
     * on is up to the code that reads them.
     */
    private int leveragePopUpSwitch;
    private int appleLogin;
    private int googleLogin;
    private int fbLogin;

    public int getAppleLogin() {
        return appleLogin;
    }

    public int getFbLogin() {
        return fbLogin;
    }

    public int getGoogleLogin() {
        return googleLogin;
    }

    public int getLeveragePopUpSwitch() {
        return leveragePopUpSwitch;
    }

    public void setAppleLogin(int appleLogin) {
        this.appleLogin = appleLogin;
    }

    public void setFbLogin(int fbLogin) {
        this.fbLogin = fbLogin;
    }

    public void setGoogleLogin(int googleLogin) {
        this.googleLogin = googleLogin;
    }

    public void setLeveragePopUpSwitch(int leveragePopUpSwitch) {
        this.leveragePopUpSwitch = leveragePopUpSwitch;
    }

    public void setPopUpSwitch(int popUpSwitch) {
        this.popUpSwitch = popUpSwitch;
    }

    public int getPopUpSwitch() {
        return popUpSwitch;
    }
}
