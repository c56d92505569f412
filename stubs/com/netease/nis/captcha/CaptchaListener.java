// Stand-in for the NetEase Yidun captcha SDK's com.netease.nis.captcha.CaptchaListener.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    void onValidate(String result, String validate, String msg);

    void onClose(Captcha.CloseType closeType);

    void onError(int code, String msg);
}
