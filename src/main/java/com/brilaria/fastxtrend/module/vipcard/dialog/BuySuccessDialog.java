/*
 * Shows a non-cancelable purchase notice whose title, body and button text come from a PopupModel,
 * and acts on the button according to the model's protocol. A protocol equal to
 * TRADE_WALLET_SCHEME returns the user to the main trade screen. Any other protocol claims the
 * card through the activity-scoped VipCardViewModel and opens RewardSuccessDialog when the reply
 * carries data. The constructor builds and binds everything, so callers only need show. The close
 * icon and the button both dismiss the notice first.
 */
package com.brilaria.fastxtrend.module.vipcard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.PopupModel;
import com.brilaria.fastxtrend.module.vipcard.entity.ClaimInfo;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.UiThreadUtil;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

public class BuySuccessDialog {

    private Activity activity;
    private String accountId;
    /**
     * Created once in the constructor, so show and dismiss always act on the same dialog.
     */
    private Dialog dialog;
    private PopupModel buyNotifyInfo;
    public static final String TRADE_WALLET_SCHEME = "bkfxgo://tradeEWallet";
    private BaseActivity baseActivity;
    /**
     * Set together with baseActivity, and only when the host is a BaseActivity. For any other
     * activity both stay null, and the claim path below is gated on baseActivity.
     */
    private VipCardViewModel viewModel;

    public BuySuccessDialog(Activity activity, PopupModel buyNotifyInfo) {
        this.activity = activity;
        this.buyNotifyInfo = buyNotifyInfo;
        accountId = AppSettings.getInstance().getAccountId();

        dialog = new Dialog(activity, R.style.dialog_trade);
        View contentView = View.inflate(activity, R.layout.dialog_buy_success_remind, null);
        dialog.setContentView(contentView);
        DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);
        // With cancel disabled, back presses and outside taps do not close the dialog, so the user
        // closes it through the close icon or the button.
        dialog.setCancelable(false);
        bindViews(contentView);
        // Runs after bindViews; the view model is read only later, when the button is tapped.
        initViewModel();
        AnalyticsTracker.logEvent(MyApplication.instance, "card_bought_dialog");
    }

    private void initViewModel() {
        // ViewModelProviders.of scopes the model to this activity, so other users of the same
        // activity share one VipCardViewModel instance.
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
            //获取对应的viewModel
            viewModel = ViewModelProviders.of(baseActivity).get(VipCardViewModel.class);
        }
    }

    private void bindViews(View contentView) {
        TextView tvTitleText = contentView.findViewById(R.id.tv_title_text);
        TextView tvTradeBtn = contentView.findViewById(R.id.tv_trade);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        TextView tvContent = contentView.findViewById(R.id.tv_confirm);
        TextView tvBuyTip = contentView.findViewById(R.id.tv_content_text);

        // A null model leaves the layout's own texts, and each field goes through nullToEmpty, so
        // a missing field shows as empty.
        if (buyNotifyInfo != null) {
            tvTitleText.setText(StringUtils2.nullToEmpty(buyNotifyInfo.getTitle()));
            tvContent.setText(StringUtils2.nullToEmpty(buyNotifyInfo.getButton()));
            tvBuyTip.setText(StringUtils2.nullToEmpty(buyNotifyInfo.getContent()));

        }
        ViewClickListener mClickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Dismissing comes before any follow-up, so the notice is gone before navigation
                // or loading starts.
                if (v.getId() == R.id.tv_confirm || v.getId() == R.id.iv_close) {
                    dismiss();
                    if (v.getId() == R.id.iv_close) {
                        AnalyticsTracker.logEvent(MyApplication.instance, "card_bought_dialog_x");
                    }
                    if (R.id.tv_confirm == v.getId()) {
                        AnalyticsTracker.logEvent(MyApplication.instance, "card_bought_dialog_click");
                        // The comparison is called on the constant, so a null protocol simply
                        // falls through to the claim branch.
                        if (buyNotifyInfo != null && TRADE_WALLET_SCHEME.equals(buyNotifyInfo.getProtocol())) {
                            // Finishes activities down to the main one. Then, if the trade main
                            // screen is still valid, it switches that screen to the home tab and
                            // sets account type 9.
                            BaseActivity.finishActivitiesUntilMain();
                            OptionTradeMainAct optionTradeMainAct = BaseActivity.getOptionTradeMainAct();
                            if (ActivityUtils2.isValid(optionTradeMainAct)) {
                                optionTradeMainAct.switchToHomeTab(true);
                                optionTradeMainAct.setAccountType(9);
                            }
                        }
                        // otherwise claim the card and show the result
                        else if (buyNotifyInfo != null && ActivityUtils2.isValid(baseActivity)) {
                            // This loading dialog is hidden in handleResult once the claim reply
                            // arrives, provided the activity is still valid.
                            baseActivity.showLoadingDialogDefault();
                            String buyType = "1";
                            // The claim sends the notice id with buy type "1".
                            viewModel.receiveCard(buyNotifyInfo.getId(), buyType, new Handler.Callback() {
                                // Does nothing if the activity is no longer valid. For an
                                // HttpResult it shows RewardSuccessDialog on success with data,
                                // and otherwise a toast with the error info. Any other message
                                // object only hides the loading dialog.
                                private void handleResult(Message msg) {
                                    if (ActivityUtils2.isValid(BuySuccessDialog.this.baseActivity)) {
                                        BuySuccessDialog.this.baseActivity.dismissLoadingDialog();
                                        if (msg.obj instanceof HttpResult) {
                                            HttpResult<ClaimInfo> httpResult = (HttpResult<ClaimInfo>) msg.obj;
                                            if (httpResult.isSuccess() && httpResult.getData() != null) {
                                                new RewardSuccessDialog(BuySuccessDialog.this.baseActivity, (ClaimInfo) httpResult.getData())
                                                        .show();
                                            } else {
                                                BuySuccessDialog.this.baseActivity.showToast(httpResult.getErrorInfo());
                                            }
                                        }
                                    }
                                }

                                @Override
                                public boolean handleMessage(@NonNull Message msg) {
                                    // Posts the handling through UiThreadUtil.runOnUiThread, so
                                    // the view work runs on the UI thread whatever thread delivers
                                    // the message. Returning false reports the message as not
                                    // consumed.
                                    UiThreadUtil.runOnUiThread(() -> {
                                        handleResult(msg);
                                    });
                                    return false;
                                }
                            });

                        }
                    }
                }
            }
        };

        tvContent.setOnClickListener(mClickListener);
        ivClose.setOnClickListener(mClickListener);

    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
