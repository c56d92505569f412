/*
 * Shared base for the deposit screens, keeping helper logic that concrete deposit activities call.
 * It logs analytics events for card codes 1, 2 and 11, and picks the event name set by testing
 * which subclass the running activity is. It adds the app language to URLs and picks a voucher
 * guide for an entered amount. It fills three text views from a voucher card and a channel's
 * currency, and clears the saved and shown amount when a ClearAmountEvent arrives. The methods
 * share no mutable state apart from the cardKeys list built at construction.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.logging.PreferenceUtils;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel2;
import com.brilaria.fastxtrend.module.funds.entity.VoucherCard;
import com.brilaria.fastxtrend.module.funds.event.ClearAmountEvent;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class BaseCashInAct extends BaseActivity {

    /**
     * These nine keys are public static but not final, so reassigning one changes lists built
     * afterwards but not a cardKeys list that an existing instance already built.
     */
    public static String weeklyCardKey = "deposit_weekly_card";
    public static String monthlyCardKey = "deposit_monthly_card";
    public static String sweeklyCardKey = "deposit_sweekly_card";
    public static String weeklyCard4Key = "deposit_weekly_card4";
    public static String monthlyCard4Key = "deposit_monthly_card4";
    public static String sweeklyCard4Key = "deposit_sweekly_card4";
    public static String weeklyCard2Key = "deposit_weekly_card2";
    public static String monthlyCard2Key = "deposit_monthly_card2";
    public static String sweeklyCard2Key = "deposit_sweekly_card2";

    /**
     * Built once per instance as a field initializer, so it is filled before any subclass
     * constructor body runs; the static keys it reads are already set by class initialization.
     */
    protected List<String> cardKeys = buildCardKeys();

    /**
     * Yields twelve entries in a fixed order: the nine local keys first, then the three
     * CashInNewActV2 source constants.
     */
    private List<String> buildCardKeys() {
        List<String> tempList = new ArrayList<>();
        tempList.add(weeklyCardKey);
        tempList.add(monthlyCardKey);
        tempList.add(sweeklyCardKey);
        tempList.add(weeklyCard4Key);
        tempList.add(monthlyCard4Key);
        tempList.add(sweeklyCard4Key);
        tempList.add(weeklyCard2Key);
        tempList.add(monthlyCard2Key);
        tempList.add(sweeklyCard2Key);
        tempList.add(CashInNewActV2.SOURCE_DEPOSIT_WEEKLY_CARD);
        tempList.add(CashInNewActV2.SOURCE_DEPOSIT_MONTHLY_CARD);
        tempList.add(CashInNewActV2.SOURCE_DEPOSIT_SWEEKLY_CARD);
        return tempList;
    }

    /**
     * Picks the "_new" event names only when the running activity is a CashInNewActV2, and the
     * "_new_v" names for every other subclass; card codes other than 1, 2 and 11 log nothing.
     */
    public void trackNewCardClick(int card){
        if(this instanceof CashInNewActV2){
            // Card code 2 logs the event4 name and code 11 the event3 name, so the suffix does not
            // follow the card code.
            if(1 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event1_click_new");
            }else if(2 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event4_click_new");
            }else if(11 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event3_click_new");
            }
        }else {
            if(1 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event1_click_new_v");
            }else if(2 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event4_click_new_v");
            }else if(11 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event3_click_new_v");
            }
        }
    }

    /**
     * Same code-to-event mapping as trackNewCardClick, but the branch tests for CashInNewAct
     * instead of CashInNewActV2, so a V2 screen logs the "_v" names here.
     */
    public void trackCardClick(int card){
        if(this instanceof CashInNewAct){
            if(1 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event1_click");
            }else if(2 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event4_click");
            }else if(11 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event3_click");
            }
        }else {
            if(1 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event1_click_v");
            }else if(2 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event4_click_v");
            }else if(11 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event3_click_v");
            }
        }
    }

    /**
     * Appends the systemLanguage parameter to the given url.
     */
    public String appendSystemLanguage(String legalUrl){
        // A null or empty URL comes back as given, with no parameter added.
        if(TextUtils.isEmpty(legalUrl)){
            return legalUrl;
        }
        // Chooses the separator from whether a query string already exists: "/terms" becomes
        // "/terms?systemLanguage=" plus the language, while "/terms?a=1" becomes
        // "/terms?a=1&systemLanguage=" plus the language.
        if(legalUrl.contains("?")){
            return legalUrl +"&systemLanguage="+ MyApplication.language;
        }else {
            return legalUrl +"?systemLanguage="+ MyApplication.language;
        }
    }

    // Returns the first guide whose range holds the amount, or the first guide of type 2.
    public VoucherCard findRechargeGuide(double money, List<VoucherCard> rechargeGuidelines){
        // Returns null when ListUtils reports the list empty, before any element is read.
        if(ListUtils.isEmpty(rechargeGuidelines)) {
            return null;
        }
        // Scans in list order and returns on the first match, so a type-2 entry placed before a
        // matching range entry wins over it.
        for(int i = 0 ; i < rechargeGuidelines.size() ; i++){
            VoucherCard voucherCard = rechargeGuidelines.get(i);
            if(VoucherCard.TYPE_1.equals(voucherCard.getType())){
                // The range excludes its start and includes its end: with start "100" and amount
                // "200", money 150 or 200 matches but 100 does not; both bounds are parsed with
                // 0.0 as the fallback value.
                if(money > NumberUtils.toDouble(voucherCard.getStartAmount(), 0.0) && money <= NumberUtils.toDouble(voucherCard.getAmount(), 0.0)){
                    return voucherCard;
                }
            }else if(2 == voucherCard.getType()){
                return voucherCard;
            }
        }
        // Reached when no range holds the amount and no type-2 entry is present.
        return null;
    }

    /**
     * Removes the remembered amount for the current user, then blanks the amount field if this
     * screen has one.
     */
    public void onEventMainThread(ClearAmountEvent event){
        // The preference key is the user id with "last_amount" appended, so user id "42" gives key
        // "42last_amount".
        PreferenceUtils.removeKey(MyApplication.instance, UserInfoDao.getInstance().getUserInfo().getUserId()+"last_amount");
        EditText etAmount = (EditText) findViewById(R.id.et_amount);
        // Screens whose layout has no et_amount view get only the preference removal.
        if(null != etAmount){
            etAmount.setText("");
        }
    }

    /**
     * Writes a title, a description and a deposit label into the tip views; it does nothing when
     * either argument is null, and leaves the views unchanged for card types other than 1, 2 and
     * 11.
     */
    public void showCashInTip(VoucherCard oldModel, RechargeChannel2 rechargeChannel2) {
        if(null == rechargeChannel2){
            return;
        }
        if (null == oldModel) {
            return;
        }
        // The views are found before the card type is tested and are used without a null check, so
        // a layout that reaches one of the three branches must contain all three ids.
        TextView tvCashinTipTitle = (TextView)findViewById(R.id.tv_cashin_tip_title);
        TextView tvCashinTipContent = (TextView)findViewById(R.id.tv_cashin_tip_content);
        TextView tvCashinTipDeposit = (TextView)findViewById(R.id.tv_cashin_tip_deposit);

        if (1 == oldModel.getCardType()) {
            tvCashinTipTitle.setText(getString(R.string.s3_55,rechargeChannel2.getCurrency(),oldModel.getAmount()));
            // The third format argument is the bonus total: amount "100" with give amount "20"
            // passes 120.0 to formatPlain; a value that cannot be parsed counts as 0.0.
            tvCashinTipContent.setText(getString(R.string.s3_56,rechargeChannel2.getCurrency(),oldModel.getAmount(), DecimalUtils.formatPlain(NumberUtils.toDouble(oldModel.getAmount(), 0.0)+NumberUtils.toDouble(oldModel.getGiveAmount(), 0.0))));
            tvCashinTipDeposit.setText(getString(R.string.s3_57));
        } else if (2 == oldModel.getCardType()) {
            tvCashinTipTitle.setText(getString(R.string.s3_55,rechargeChannel2.getCurrency(),oldModel.getAmount()));
            tvCashinTipContent.setText(getString(R.string.s3_56,rechargeChannel2.getCurrency(),oldModel.getAmount(),DecimalUtils.formatPlain(NumberUtils.toDouble(oldModel.getAmount(), 0.0)+NumberUtils.toDouble(oldModel.getGiveAmount(), 0.0))));
            tvCashinTipDeposit.setText(getString(R.string.s3_57));
        } else if (11 == oldModel.getCardType()) {
            tvCashinTipTitle.setText(getString(R.string.s3_55,rechargeChannel2.getCurrency(),oldModel.getAmount()));
            tvCashinTipContent.setText(getString(R.string.s3_56,rechargeChannel2.getCurrency(),oldModel.getAmount(),DecimalUtils.formatPlain(NumberUtils.toDouble(oldModel.getAmount(), 0.0)+NumberUtils.toDouble(oldModel.getGiveAmount(), 0.0))));
            tvCashinTipDeposit.setText(getString(R.string.s3_57));
        }
    }

    /**
     * Writes the same three texts as showCashInTip, but into the recommended-amount views, with
     * the same null returns and the same three handled card types.
     */
    public void fillRecommendAmount(VoucherCard oldModel, RechargeChannel2 rechargeChannel2) {
        if(null == rechargeChannel2){
            return;
        }
        if (null == oldModel) {
            return;
        }
        TextView tvCashinTipTitle = (TextView)findViewById(R.id.tv_recommend_amount);
        TextView tvCashinTipContent = (TextView)findViewById(R.id.tv_recommend_amount_describe);
        TextView tvCashinTipDeposit = (TextView)findViewById(R.id.tv_deposit_recommend);

        if (1 == oldModel.getCardType()) {
            tvCashinTipTitle.setText(getString(R.string.s3_55,rechargeChannel2.getCurrency(),oldModel.getAmount()));
            tvCashinTipContent.setText(getString(R.string.s3_56,rechargeChannel2.getCurrency(),oldModel.getAmount(),DecimalUtils.formatPlain(NumberUtils.toDouble(oldModel.getAmount(), 0.0)+NumberUtils.toDouble(oldModel.getGiveAmount(), 0.0))));
            tvCashinTipDeposit.setText(getString(R.string.s3_57));
        } else if (2 == oldModel.getCardType()) {
            tvCashinTipTitle.setText(getString(R.string.s3_55,rechargeChannel2.getCurrency(),oldModel.getAmount()));
            tvCashinTipContent.setText(getString(R.string.s3_56,rechargeChannel2.getCurrency(),oldModel.getAmount(),DecimalUtils.formatPlain(NumberUtils.toDouble(oldModel.getAmount(), 0.0)+NumberUtils.toDouble(oldModel.getGiveAmount(), 0.0))));
            tvCashinTipDeposit.setText(getString(R.string.s3_57));
        } else if (11 == oldModel.getCardType()) {
            tvCashinTipTitle.setText(getString(R.string.s3_55,rechargeChannel2.getCurrency(),oldModel.getAmount()));
            tvCashinTipContent.setText(getString(R.string.s3_56,rechargeChannel2.getCurrency(),oldModel.getAmount(),DecimalUtils.formatPlain(NumberUtils.toDouble(oldModel.getAmount(), 0.0)+NumberUtils.toDouble(oldModel.getGiveAmount(), 0.0))));
            tvCashinTipDeposit.setText(getString(R.string.s3_57));
        }
    }

    /**
     * Writes the same texts into the same three recommended-amount views as fillRecommendAmount,
     * with identical null handling and card-type branches.
     */
    public void fillRecommendAmountAlt(VoucherCard oldModel, RechargeChannel2 rechargeChannel2) {
        if(null == rechargeChannel2){
            return;
        }
        if (null == oldModel) {
            return;
        }
        TextView tvCashinTipTitle = (TextView)findViewById(R.id.tv_recommend_amount);
        TextView tvCashinTipContent = (TextView)findViewById(R.id.tv_recommend_amount_describe);
        TextView tvCashinTipDeposit = (TextView)findViewById(R.id.tv_deposit_recommend);

        if (1 == oldModel.getCardType()) {
            tvCashinTipTitle.setText(getString(R.string.s3_55,rechargeChannel2.getCurrency(),oldModel.getAmount()));
            tvCashinTipContent.setText(getString(R.string.s3_56,rechargeChannel2.getCurrency(),oldModel.getAmount(),DecimalUtils.formatPlain(NumberUtils.toDouble(oldModel.getAmount(), 0.0)+NumberUtils.toDouble(oldModel.getGiveAmount(), 0.0))));
            tvCashinTipDeposit.setText(getString(R.string.s3_57));
        } else if (2 == oldModel.getCardType()) {
            tvCashinTipTitle.setText(getString(R.string.s3_55,rechargeChannel2.getCurrency(),oldModel.getAmount()));
            tvCashinTipContent.setText(getString(R.string.s3_56,rechargeChannel2.getCurrency(),oldModel.getAmount(),DecimalUtils.formatPlain(NumberUtils.toDouble(oldModel.getAmount(), 0.0)+NumberUtils.toDouble(oldModel.getGiveAmount(), 0.0))));
            tvCashinTipDeposit.setText(getString(R.string.s3_57));
        } else if (11 == oldModel.getCardType()) {
            tvCashinTipTitle.setText(getString(R.string.s3_55,rechargeChannel2.getCurrency(),oldModel.getAmount()));
            tvCashinTipContent.setText(getString(R.string.s3_56,rechargeChannel2.getCurrency(),oldModel.getAmount(),DecimalUtils.formatPlain(NumberUtils.toDouble(oldModel.getAmount(), 0.0)+NumberUtils.toDouble(oldModel.getGiveAmount(), 0.0))));
            tvCashinTipDeposit.setText(getString(R.string.s3_57));
        }
    }

    /**
     * Only the value 1 counts; codes 2 and 11, the other card codes used in this class, return
     * false.
     */
    public boolean isCardTypeOne(int type) {
        return type == 1;
    }
    /**
     * Impression events for the same card codes as trackNewCardClick: the "_new" names for
     * CashInNewActV2 and the "_new_v" names otherwise, with 2 logging the event4 name and 11 the
     * event3 name.
     */
    public void trackNewCardShow(int card){
        if(this instanceof CashInNewActV2){
            if(1 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event1_show_new");
            }else if(2 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event4_show_new");
            }else if(11 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event3_show_new");
            }
        }else {
            if(1 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event1_show_new_v");
            }else if(2 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event4_show_new_v");
            }else if(11 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event3_show_new_v");
            }
        }
    }

    /**
     * Impression counterpart of trackCardClick, testing for CashInNewAct; any other subclass,
     * CashInNewActV2 included, logs the "_v" names, and unknown codes log nothing.
     */
    public void trackCardShow(int card){
        if(this instanceof CashInNewAct){
            if(1 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event1_show");
            }else if(2 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event4_show");
            }else if(11 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event3_show");
            }
        }else {
            if(1 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event1_show_v");
            }else if(2 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event4_show_v");
            }else if(11 == card){
                AnalyticsTracker.logEvent(MyApplication.instance,"deposit_pg_event3_show_v");
            }
        }
    }

}
