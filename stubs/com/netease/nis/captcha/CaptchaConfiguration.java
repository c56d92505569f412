// Stand-in for the NetEase Yidun captcha SDK's com.netease.nis.captcha.CaptchaConfiguration: the
// settings of one captcha check, built with Builder.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    final String captchaId;
    final ModeType mode;
    final CaptchaListener listener;

    private CaptchaConfiguration(Builder builder) {
        this.captchaId = builder.captchaId;
        this.mode = builder.mode;
        this.listener = builder.listener;
    }

    public enum ModeType {
        MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE
    }

    public enum LangType {
        LANG_EN, LANG_EN_US, LANG_VI, LANG_TH, LANG_ZH_TW, LANG_HI
    }

    public enum Theme {
        DARK
    }

    public static class Builder {
        private String captchaId;
        private ModeType mode = ModeType.MODE_CAPTCHA;
        private CaptchaListener listener;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder mode(ModeType mode) {
            this.mode = mode;
            return this;
        }

        public Builder hideCloseButton(boolean hideCloseButton) {
            return this;
        }

        public Builder theme(Theme theme) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder position(int left, int top, int width, int height) {
            return this;
        }

        public Builder timeout(long timeoutMillis) {
            return this;
        }

        public Builder languageType(LangType languageType) {
            return this;
        }

        public Builder backgroundDimAmount(float amount) {
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this);
        }
    }
}
