/*
 * Starts a captcha check with the captcha SDK and hands the validation token back through
 * `ValidateCallback`. Each call reads the startup config to choose the captcha id and mode. A type
 * of `TYPE_NONE` skips the check and reports two empty strings right away. Otherwise it builds a
 * dark-themed configuration whose language comes from `LanguageConfig.langTypeMap`, with English
 * as the fallback, and shows the captcha. `captchaId` and `mode` are static, so an id taken from
 * config stays in place for later calls.
 */
package com.brilaria.fastxtrend.tools.neteasecheck;

import android.content.Context;
import android.text.TextUtils;

import com.common.lib.language.LanguageUtils2;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.brilaria.fastxtrend.config.LanguageConfig;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;

public class CaptchaHelper {

    /**
     * Called with the SDK's validate value and the captcha id on success, or with ("", "") when
     * checking is disabled.
     */
    public interface ValidateCallback{
        void onResult(String value, String captchaId);
    }

    public static final int TYPE_NONE = 0;
    public static final int TYPE_CAPTCHA = 1;
    public static final int TYPE_INTELLIGENT = 2;
    /**
     * Overwritten only when the startup config carries a non-empty captcha id. Being static, it
     * then keeps that id for later calls.
     */
    static String captchaId = "YOUR_CAPTCHA_ID";
    static CaptchaConfiguration.ModeType mode = CaptchaConfiguration.ModeType.MODE_CAPTCHA;

    public static void verify(Context context, ValidateCallback callback){
        StartupConfigObj configObj = StartupConfigManager.getInstance().getStartupConfigObj();
        // The model type is read from config only together with a non-empty captcha id. With no
        // config or an empty id, the type stays `TYPE_CAPTCHA`.
        int wyDunModelType = TYPE_CAPTCHA;
        if(configObj != null && !TextUtils.isEmpty(configObj.getCaptchaId())){
            wyDunModelType = configObj.getWyDunModelType();
            captchaId = configObj.getCaptchaId();
        }
        if(wyDunModelType == TYPE_NONE){
            callback.onResult("", "");
            return;
        }
        // Any value other than 1 here, for example 2 (`TYPE_INTELLIGENT`), selects the no-sense
        // intelligent mode.
        if(wyDunModelType == 1){
            mode = CaptchaConfiguration.ModeType.MODE_CAPTCHA;
        }else{
            mode = CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE;
        }
        CaptchaConfiguration.LangType defaultLang = CaptchaConfiguration.LangType.LANG_EN;
        // Maps the app's current language to an SDK language type, and falls back to `LANG_EN`
        // when the map has no entry for it.
        CaptchaConfiguration.LangType langType = LanguageConfig.langTypeMap.containsKey(LanguageUtils2.getLanguage(context))
                ? LanguageConfig.langTypeMap.get(LanguageUtils2.getLanguage(context)): defaultLang;

        CaptchaConfiguration config = new CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .mode(mode)
                .hideCloseButton(false)
                .theme(CaptchaConfiguration.Theme.DARK)
                .listener(new CaptchaListener() {
                    /**
                     * 验证码加载完毕
                     */
                    @Override
                    public void onReady() {
                    }

                    /**
                     * 验证结果回调
                     *
                     * @param isValid 校验结果
                     * @param validate 二次校验需要的值
                     * @param message 验证结果信息
                     */
                    @Override
                    public void onValidate(String isValid, String validate, String message) {
                        // Only a successful check reaches the callback. A failed check, a closed
                        // window or a load error produces no callback at all, so callers must not
                        // wait on it.
                        if("true".equals(isValid)){
                            callback.onResult(validate, captchaId);
                        }
                    }

                    /**
                     * 关闭验证码窗口回调
                     */
                    @Override
                    public void onClose(Captcha.CloseType closeType) {
                    }

                    /**
                     * 验证码加载错误
                     */
                    @Override
                    public void onError(int errorCode, String msg) {
                        // 验证发生错误
                    }
                })
                .position(-1, -1,
                        0, 0)
                .timeout(15000)
                .languageType(langType)
                .backgroundDimAmount(0.8f)
                .build(context);
        Captcha.getInstance().init(config).validate();
    }
}
