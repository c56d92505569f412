/*
 * Inflates an account-type picker into a container supplied by the caller. It fills the picker
 * with three formatted balances, marks the selected type, and hides rows according to page flags.
 * Every row or link click empties the container and reports the choice to the caller's
 * Handler.Callback as a Message whose what is 0, 9 or 2. For the deposit, buy-card and
 * add-simulation links, obj also carries the clicked view's id. The three balance TextViews are
 * held in static fields that attach-state listeners re-point or clear, so refreshBalance can later
 * update the one matching the active type; it has no effect until bind has run.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.flashtrade.R;

public class AccountTypeSwitcher {

    /**
     * These hold the rows from the last bind so that refreshBalance can reach them later. Each
     * bind overwrites them. They stay null until the first bind, and a row is cleared while it is
     * detached from the window.
     */
    private static TextView realBalanceText;
    private static TextView eWalletBalanceText;
    private static TextView simulationBalanceText;

    /**
     * Joins four string resources with HTML line breaks and shows the result in a hyperlink
     * dialog. The dialog callback logs a click event and returns false. A second event is logged
     * as soon as the dialog is requested, before any user action. The View argument is not read.
     */
    public static void showEWalletIntro(BaseActivity activity, View v) {
        String text = activity.getString(R.string.s2_325)
                + "<br>" + activity.getString(R.string.s2_326)
                + "<br>" + activity.getString(R.string.s2_327)
                + "<br>" + activity.getString(R.string.s2_328);
        DialogHelper.createHyperlinkContentDialog(activity, true, true, activity.getString(R.string.s2_324), text,
                activity.getString(R.string.s8_73), true,
                null, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        AnalyticsTracker.logEvent(activity, "ewallet_introduce_click");
                        return false;
                    }
                });
        AnalyticsTracker.logEvent(activity, "account_type_ewallet_q");
    }

    /**
     * userType picks the one visible marker: 0 marks the real row, 9 marks the e-wallet row, and
     * any other value marks the simulation row. The amount strings go through Double.parseDouble
     * only when numeric format is on, so a null or non-numeric amount throws there. With numeric
     * format off, parsing is left to formatTwoDecimalsString.
     */
    public static void bind(BaseActivity activity, ViewGroup rootLayout,
                            String demoBalanceAmount,String currentBalanceAmount,String currentEBalanceAmount, int userType, boolean isHideQuickSimulation, boolean isHideQuickEWallet,boolean isCanBuyCard,
                            boolean isLeveragePage, Handler.Callback dot) {
        // Because attachToRoot is true, inflate returns rootLayout itself. The cast holds, and the
        // lookups below search everything currently inside rootLayout.
        ViewGroup layoutView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.optiontrade_change_usertype, rootLayout, true);
        View topLine = layoutView.findViewById(R.id.view_top);
        View bottomLine = layoutView.findViewById(R.id.view_bottom);
        View userTruthLine = layoutView.findViewById(R.id.line_user_truth);
        TextView topCashAccount = layoutView.findViewById(R.id.tv_real_account);//实金账户/真实账户
        ImageView userTruthBalanceRight = layoutView.findViewById(R.id.img_user_balance_truth);
        realBalanceText = layoutView.findViewById(R.id.text_user_balance_truth);
        View userELine = layoutView.findViewById(R.id.line_user_e_wallet);
        ImageView userEBalanceRight = layoutView.findViewById(R.id.img_user_balance_e_wallet);
        eWalletBalanceText = layoutView.findViewById(R.id.text_user_balance_e_wallet);
        TextView userEBalanceText = layoutView.findViewById(R.id.tv_balance_e_wallet_text);
        TextView buyCardEText = layoutView.findViewById(R.id.tv_buy_card_e_wallet);
        View userDemoLine = layoutView.findViewById(R.id.line_user_simulation);
        ImageView userDemoBalanceRight = layoutView.findViewById(R.id.img_user_balance_simulation);
        TextView tv_title_simulation = layoutView.findViewById(R.id.tv_demo_account);//模拟账户
        simulationBalanceText = layoutView.findViewById(R.id.text_user_balance_simulation);
        TextView toDeposit = layoutView.findViewById(R.id.tv_to_deposit);
        TextView addSimulation = layoutView.findViewById(R.id.tv_add_simulation);
        // The listeners are added right after lookup so the static fields follow these views
        // through later detach and re-attach.
        trackAttachState(realBalanceText);
        trackAttachState(eWalletBalanceText);
        trackAttachState(simulationBalanceText);

        // All three balances use the same template resource with the formatted amount and the
        // currency symbol, trimmed of surrounding whitespace. Example: with numeric format off,
        // "100" passes through formatTwoDecimalsString before insertion.
        if (AppSettings.getInstance().isNumericFormat()) {
            realBalanceText.setText(activity.getString(R.string.s2_9, DecimalUtils.formatWithUnit(Double.parseDouble(currentBalanceAmount)), AppSettings.getInstance().getCurrencySymbol()).trim());
        } else {
            realBalanceText.setText(activity.getString(R.string.s2_9, DecimalUtils.formatTwoDecimalsString(currentBalanceAmount), AppSettings.getInstance().getCurrencySymbol()).trim());
        }

        if (AppSettings.getInstance().isNumericFormat()) {
            eWalletBalanceText.setText(activity.getString(R.string.s2_9, DecimalUtils.formatWithUnit(Double.parseDouble(currentEBalanceAmount)), AppSettings.getInstance().getCurrencySymbol()).trim());
        } else {
            eWalletBalanceText.setText(activity.getString(R.string.s2_9, DecimalUtils.formatTwoDecimalsString(currentEBalanceAmount), AppSettings.getInstance().getCurrencySymbol()).trim());
        }

        if (AppSettings.getInstance().isNumericFormat()) {
            simulationBalanceText.setText(activity.getString(R.string.s2_9, DecimalUtils.formatWithUnit(Double.parseDouble(demoBalanceAmount)), AppSettings.getInstance().getCurrencySymbol()).trim());
        } else {
            simulationBalanceText.setText(activity.getString(R.string.s2_9, DecimalUtils.formatTwoDecimalsString(demoBalanceAmount), AppSettings.getInstance().getCurrencySymbol()).trim());
        }
        topCashAccount.setText(activity.getString(R.string.s2_21));
        userEBalanceText.setText(activity.getString(R.string.s2_292));
        tv_title_simulation.setText(activity.getString(R.string.s2_22));

        // The unselected markers are INVISIBLE rather than GONE, so they keep their space and the
        // rows stay aligned whichever type is active.
        if (userType == 0) {
            userTruthBalanceRight.setVisibility(View.VISIBLE);
            userEBalanceRight.setVisibility(View.INVISIBLE);
            userDemoBalanceRight.setVisibility(View.INVISIBLE);
        } else if (userType == 9) {
            userTruthBalanceRight.setVisibility(View.INVISIBLE);
            userEBalanceRight.setVisibility(View.VISIBLE);
            userDemoBalanceRight.setVisibility(View.INVISIBLE);
        } else {
            userTruthBalanceRight.setVisibility(View.INVISIBLE);
            userEBalanceRight.setVisibility(View.INVISIBLE);
            userDemoBalanceRight.setVisibility(View.VISIBLE);
        }

        // On the leverage page only the e-wallet row is hidden, and the simulation row keeps the
        // visibility set by the layout. On other pages each of the two hide flags decides its own
        // row independently.
        if(isLeveragePage){
            userELine.setVisibility(View.GONE);
        }else{
            if (isHideQuickSimulation) {
                userDemoLine.setVisibility(View.GONE);
            } else {
                userDemoLine.setVisibility(View.VISIBLE);
            }

            if (isHideQuickEWallet) {
                userELine.setVisibility(View.GONE);
            } else {
                userELine.setVisibility(View.VISIBLE);
                if(isCanBuyCard){
                    buyCardEText.setText(activity.getString(R.string.s2_293));
                }else{
                    buyCardEText.setText(activity.getString(R.string.s2_293));
                }
            }
        }

        // The top and bottom views only dismiss the picker and send no Message, so the caller is
        // not told of any choice. All other listeners dismiss first and then notify.
        topLine.setOnClickListener(v -> onTopClick(rootLayout, v));
        bottomLine.setOnClickListener(v -> onBottomClick(rootLayout, v));
        userEBalanceText.setOnClickListener(v -> showEWalletIntro(activity, v));
        userTruthLine.setOnClickListener(v -> onRealAccountClick(rootLayout, dot, v));
        userELine.setOnClickListener(v -> onEWalletClick(rootLayout, dot, v));
        userDemoLine.setOnClickListener(v -> onSimulationClick(rootLayout, dot, v));
        toDeposit.setOnClickListener(v -> onRealDepositClick(rootLayout, toDeposit, dot, v));
        buyCardEText.setOnClickListener(v -> onEWalletBuyCardClick(rootLayout, buyCardEText, dot, v));
        addSimulation.setOnClickListener(v -> onAddSimulationClick(rootLayout, addSimulation, dot, v));
    }

    /**
     * The container is emptied before the callback runs, so the handler sees the picker already
     * gone. what 0 matches userType 0 in bind. obj stays null, which tells this plain row choice
     * apart from the deposit link that also sends 0.
     */
    private static void onRealAccountClick(ViewGroup rootLayout, Handler.Callback dot, View v) {
        rootLayout.removeAllViews();
        Message m = new Message();
        m.what = 0;
        dot.handleMessage(m);
    }

    /**
     * Same flow with what 9, which matches the e-wallet marker case in bind.
     */
    private static void onEWalletClick(ViewGroup rootLayout, Handler.Callback dot, View v) {
        rootLayout.removeAllViews();
        Message m = new Message();
        m.what = 9;
        dot.handleMessage(m);
    }

    /**
     * Always sends 2, although bind treats every type other than 0 and 9 as the simulation row.
     */
    private static void onSimulationClick(ViewGroup rootLayout, Handler.Callback dot, View v) {
        rootLayout.removeAllViews();
        Message m = new Message();
        m.what = 2;
        dot.handleMessage(m);
    }

    /**
     * Sends the same what as the real-row click, but sets obj to this link's view id. The callback
     * tells a deposit request from a plain switch by checking obj.
     */
    private static void onRealDepositClick(ViewGroup rootLayout, TextView toDeposit, Handler.Callback dot, View v) {
        rootLayout.removeAllViews();
        Message m = new Message();
        m.what = 0;
        m.obj = toDeposit.getId();
        dot.handleMessage(m);
    }

    /**
     * Shares what 9 with the e-wallet row click. The buy-card link's id in obj is what sets the
     * two apart.
     */
    private static void onEWalletBuyCardClick(ViewGroup rootLayout, TextView buyCardEText,Handler.Callback dot, View v) {
        rootLayout.removeAllViews();
        Message m = new Message();
        m.what = 9;
        m.obj = buyCardEText.getId();
        dot.handleMessage(m);
    }

    /**
     * Shares what 2 with the simulation row click. The add-simulation link's id in obj is what
     * sets the two apart.
     */
    private static void onAddSimulationClick(ViewGroup rootLayout, TextView addSimulation, Handler.Callback dot, View v) {
        rootLayout.removeAllViews();
        Message m = new Message();
        m.what = 2;
        m.obj = addSimulation.getId();
        dot.handleMessage(m);
    }

    /**
     * Dismisses without notifying the caller, so the current selection is left unchanged.
     */
    private static void onTopClick(ViewGroup rootLayout, View v) {
        rootLayout.removeAllViews();
    }

    private static void onBottomClick(ViewGroup rootLayout, View v) {
        rootLayout.removeAllViews();
    }

    /**
     * On attach, the view's id decides which static field points back to it, so a re-attached row
     * becomes current again. On detach, a field is nulled only if it still refers to this same
     * view. Detaching a row from an older bind therefore leaves a newer bind's row in place.
     */
    private static void trackAttachState(TextView view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                int id = v.getId();
                if (id == R.id.text_user_balance_truth) {
                    realBalanceText = (TextView) v;
                } else if (id == R.id.text_user_balance_e_wallet) {
                    eWalletBalanceText = (TextView) v;
                } else if (id == R.id.text_user_balance_simulation) {
                    simulationBalanceText = (TextView) v;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (realBalanceText == v) realBalanceText = null;
                if (eWalletBalanceText == v) eWalletBalanceText = null;
                if (simulationBalanceText == v) simulationBalanceText = null;
            }
        });
    }

    /**
     * Updates only the row whose type equals currentUserType (0 real, 9 e-wallet, 2 simulation),
     * and only while that row is held. Any other type, or a row already cleared by detach, changes
     * nothing. Example: type 9 with "12.5" and numeric format off writes
     * formatTwoDecimalsString("12.5") into the template on the e-wallet row. With numeric format
     * on, a non-numeric freeMargin throws.
     */
    public static void refreshBalance(Context context, String freeMargin, int currentUserType) {
        if (realBalanceText != null && currentUserType == 0) {
            if (AppSettings.getInstance().isNumericFormat()) {
                realBalanceText.setText(context.getString(R.string.s2_9, DecimalUtils.formatWithUnit(Double.parseDouble(freeMargin)), AppSettings.getInstance().getCurrencySymbol()).trim());
            } else {
                realBalanceText.setText(context.getString(R.string.s2_9, DecimalUtils.formatTwoDecimalsString(freeMargin), AppSettings.getInstance().getCurrencySymbol()).trim());
            }
            realBalanceText.invalidate();
        }else if(eWalletBalanceText != null && currentUserType == 9){
            if (AppSettings.getInstance().isNumericFormat()) {
                eWalletBalanceText.setText(context.getString(R.string.s2_9, DecimalUtils.formatWithUnit(Double.parseDouble(freeMargin)), AppSettings.getInstance().getCurrencySymbol()).trim());
            } else {
                eWalletBalanceText.setText(context.getString(R.string.s2_9, DecimalUtils.formatTwoDecimalsString(freeMargin), AppSettings.getInstance().getCurrencySymbol()).trim());
            }
            eWalletBalanceText.invalidate();
        }else if (simulationBalanceText != null && currentUserType == 2) {
            if (AppSettings.getInstance().isNumericFormat()) {
                simulationBalanceText.setText(context.getString(R.string.s2_9, DecimalUtils.formatWithUnit(Double.parseDouble(freeMargin)), AppSettings.getInstance().getCurrencySymbol()).trim());
            } else {
                simulationBalanceText.setText(context.getString(R.string.s2_9, DecimalUtils.formatTwoDecimalsString(freeMargin), AppSettings.getInstance().getCurrencySymbol()).trim());
            }
            simulationBalanceText.invalidate();
        }
    }
}
