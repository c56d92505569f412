package com.brilaria.fastxtrend.module.vipcard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.tracking.TrackingEventKeys;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.BaseCashInAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewActV2;
import com.brilaria.fastxtrend.module.me.activity.AddEmailAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailLandscapeAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailVerticalAct;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.vm.SimulatedAccountViewModel;
import com.brilaria.fastxtrend.module.vipcard.utils.BuyCardDialog;
import com.brilaria.fastxtrend.module.vipcard.utils.CheapPayMethodDialog;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs VIP card purchase for VipCardActivity. It keeps free margin as balance, opens the buy
 * dialog for a card event, and handles the purchase result.
 */
public class VipCardPresenter {

    private VipCardActivity activity;
    private SimulatedAccountViewModel tradeViewModel;
    private VipCardViewModel vipCardViewModel;
    private String balance;
    private Dialog dialog;

    public VipCardPresenter(VipCardActivity activity) {
        this.activity = activity;
        bindViewModels();
    }

    private void bindViewModels() {
        tradeViewModel = ViewModelProviders.of(activity).get(SimulatedAccountViewModel.class);
        vipCardViewModel = ViewModelProviders.of(activity).get(VipCardViewModel.class);

        // Handlers are attached before refreshTradeState requests account info, so the result of
        // that refresh reaches handleBalanceResult.
        tradeViewModel.getAccountInfo().observe(activity, this::handleBalanceResult);
        vipCardViewModel.getBuyResultLive().observe(activity, this::handleBindResult);

        refreshTradeState();
    }

