/*
 * Shows an offer for a weekly or monthly card with a buy label built from the card amount and a
 * struck-through equivalent price, and decides from the host activity what a buy click means. On
 * either deposit screen it fills that screen's amount field with the card amount and starts its
 * deposit. Elsewhere it opens a confirmation dialog or a BuyCardDialog, depending on the card's
 * pay view type. When the balance covers the amount, the confirmation calls buyCard, which posts
 * to the card-buy endpoint and on success broadcasts CardTypeEvent and moves to the VIP card
 * screen. The dialog field is reassigned to the confirmation dialog, so buyCard and showDialog
 * then act on that one.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.lib.tint.TintLinearLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewActV2;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.event.CardTypeEvent;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.module.vipcard.entity.CardDialogInfo;
import com.brilaria.fastxtrend.module.vipcard.utils.BuyCardDialog;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import listener.ViewClickListener;
import events.CardPurchaseSuccessEvent;

public class BugCardGuideDialog{

    private Dialog dialog;
    private BaseActivity activity;
    private CardDialogInfo cardInfo;
    /**
     * Read once in the constructor and reused in the click handler, so every label shows the same
     * symbol.
     */
    private final String currencySymbol;

    /**
     * balance is a numeric string. It is compared with the card amount only when the host is not a
     * deposit screen and the pay view type is 0, and it is also passed on to BuyCardDialog.
     */
    public BugCardGuideDialog(BaseActivity activity, CardDialogInfo cardInfo,String balance) {
        this.activity = activity;
        this.cardInfo=cardInfo;
        dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.dialog_bug_card_guide);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is fixed to the 400dp dimension, unlike BaseGiftPackDialog, which shrinks it
        // on narrow screens.
        lp.width=(int) activity.getResources().getDimension(R.dimen.margin_400dp);
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        View imgClose=dialog.findViewById(R.id.img_close);
        TintLinearLayout llCardContent=dialog.findViewById(R.id.ll_card_content);
        TextView tvEqPrice=dialog.findViewById(R.id.tv_eq_price);
        TextView tvName=dialog.findViewById(R.id.tv_name);
        TextView tvContent=dialog.findViewById(R.id.tv_content);
        TextView tvBug=dialog.findViewById(R.id.tv_bug);
        currencySymbol = AppSettings.getInstance().getCurrencySymbol();
        tvEqPrice.setText(currencySymbol + cardInfo.getEqPrice());
        tvContent.setText(cardInfo.getContent());
        // The label is the formatted buy string, then "(", a second label, the symbol, the
        // equivalent price and ")"; the two spans below index into exactly this shape.
        String bugStr=activity.getString(R.string.s6_169,currencySymbol,cardInfo.getAmount())+"("+activity.getString(R.string.s6_170)+currencySymbol+cardInfo.getEqPrice()+")";
        SpannableStringBuilder ssb=new SpannableStringBuilder(bugStr);
        // Everything from the first "(" in the label to its end, which covers the equivalent-price
        // part, is drawn at 12sp.
        ssb.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(12), false),bugStr.indexOf("("),bugStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The strikethrough starts at the last currency symbol, the one placed before eqPrice, and
        // stops before the closing ")". For a label ending "($30)", only "$30" is crossed out.
        ssb.setSpan(new StrikethroughSpan(),bugStr.lastIndexOf(currencySymbol),bugStr.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBug.setText(ssb);
        // Card types 1 and 2 set their own name, tint and background; any other type keeps the
        // layout defaults with the label set above.
        if (cardInfo.getCardType()==1){
            tvName.setText(activity.getString(R.string.s6_124));
            llCardContent.setBackgroundTintList(R.color.color_FD6709);
            tvBug.setBackgroundResource(R.mipmap.bg_weekly_card_bug);
            tvBug.setText(ssb);
        }else if (cardInfo.getCardType()==2){
            tvName.setText(activity.getString(R.string.s6_125));
            llCardContent.setBackgroundTintList(R.color.color_08cbd7);
            tvBug.setBackgroundResource(R.mipmap.bg_monthly_card_bug);

        }
        tvBug.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissed first on every path, before the action that depends on the host runs.
                dialog.dismiss();
                // On the deposit screens, the offer becomes a deposit of the card amount tagged
                // with the card's recharge key, rather than a card purchase.
                if (activity instanceof CashInNewActV2){
                    ((CashInNewActV2) activity).rechargeSource = cardInfo.getRechargeKey();
                    ((CashInNewActV2) activity).amountInput.setText(cardInfo.getAmount());
                    ((CashInNewActV2) activity).startDeposit();
                    AnalyticsTracker.logEvent(activity, "deposit_retain_dialog_btn");
                }else if (activity instanceof CashInNewAct){
                    ((CashInNewAct) activity).rechargeSource = cardInfo.getRechargeKey();
                    ((CashInNewAct) activity).etAmount.setText(cardInfo.getAmount());
                    ((CashInNewAct) activity).submitDeposit();
                    AnalyticsTracker.logEvent(activity, "deposit_retain_dialog_btn");
                }else {
                    // The title stays empty for card types other than 1 and 2.
                    String title = "";
                    if (cardInfo.getCardType() == 1) {
                        title = activity.getString(R.string.s6_143, currencySymbol, DecimalUtils.formatAmountByMode(cardInfo.getAmount()));
                    } else if (cardInfo.getCardType() == 2) {
                        title = activity.getString(R.string.s6_144, currencySymbol, DecimalUtils.formatAmountByMode(cardInfo.getAmount()));
                    }
                    // Pay view type 0 uses DialogHelper's confirmation dialog; any other value
                    // builds a BuyCardDialog from the card's keys, amount, type and the balance.
                    if (cardInfo.getPayViewType()==0){
                        // Both values are parsed once and captured by the handler, so the branch
                        // taken on confirm matches the flag passed to createBugCardInputDialog.
                        double balanceValue = DecimalUtils.parseDoubleSafe(balance);
                        double amountValue = DecimalUtils.parseDoubleSafe(cardInfo.getAmount());
                        String msg = activity.getString(R.string.s6_146, currencySymbol, DecimalUtils.formatAmountByMode(balance));
                        // After this assignment, dialog refers to the confirmation dialog, which
                        // is the one buyCard dismisses on success.
                        dialog = DialogHelper.createBugCardInputDialog(activity, title, msg, balanceValue >=amountValue, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message message) {
                                try {
                                    // With enough balance the card is bought directly. Otherwise
                                    // the user goes to the deposit screen with a start mode for
                                    // the card type, and types other than 1, 2 and 11 do nothing.
                                    if (balanceValue >= amountValue) {
                                        buyCard();
                                    } else if (cardInfo.getCardType() == 1) {
                                        CashInNewAct.start(activity, CashInNewAct.DEPOSIT_WEEKLY_CARD);
                                    } else if (cardInfo.getCardType() == 2) {
                                        CashInNewAct.start(activity, CashInNewAct.DEPOSIT_MONTHLY_CARD);
                                    } else if (cardInfo.getCardType()==11){
                                        CashInNewAct.start(activity, CashInNewAct.DEPOSIT_SWEEKLY_CARD);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        });
                    }else {
                        BuyCardDialog buyCardDialog=new BuyCardDialog(activity,title,cardInfo.getRechargeKey(),cardInfo.getAmount(),balance,cardInfo.getCardType(),cardInfo.getSourceKey());
                    }
                }
                // The card's own button event is logged on every path, in addition to the deposit
                // screens' fixed event.
                AnalyticsTracker.logEvent(activity, cardInfo.getBtnPoint());
            }
        });
        imgClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                // On the deposit screens, closing the offer also finishes the host activity.
                if (activity instanceof CashInNewAct||activity instanceof CashInNewActV2){
                    activity.finish();
                    AnalyticsTracker.logEvent(activity, "deposit_retain_dialog_x");
                }
            }
        });
        // The show event is logged at construction, before showDialog is called.
        AnalyticsTracker.logEvent(activity, cardInfo.getShowPoint());

    }

