/*
 * Declares only public string constants, one per event name, and holds no logic or state. Each
 * value is a lowercase underscore token that mostly spells out its field name. The names fall into
 * groups: email entry screens, email code screens, two icon-and-popup pairs, a login limit popup,
 * and copies of the email flow whose values end in 1 or 4.
 */
package com.brilaria.fastxtrend.tools;

/**
 * Constants are compile-time values, so callers get them inlined. Change a field's value and its
 * name together, or callers will hold a name that no longer matches its string.
 */
public class AccountEventNames {
    /**
     * These two suffix-4 constants belong with emailEnterDefaultShow4 and emailEnterDefaultBack4
     * at the end of the class. A lookup for the suffix-4 set must include all four.
     */
    public static final String emailEnterEnteredShow4 = "email_enter_entered_show4";
    public static final String emailEnterEnteredBack4 = "email_enter_entered_back4";

    /**
     * The names without a suffix follow the pattern screen, state, action. For example,
     * email_enter_entered_button_click is the button click on the email entry screen once text is
     * entered.
     */
    public static final String basicEmailAddShow = "basic_email_add_show";
    public static final String basicEmailAddClick = "basic_email_add_click";
    public static final String basicNotCertifiedShow = "basic_not_certified_show";
    public static final String basicNotCertifiedClick = "basic_not_certified_click";
    public static final String emailEnterEnteredShow = "email_enter_entered_show";
    public static final String emailEnterDefaultShow = "email_enter_default_show";
    public static final String emailEnterDefaultBack = "email_enter_default_back";
    public static final String emailEnterEnteredBack = "email_enter_entered_back";
    public static final String emailEnterEnteredButtonClick = "email_enter_entered_button_click";
    public static final String emailEnterEnteredErrorShow = "email_enter_entered_error_show";
    /**
     * The code screen has a default state, a send step and an entered state. The entered state can
     * end in error or succeed.
     */
    public static final String emailCodeDefaultShow = "email_code_default_show";
    public static final String emailCodeDefaultBack = "email_code_default_back";
    public static final String emailCodeSendShow = "email_code_send_show";
    public static final String emailCodeSendClick = "email_code_send_click";
    public static final String emailCodeEnteredShow = "email_code_entered_show";
    public static final String emailCodeEnteredBack = "email_code_entered_back";
    public static final String emailCodeEnteredButton = "email_code_entered_btn";
    public static final String emailCodeEnteredError = "email_code_entered_error";
    public static final String emailCodeEnteredSucceed = "email_code_entered_succeed";
    /**
     * The values of these two icon constants end in "lick" rather than "click". Any consumer
     * matching on the string must use the value exactly as written.
     */
    public static final String ayPepIconClick = "ay_pep_icon_lick";
    public static final String ayPepPopupShow = "ay_pep_popup_show";
    public static final String ayPepPopupOkClick = "ay_pep_popup_ok_click";
    public static final String ayUsIconClick = "ay_us_icon_lick";
    public static final String ayUsPopupShow = "ay_us_popup_show";
    public static final String ayUsPopupOkClick = "ay_us_popup_ok_click";
    /**
     * There is one popup with two choices, support and later, and each choice has its own name
     * next to the show event.
     */
    public static final String loginLimitPopupShow = "login_limit_popup_show";
    public static final String loginLimitPopupSupport = "login_limit_popup_support";
    public static final String loginLimitPopupLater = "login_limit_popup_later";

    /**
     * The suffix-1 set repeats the unsuffixed email flow with a trailing 1. In this set the button
     * click value is shortened to btn_click1.
     */
    public static final String emailEnterDefaultShow1 = "email_enter_default_show1";
    public static final String emailEnterDefaultBack1 = "email_enter_default_back1";
    public static final String emailEnterEnteredShow1 = "email_enter_entered_show1";
    public static final String emailEnterEnteredBack1 = "email_enter_entered_back1";
    public static final String emailEnterEnteredBtnClick1 = "email_enter_entered_btn_click1";
    public static final String emailEnterEnteredErrorShow1 = "email_enter_entered_error_show1";
    public static final String emailCodeDefaultShow1 = "email_code_default_show1";
    public static final String emailCodeDefaultBack1 = "email_code_default_back1";
    public static final String emailCodeSendShow1 = "email_code_send_show1";
    public static final String emailCodeSendClick1 = "email_code_send_click1";
    public static final String emailCodeEnteredShow1 = "email_code_entered_show1";
    public static final String emailCodeEnteredBack1 = "email_code_entered_back1";
    public static final String emailCodeEnteredButton1 = "email_code_entered_btn1";
    public static final String emailCodeEnteredError1 = "email_code_entered_error1";
    public static final String emailCodeEnteredSucceed1 = "email_code_entered_succeed1";

    public static final String emailEnterDefaultShow4 = "email_enter_default_show4";
    public static final String emailEnterDefaultBack4 = "email_enter_default_back4";
}