    private void handleBalanceResult(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            TradingAccountInfo info = (TradingAccountInfo) result.getData();
            // balance keeps the free margin from the latest successful result. A failed result
            // leaves the earlier value in place.
            balance = info.getFreeMargin();
        } else {
            if (!ApiRequestHelper.handleKnownError(activity, result.getErrorCode(), result.getErrorInfo())) {
                activity.showToast(result.getErrorInfo());
            } else {
                activity.showToast(result.getErrorInfo());
            }
        }
    }

    private void handleBindResult(HttpResult result) {
        // The loading dialog is closed for every outcome before the error code is checked.
        activity.dismissLoadingDialog();
        if (result.isSuccess()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            EventBus.getDefault().post(new events.CardPurchaseSuccessEvent());
            EventBus.getDefault().post(new events.RefreshEvent());
        } else if ("10107".equals(result.getErrorCode())) {
            BindMobileAct.start(activity);
        } else if ("10108".equals(result.getErrorCode())) {
            UserInfo info = UserInfoDao.getInstance().getUser();
            // Without a stored user, this error code leads nowhere further.
            if (info != null) {
                CreatePwdAct.startFromBind(activity, info.getTelCode(), info.getMobileNum(), true);
            }
        } else if ("20002".equals(result.getErrorCode())) {
            // Keeps the dialog open, marks its input as wrong and disables confirm. If no dialog
            // is showing, nothing happens.
            if (dialog != null && dialog.isShowing()) {
                ImageView del = (ImageView) dialog.findViewById(R.id.iv_del);
                View editText = dialog.findViewById(R.id.ll_edittext);
                Button btn = (Button) dialog.findViewById(R.id.btn_confirm);
                TextView errorText = (TextView) dialog.findViewById(R.id.tv_error_info);
                del.setImageResource(R.mipmap.icon_login_edit_error);
                editText.setBackgroundResource(R.drawable.input_login_stork_round_error);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(activity.getString(R.string.s1_38));
                btn.setEnabled(false);
            }
        } else if ("72010".equals(result.getErrorCode())) {
            TrackingEventKeys.sourcePage = "deposit_email_email";
            Intent intent;
            // Only an exact portrait request picks the vertical screen. Unspecified, sensor and
            // landscape requests all get the landscape one.
            if (activity.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                intent = new Intent(activity, AddEmailVerticalAct.class);
            } else {
                intent = new Intent(activity, AddEmailLandscapeAct.class);
            }
            intent.putExtra("source", AddEmailAct.SOURCE_DEPOSIT);
            intent.putExtra("sourceOfEntry", "deposit_email_email");
            activity.startActivity(intent);
        } else {
            activity.showToast(result.getErrorInfo());
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void showBuyDialog(events.BuyCardEvent event) {
        // marginValue matters only outside pay mode 0. There a value above zero opens
        // CheapPayMethodDialog instead of BuyCardDialog.
        double marginValue = NumberUtils.parseOrDefault(event.getMarginValue(), 0.0);
        final double balanceValue = DecimalUtils.parseAmount(balance);
        final double amountValue = DecimalUtils.parseAmount(event.getAmount());
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("cardType", event.getCardType() + "");
        String title = "";
        // Only card types 1, 2 and 11 get a title. Any other type keeps an empty title, and below,
        // an empty source.
        if (event.getCardType() == 1) {
            title = activity.getString(R.string.s6_285, event.getCurrency() + DecimalUtils.formatPlain(amountValue), activity.getString(R.string.s6_124));
        } else if (event.getCardType() == 2) {
            title = activity.getString(R.string.s6_285, event.getCurrency() + DecimalUtils.formatPlain(amountValue), activity.getString(R.string.s6_125));
        } else if (event.getCardType() == 11) {
            title = activity.getString(R.string.s6_285, event.getCurrency() + DecimalUtils.formatPlain(amountValue), activity.getString(R.string.s6_237));
        }
        // Shows the stored balance string with trailing zeros trimmed, not the parsed
        // balanceValue.
        String content = activity.getString(R.string.s6_146, event.getCurrency(), DecimalUtils.trimTrailingZeros(balance));
        if (event.getPayMode() == 0) {
            // Pay from balance when it covers the price, otherwise go to deposit
            dialog = DialogHelper.createBugCardInputDialog(activity, title, content, balanceValue >= amountValue, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        // Both values were fixed when the dialog was built, so a later balance
                        // update does not change this choice. For example, balance 50 and price 30
                        // buys, while balance 20 opens the deposit screen for the card type.
                        if (balanceValue >= amountValue) {
                            // buySource is added at click time to the shared params map, which
                            // already holds cardType.
                            params.put("buySource", activity.source);
                            vipCardViewModel.buyCard(params);
                        } else {
                            if (event.getCardType() == 1) {
                                CashInNewAct.start(activity, BaseCashInAct.weeklyCardKey);
                            } else if (event.getCardType() == 2) {
                                CashInNewAct.start(activity, BaseCashInAct.monthlyCardKey);
                            } else if (event.getCardType() == 11) {
                                CashInNewAct.start(activity, BaseCashInAct.sweeklyCardKey);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        } else {
            String source = "";
            if (event.getCardType() == 1) {
                source = CashInNewActV2.SOURCE_DEPOSIT_WEEKLY_CARD;
            } else if (event.getCardType() == 2) {
                source = CashInNewActV2.SOURCE_DEPOSIT_MONTHLY_CARD;
            } else if (event.getCardType() == 11) {
                source = CashInNewActV2.SOURCE_DEPOSIT_SWEEKLY_CARD;
            }
            if (marginValue > 0) {
                // These dialogs are not stored in dialog, so handleBindResult never dismisses or
                // marks them.
                new CheapPayMethodDialog(activity, title, source, event.getAmount(), balance, event.getCardType(), activity.source, false);
            } else {
                new BuyCardDialog(activity, title, source, event.getAmount(), balance, event.getCardType(), activity.source, false);
            }
        }
    }

    public void refreshTradeState() {
        if (tradeViewModel != null) {
            OptionTradeMainEChatAct act = BaseActivity.getOptionTradeMainAct();
            // Without an open option trade screen no account request is made, and balance stays as
            // it was.
            if (act != null) {
                if (act.isSimulation) {
                    tradeViewModel.pollAccountInfo(0, 2);
                } else {
                    tradeViewModel.pollAccountInfo(0, 0);
                }
            }
        }
    }
}
