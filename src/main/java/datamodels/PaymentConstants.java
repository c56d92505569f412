/*
 * Gathers the values the payment flow shares: a type code and view name for each payment option,
 * status strings, display labels and hints, base URLs, icon resource ids, and mutable static state
 * such as amounts, selected tab and bank code, retry limits and the current transaction id. The
 * final fields never change, while every non-final static is process-wide state that any code can
 * read or overwrite at run time. Two arrays, option labels and icon ids, are filled from these
 * fields when the class loads and line up index by index.
 */
package datamodels;

import com.easebuzz.payment.kit.AppResources;

public class PaymentConstants {
    // PAYMENT OPTIONS VIEW AND TYPE CODES
    public static final String SAVED_CARD_TYPE = "saved_card", SAVED_CARD_VIEW = "savedcardview";
    public static final String DEBIT_CARD_TYPE = "debit_card", DEBIT_CARD_VIEW = "debitcardview";
    public static final String CREDIT_CARD_TYPE = "credit_card", CREDIT_CARD_VIEW = "creditcardview";
    public static final String NET_BANK_TYPE = "net_bank", NET_BANK_VIEW = "netbankingview";
    public static final String UPI_TYPE = "upi", UPI_VIEW = "upiview";
    public static final String EMI_TYPE = "emi", EMI_VIEW = "emiview";
    /**
     * Type and view names do not always share a stem, as here where the wallet type pairs with a
     * cash-card view, so look a pair up here rather than building one name from the other.
     */
    public static final String WALLET_CARD_TYPE = "wallet_card", WALLET_CARD_VIEW = "cashcardview";
    public static final String DEBIT_ATM_TYPE = "debit_atm", DEBIT_ATM_VIEW = "debitatmview";
    public static final String OLA_MONEY_TYPE = "ola_money", OLA_MONEY_VIEW = "olaview";
    public static final String ENACH_TYPE = "enach",ENACH_VIEW="customenachview";

    //PAYMENT FLOW STATUSES
    public static final String PRE_INITIATED_STATUS = "preinitiated";
    public static final String INITIATED_STATUS = "initiated";
    public static final String PENDING_STATUS = "pending";
    public static final String COMPLETED_STATUS = "completed";
    public static final String PAYMENT_SUCCESS_STATUS = "payment_successfull";
    public static final String PAYMENT_FAILED_STATUS = "payment_failed";
    public static final String TXN_TIMEOUT_STATUS = "txn_session_timeout";
    public static final String BACK_PRESSED_STATUS = "back_pressed";
    public static final String BANK_BACK_PRESSED_STATUS = "bank_back_pressed";
    public static final String USER_CANCELLED_STATUS = "user_cancelled";
    public static final String USER_FAILED_STATUS = "user_failed";
    public static final String SERVER_ERROR_STATUS = "error_server_error";
    public static final String NO_RETRY_ERROR_STATUS = "error_noretry";
    public static final String TXN_NOT_ALLOWED_STATUS = "trxn_not_allowed";
    public static final String INVALID_INPUT_STATUS = "invalid_input_data";
    public static final String RETRY_FAILED_STATUS = "retry_fail_error";

    //PAYMENT OPTION LABELS & DESCRIPTIONS
    public static final String SAVED_CARD_LABEL = "Saved Cards", SAVED_CARD_HINT = "Use Saved Cards";
    public static final String DEBIT_CARD_LABEL = "Debit Card", DEBIT_CARD_DESCRIPTION = "All Debit Cards Accepted";
    public static final String CREDIT_CARD_LABEL = "Credit Card", CREDIT_CARD_DESCRIPTION = "All Credit Cards Accepted";
    public static final String NET_BANK_LABEL = "Net Banking", NET_BANK_DESCRIPTION = "99+ Net Banking Options";
    /**
     * For wallets, debit-ATM and EMI the second constant is named WARNING, yet it holds a short
     * description in the same style as the DESCRIPTION and HINT constants.
     */
    public static final String WALLET_LABEL = "Paytm & Wallets", WALLET_WARNING = "Over 7 Wallets";
    public static final String UPI_LABEL = "UPI", UPI_DESCRIPTION = "Unified Payments Interface";
    public static final String DEBIT_ATM_LABEL = "Debit+ATM pin", DEBIT_ATM_WARNING = "Over 7 Debit Atm Cards";
    public static final String EMI_LABEL = "EMI", EMI_WARNING = "Over 7 Banks";
    public static final String OLA_MONEY_LABEL = "Ola-Money", OLA_MONEY_DESCRIPTION = "Ola Money Wallet/Postpaid";
    public static final String ENACH_LABEL = "Enach", ENACH_HINT = "Use Enach";
    //ERROR CODES AND LIMITS
    public static final int NO_ERROR_CODE = 0;
    /**
     * Final and fixed at 100, unlike the retry limits and timeouts further down, which are plain
     * statics and can change.
     */
    public static final int REQUEST_LIMIT = 100;



    //PAYMENT ENVIRONMENT BASE URLS
    public static String PAYMENT_BASE_URL = "https://pay.gateway.example";

    /**
     * Both environment base URLs are non-final, so either can be reassigned at run time and every
     * later read sees the new value.
     */
    public static String TEST_PAYMENT_BASE_URL = "https://testpay.gateway.example";
    public static String CHART_BASE_URL = "https://chart.apis.google.com/";
    /**
     * The chart and static asset base URLs are non-final in the same way.
     */
    public static String STATIC_ASSET_BASE_URL = "https://gateway-static.example";
    //TOTAL AMOUNT AND TOTAL INITIAL AMOUNT
    public static Double TOTAL_AMOUNT = 0.0, INITIAL_AMOUNT = 0.0;

