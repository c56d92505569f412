// Stand-in for the NetEase Yidun captcha SDK's com.netease.nis.captcha.Captcha. No Yidun
// verification service exists here: validate shows nothing and reports through the configured
// listener's onError, so no check ever passes.
package com.netease.nis.captcha;

public class Captcha {
    /** onError code: the verification service cannot be reached. */
    private static final int ERROR_SERVICE_UNAVAILABLE = 1;
    private static final Captcha instance = new Captcha();

    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return instance;
    }

    public synchronized Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        CaptchaConfiguration config;
        synchronized (this) {
            config = configuration;
        }
        if (config != null && config.listener != null) {
            config.listener.onError(ERROR_SERVICE_UNAVAILABLE,
                    "Captcha service is not available (" + config.mode + ", " + config.captchaId + ")");
        }
    }

    public enum CloseType {
        USER_CLOSE
    }
}