//  购买
    private void buyCard() {
        Map<String, String> params = new HashMap<>();
        params.put("cardType", "" + cardInfo.getCardType());
        params.put("buySource", cardInfo.getSourceKey());
        // The response is delivered on the main thread, which the view, toast and activity calls
        // in handleResponse need.
        HttpRequests.enqueue("/user/card/buy/v2", params, new HttpCallback<RechargeInfo>() {
            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }

            @Override
            public void handleResponse(HttpResult<RechargeInfo> response) {
                // Runs for every response before the branches, whether the purchase succeeded or
                // failed.
                activity.dismissLoadingDialog();
                if (response.isSuccess()) {
                    // dialog may be null or already closed at this point, hence both checks before
                    // dismissing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    activity.showToast(activity.getString(R.string.s6_162));
                    EventBus.getDefault().post(new CardTypeEvent().setEnable(true));
                    // When the host is already the card screen, it checks notUseRadio and posts
                    // CardPurchaseSuccessEvent; otherwise it opens that screen on the
                    // TAB_TAG_TO_BE_USED tab.
                    if (activity instanceof VipCardActivity) {
                        ((VipCardActivity) activity).notUseRadio.setChecked(true);
                        EventBus.getDefault().post(new CardPurchaseSuccessEvent());
                    }else {
                        VipCardActivity.startByTab(activity,"TAB_TAG_TO_BE_USED");
                    }
                } else if ("10107".equals(response.getErrorCode())) {//未绑定手机
                    BindMobileAct.start(activity);
                } else if ("10108".equals(response.getErrorCode())) {//未设置密码
                    // The password screen is started with the stored phone details; with no saved
                    // user, nothing happens.
                    UserInfo userInfo = UserInfoDao.getInstance().getUser();
                    if (userInfo != null) {
                        CreatePwdAct.startFromBind(activity, userInfo.getTelCode(), userInfo.getMobileNum(), true);
                    }
                } else {
                    // Any other error code shows the server's error text as a toast.
                    activity.showToast(response.getErrorInfo());
                }
            }
        });
    }


    public void showDialog() {
        // Shows whatever dialog currently refers to, which is the confirmation dialog after a
        // pay-view-type-0 buy click.
        if (dialog!=null){
            WindowUtils.beforeShow(dialog.getWindow());
            dialog.show();
            WindowUtils.afterShow(dialog.getWindow());
            WindowUtils.finishShow(dialog.getWindow());
        }
    }

}