    // RESET SELECTED TAB TO SAVED CARD BY DEFAULT
    public static int SELECTED_TAB_INDEX = 0,PREVIOUS_TAB_INDEX = 0;

    //SELECTED OPTION CODE TO BE CHARGED
    public static String SELECTED_BANK_CODE = "";

    //OPTION WHICH IS SELECTED TO BE PAID
    public static int SELECTED_OPTION_ID = 0;

    //PAYMENT RETRY TIMEOUTS AND RETRY LIMITS
    public static int DEFAULT_RETRY_LIMIT = 14, DEFAULT_TIMEOUT_SECONDS = 60;
    /**
     * A second retry limit and timeout pair that starts with the same values as the default pair,
     * 14 and 60; the pairs are separate fields, so changing one leaves the other as it was.
     */
    public static int ALT_RETRY_LIMIT = 14, ALT_TIMEOUT_SECONDS = 60;

    // CURRENT TRANSACTION ID AND LAST ERROR MESSAGE
    public static String CURRENT_TXN_ID = "";
    /**
     * Both start as empty strings rather than null, so reads need no null check until something
     * assigns null.
     */
    public static String LAST_ERROR_MESSAGE = "";

    // CUSTOM ERROR MESSAGES
    public static String BANK_BACK_MESSAGE = "User pressed back button on bank page.";
    /**
     * Unlike the final labels above, these messages are non-final, so each can be replaced at run
     * time.
     */
    public static String SERVER_ERROR_MESSAGE = "Server error occured.";
    public static String UPI_QR_ERROR_MESSAGE = "UPI QR Error.";
    public static String UPI_QR_FAILED_MESSAGE = "Unable to generate UPI QR.";
    public static String RETRY_TRANSACTION_MESSAGE = "Please try another transaction.";
    public static String PAYMENT_OPTIONS_DISABLED_MESSAGE = "Payment options not enabled";
    public static String NO_INTERNET_MESSAGE = "Not Connected to internet !";

    // TO KNOW SDK INITIALISED OR NOT
    public static boolean IS_SDK_INITIALIZED=false;

    // LABELS OF PAYMENT CATEGORIES AVAILABLE FOR PAYMENT
    public static String[] PAYMENT_OPTION_LABELS = {SAVED_CARD_LABEL, DEBIT_CARD_LABEL, CREDIT_CARD_LABEL,
            NET_BANK_LABEL, WALLET_LABEL, DEBIT_ATM_LABEL, UPI_LABEL, EMI_LABEL, OLA_MONEY_LABEL};

    // LOADER ANIMATION USED IN THE PAYMENT FLOW
    public static String LOADER_ANIMATION_TYPE ="THREE_BOUNCE",CUSTOM_ERROR_MESSAGE="";

    //PAYMENT_PORTAL_ICONS_PROVIDERS
    public static int PLACEHOLDER_ICON_RES = AppResources.ResourceIds.placeholder,
            NET_BANKING_ICON_RES = AppResources.ResourceIds.ic_netbanking_new,
            DISCOUNT_ICON_RES = AppResources.ResourceIds.ic_pwe_discount,
            BACK_ICON_RES = AppResources.ResourceIds.ic_pwe_ab_back_00,
            SELECTED_ICON_RES = AppResources.ResourceIds.pwe_selected_icon_01,
            DEFAULT_CARD_ICON_RES = AppResources.ResourceIds.ic_default_card_type,
            SELECTED_CIRCLE_ICON_RES = AppResources.ResourceIds.pwe_selected_circle_icon,
            UNSELECTED_CIRCLE_ICON_RES = AppResources.ResourceIds.pwe_not_selected_circle_icon,
            SAVED_CARD_ICON_RES = AppResources.ResourceIds.pwe_saved_card,
            CREDIT_CARD_ICON_RES = AppResources.ResourceIds.pwe_credit_card,
            DEBIT_CARD_ICON_RES = AppResources.ResourceIds.pwe_debit_card,
            NETBANKING_ICON_ID = AppResources.ResourceIds.pwe_netbanking,
            WALLET_ICON_ID = AppResources.ResourceIds.pwe_wallet,
            DEBIT_ATM_ICON_ID = AppResources.ResourceIds.pwe_debit_atm,
            UPI_ICON_ID = AppResources.ResourceIds.pwe_upi,
            EMI_ICON_ID = AppResources.ResourceIds.pwe_emi,
            OLA_MONEY_ICON_ID = AppResources.ResourceIds.pwe_ola_money,
            ENACH_ICON_ID = AppResources.ResourceIds.pwe_enach
            ;


    /**
     * Built once when the class loads, from the icon fields' values at that moment, so later
     * reassignment of those fields leaves this array unchanged. Its nine entries line up by index
     * with PAYMENT_OPTION_LABELS, both starting with saved cards and ending with the OLA_MONEY
     * constants, so index 0 is the saved-card tab.
     */
    public static Integer[] PAYMENT_ICON_IDS = new Integer[]{SAVED_CARD_ICON_RES, DEBIT_CARD_ICON_RES,
            CREDIT_CARD_ICON_RES, NETBANKING_ICON_ID, WALLET_ICON_ID, DEBIT_ATM_ICON_ID,
            UPI_ICON_ID, EMI_ICON_ID,OLA_MONEY_ICON_ID};


}
