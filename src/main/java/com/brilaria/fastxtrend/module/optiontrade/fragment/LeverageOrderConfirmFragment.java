/*
 * Shows a confirmation panel for a leveraged trade. It displays the product, side, live price,
 * stop points, amount, fee and total, and places the order through OptionTradeViewModel. The
 * bundle fills the fields in onCreateView before bindViews reads them. bindViews subscribes the
 * socket to the product's quotes, and onEvent then keeps the price text current. The order sends
 * that price text, so the last quote shown is the price sent. handleOrderResult runs when the view
 * model's create-order LiveData emits. It either removes the panel and posts the order events, or
 * turns the error code into a dialog or toast.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.common.lib.language.LanguageUtils2;
import com.common.lib.tint.TintLinearLayout;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.module.funds.activity.AddSimulationAmountAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.DemoOrderCreatedEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OrderPlacedEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ProductHolderEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RealOrderCreatedEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RefreshStateEvent;
import com.brilaria.fastxtrend.module.optiontrade.utils.StopProfitLossDialog;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeGuideHelper;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel;
import com.brilaria.fastxtrend.module.profile.activity.FVPoiFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FVPorFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FvProfileReviewAct;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.DialogHelper2;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;
import listener.ViewClickListener;
import app.model.CardVerifyInfo;
import app.response.holder.OptionalResponseHolder;

/**
 * Lives in the activity's support fragment manager and removes itself there, on close or cancel,
 * after a successful order, and before going to a funding screen.
 */
public class LeverageOrderConfirmFragment extends BaseFragment {

    /**
     * Starts as the bundle's product. After a stop edit it is replaced by the shared
     * OptionTradeState product, and createOrder reads its id and stop rates.
     */
    LeverageTradeProduct product;
    /**
     * Only the value 2 picks the buy label, icon, green tint and buy quote; any other value is
     * shown and quoted as the sell side.
     */
    int orderType;
    /**
     * Scoped to this fragment by ViewModelProviders.of(this), so each panel instance observes its
     * own create-order result.
     */
    OptionTradeViewModel viewModel;
    private TextView floatingPriceView, floatingPointView;
    private TextView buyOrSellPriceView;
    /**
     * Raw amount string from the bundle; parsed for the fee and total and passed unchanged to
     * createOrder.
     */
    private String amount;
    /**
     * Stop points sent with the order; 0 is shown as "--" and means no stop chosen.
     */
    double stopProfit;
    double stopLoss;
    /**
     * Holds the most recently opened stop dialog so onEvent can push live quotes into it while it
     * is open.
     */
    StopProfitLossDialog stopPointDialog;

    /**
     * Must run before any order is placed, because the click handler calls viewModel.createOrder
     * and the result only arrives through this observer.
     */
    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(OptionTradeViewModel.class);
        viewModel.getCreateOrderLiveData().observe(getViewLifecycleOwner(), this::handleOrderResult);
    }

    /**
     * Reads product, orderType, amount and the stop fields, so onCreateView must set them first.
     */
    private void bindViews(View view) {
        final View ll_left = view.findViewById(R.id.ll_left);
        final View ll_right = view.findViewById(R.id.ll_right);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_product_name = view.findViewById(R.id.tv_product_name);
        floatingPriceView = view.findViewById(R.id.tv_floating_price);
        floatingPointView = view.findViewById(R.id.tv_floating_point);
        TextView tv_stop_loss = view.findViewById(R.id.tv_stop_loss);
        TextView tv_stop_profit = view.findViewById(R.id.tv_stop_profit);
        TextView tv_investment_amount = view.findViewById(R.id.tv_investment_amount);
        TextView tv_fee = view.findViewById(R.id.tv_fee);
        TextView tv_total_amount = view.findViewById(R.id.tv_total_amount);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TintLinearLayout ll_create_order = view.findViewById(R.id.ll_create_order);
        TextView tv_bug_or_sell = view.findViewById(R.id.tv_bug_or_sell);
        buyOrSellPriceView = view.findViewById(R.id.tv_buy_or_sell_price);
        // The price, stop, fee and total views are only filled when a product came in the bundle.
        if (product != null) {
            floatingPriceView.setText(product.getSell());
            floatingPointView.setText(product.getMp());
            tv_product_name.setText(product.getName());
            // A quote change text holding a minus sign turns both price views red; anything else,
            // including zero, turns them green.
            if (product.getMp().contains("-")) {
                floatingPointView.setTextColor(getResources().getColor(R.color.color_FF4164));
                floatingPriceView.setTextColor(getResources().getColor(R.color.color_FF4164));
            } else {
                floatingPointView.setTextColor(getResources().getColor(R.color.color_00be7c));
                floatingPriceView.setTextColor(getResources().getColor(R.color.color_00be7c));
            }
            if (stopLoss == 0) {
                tv_stop_loss.setText("--");
            } else {
                tv_stop_loss.setText(getString(R.string.s2_155, String.valueOf(stopLoss)));
            }
            if (stopProfit == 0) {
                tv_stop_profit.setText("--");
            } else {
                tv_stop_profit.setText(getString(R.string.s2_155, String.valueOf(stopProfit)));
            }
            // The side decides three things: the label and icon, the button tint, and which
            // product quote starts in buyOrSellPriceView. onEvent later overwrites that quote from
            // live data.
            if (orderType == 2) {
                tv_bug_or_sell.setText(getString(R.string.s2_11));
                buyOrSellPriceView.setText(product.getBuy());
                tv_bug_or_sell.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_option_buy), null, null, null);
                ll_create_order.setBackgroundTintList(R.color.color_00be7c);
            } else {
                tv_bug_or_sell.setText(getString(R.string.s2_12));
                tv_bug_or_sell.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_option_sell), null, null, null);
                buyOrSellPriceView.setText(product.getSell());
                ll_create_order.setBackgroundTintList(R.color.color_FF4164);
            }
            tv_investment_amount.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(amount));
            // The fee is the product's rate times the amount. For example, a rate of 0.001 on an
            // amount of "100" gives 0.1.
            String fee = DecimalUtils.formatPlain(DecimalUtils.parseAmount(product.getSxf()) * DecimalUtils.parseAmount(amount));
            tv_fee.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(fee));
            // The total adds the parsed amount and the formatted fee. Continuing the example, 100
            // + 0.1 shows as 100.1 after the currency symbol.
            double total = DecimalUtils.parseAmount(amount) + DecimalUtils.parseAmount(fee);
            tv_total_amount.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(String.valueOf(total)));
        }

        // Close and cancel do the same thing: remove this panel and log the same exit event.
        iv_close.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                // While TradeGuideHelper.guideStep is 7, close, cancel and both stop editors
                // ignore clicks, so the guided flow can only go through placing the order.
                if (TradeGuideHelper.guideStep == 7) {
                    return;
                }
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(LeverageOrderConfirmFragment.this).commit();
                AnalyticsTracker.logEvent(getActivity(), "exit_table_leverage_trade");
            }
        });

        tv_cancel.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (TradeGuideHelper.guideStep == 7) {
                    return;
                }
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(LeverageOrderConfirmFragment.this).commit();

                AnalyticsTracker.logEvent(getActivity(), "exit_table_leverage_trade");
            }
        });

        tv_stop_loss.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (TradeGuideHelper.guideStep == 7) {
                    return;
                }
                // The dialog gets the shared OptionTradeState product rather than this fragment's
                // own, plus the bundle's leverage ratio. The stop-loss entry passes false where
                // the stop-profit entry passes true.
                stopPointDialog = new StopProfitLossDialog((BaseActivity) getActivity(),
                        OptionTradeState.getInstance().leverageTradeProduct,orderType,1,false,getArguments().getString("leverageRatio"));
                stopPointDialog.show();
                // The callback gives both profit and loss values, so editing one stop also
                // rewrites the other field from whatever the dialog reports.
                stopPointDialog.setUpdateListener((profit,  profitPoint,  profitMax,  loss,   lossPoint, lossMax, stopProfitRate, stopLossRate) -> {
                    // Takes the shared product and writes both points onto it. That makes the next
                    // order use the shared product's id and rates.
                    product = OptionTradeState.getInstance().leverageTradeProduct;
                    stopProfit=profitPoint;
                    stopLoss=lossPoint;
                    product.setStopProfitPoint(profitPoint);
                    product.setStopLossPoint(lossPoint);
                    OptionTradeState.getInstance().setLeverageTradeProduct(product);

                    // A zero point is shown through the s2_155 format with "--" as its argument,
                    // unlike the plain "--" bindViews shows at start.
                    if(lossPoint==0) {
                        tv_stop_loss.setText(getString(R.string.s2_155,"--"));
                    }else {
                        tv_stop_loss.setText(getActivity().getString(R.string.s2_155, String.valueOf(lossPoint)));
                    }
                    if(profitPoint==0) {
                        tv_stop_profit.setText(getString(R.string.s2_155,"--"));
                    }else {
                        tv_stop_profit.setText(getActivity().getString(R.string.s2_155,String.valueOf(profitPoint)));
                    }
                    // Other subscribers get the updated product with its new stop points through
                    // ProductHolderEvent.
                    EventBus.getDefault().post(new ProductHolderEvent(product));

                    System.out.println("profit="+profit+"----profitPoint="+profitPoint+"-----profitMax="+profitMax
                            +"------loss="+loss+"------lossPoint="+lossPoint+"-----lossMax="+lossMax);
                });
            }
        });

        tv_stop_profit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (TradeGuideHelper.guideStep == 7) {
                    return;
                }
                // Same flow as the stop-loss entry, except for the true flag that tells the dialog
                // it was opened from the profit side.
                stopPointDialog = new StopProfitLossDialog((BaseActivity) getActivity(),
                        OptionTradeState.getInstance().leverageTradeProduct,orderType,1,true,getArguments().getString("leverageRatio"));
                stopPointDialog.show();
                stopPointDialog.setUpdateListener((profit,  profitPoint,  profitMax,  loss,   lossPoint, lossMax, stopProfitRate, stopLossRate) -> {
                    // Writes the chosen points to the fields the order sends and to the shared
                    // product, and posts them.
                    product = OptionTradeState.getInstance().leverageTradeProduct;
                    stopProfit=profitPoint;
                    stopLoss=lossPoint;
                    product.setStopProfitPoint(profitPoint);
                    product.setStopLossPoint(lossPoint);
                    OptionTradeState.getInstance().setLeverageTradeProduct(product);

                    if(lossPoint==0) {
                        tv_stop_loss.setText(getString(R.string.s2_155,"--"));
                    }else {
                        tv_stop_loss.setText(getActivity().getString(R.string.s2_155, String.valueOf(lossPoint)));
                    }
                    if(profitPoint==0) {
                        tv_stop_profit.setText(getString(R.string.s2_155,"--"));
                    }else {
                        tv_stop_profit.setText(getActivity().getString(R.string.s2_155,String.valueOf(profitPoint)));
                    }
                    EventBus.getDefault().post(new ProductHolderEvent(product));

                    System.out.println("profit="+profit+"----profitPoint="+profitPoint+"-----profitMax="+profitMax
                            +"------loss="+loss+"------lossPoint="+lossPoint+"-----lossMax="+lossMax);
                });
            }
        });

        // Places the order this panel shows, at the price it shows for its side.
        ll_create_order.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The bundle must still hold "simulation" as an int; the cast unboxes it and
                // throws if it is missing.
                Bundle args = getArguments();
                // The order sends "0" when the app may show notifications and "1" when they are
                // turned off. The success handler may then offer the push-setting dialog.
                boolean enabled = androidx.core.app.NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
                // The price comes from buyOrSellPriceView, the latest side quote that onEvent
                // wrote. Both stop rates are divided by 100 before they are sent.
                viewModel.createOrder(product.getProductId(), amount, stopLoss, stopProfit, orderType, (int) args.get("simulation"),
                        enabled ? "0" : "1", args.getString("leverageRatio"), buyOrSellPriceView.getText().toString(),
                        product.getStopProfitRate() / 100, product.getStopLossRate() / 100);
                ((OptionTradeMainAct) getActivity()).showLoadingDialogWithFlag(null, true);
            }
        });

        // Consume clicks on the side areas so they do not reach the views below
        ll_left.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });
        ll_right.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });

        // Subscribes the socket to this product's quotes. Without it, onEvent gets no "qp"
        // messages for the product and the price stays at its bundle value.
        SocketManager.getInstance(getActivity()).sendOptional(product.getOptional4OptionTrade());

        ListUtils.adjustBottomView(getActivity(), ll_right);
    }

    /**
     * Called by the LiveData observer. Every outcome first dismisses the loading dialog that the
     * create-order click showed.
     */
    private void handleOrderResult(HttpResult result) {
        ((OptionTradeMainAct) getActivity()).dismissLoadingDialog();
        if (result.isSuccess()) {
            // The success card is drawn on the fragment tagged "leverage", not here. It is only
            // shown when that fragment is a LeverageTradeFragment and the response carries order
            // data.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("leverage");
            if (fragment instanceof LeverageTradeFragment && result.getData() != null) {
                OptionOrder order = new OptionOrder();
                order.setContract(product.getContract());
                order.setAmount(amount);
                // The result data is cast to OptionOrder here.
                order.setType(((OptionOrder) result.getData()).getType());
                // The stop-profit price is stored with the currency symbol already in front, ready
                // for bindOrder to display.
                order.setStopProfitPrice(AppSettings.getInstance().getCurrencySymbol() + ((OptionOrder) result.getData()).getStopProfitPrice());
                LeverageTradeFragment leverageFragment = (LeverageTradeFragment) fragment;
                leverageFragment.createSuccessView.setVisibility(View.VISIBLE);
                // Grows the success card from half size to full over 200 ms. The pivot is at
                // absolute 0, 0, so it expands out from its top-left corner.
                Animation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, 0, 0);
                animation.setDuration(200);
                leverageFragment.createSuccessView.startAnimation(animation);
                leverageFragment.createSuccessView.bindOrder(order, true);
            }
            // accountType 0 posts the real-order event; any other value posts the demo-order
            // event.
            if (((OptionTradeMainAct) getActivity()).accountType == 0)
                EventBus.getDefault().post(new RealOrderCreatedEvent());
            else
                EventBus.getDefault().post(new DemoOrderCreatedEvent());
            // Account info is only refreshed from the response when data is present.
            if (result.getData() != null)
                MyApplication.getInstance().updateAccountInfo(((OptionOrder) result.getData()).getAccountInfo());
            // The panel is removed before the refresh events are posted and the account is
            // reloaded. The guide overlay and push dialog are then attached to the activity, not
            // to this fragment.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(this).commit();
            EventBus.getDefault().post(new RefreshStateEvent(true, null));
            EventBus.getDefault().post(new OrderPlacedEvent());
            ((OptionTradeMainAct) getActivity()).refreshAccount(((OptionTradeMainAct) getActivity()).accountType);

            // A success during guide step 7 or 4 moves the guide on to step 8, drawn into the
            // activity's guide container.
            if (TradeGuideHelper.guideStep == 7 || TradeGuideHelper.guideStep == 4) {
                TradeGuideHelper.showMarketGuideStep8((BaseActivity) getActivity(),
                        (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide));
            }

            AnalyticsTracker.logEvent(getActivity(), "open_table_leverage_trade");

            if (result.getData() != null) {
                // The push-setting prompt only appears when the response's flag is set. It logs
                // show, open and cancel events, and its positive action routes to "pushSetting".
                if (((OptionOrder) result.getData()).isPushMsgFlag()) {
                    final Activity activity = getActivity();
                    // The activity is captured in a final local so the dialog callbacks still have
                    // it after this fragment has been removed.
                    DialogHelper2.INSTANCE.showConfirmDialog(
                            activity,
                            getString(R.string.s8_184),
                            getString(R.string.s8_170),
                            getString(R.string.s2_92),
                            new DialogHelper.DialogActionCallback() {
                                @Override
                                public void onPositive(Object data) {
                                    AnalyticsTracker.logEvent(activity, "push_close_popup_open");
                                    ActivityRouter.route(activity, "pushSetting");
                                }

                                @Override
                                public void onNegative() {
                                    AnalyticsTracker.logEvent(activity, "push_close_popup_cancel");
                                }
                            }
                    );
                    AnalyticsTracker.logEvent(activity, "push_close_popup_show");
                }
            }
        } else {
            // Errors that ApiRequestHelper recognises are handled there and stop here. Only the
            // others go on to the code checks below.
            if (ApiRequestHelper.handleKnownError(getActivity(), result.getErrorCode(), result.getErrorInfo())) {
                return;
            }
            // For this code, a real account (accountType 0) is offered the deposit screen and a
            // demo account the simulation top-up. Either positive choice removes this panel first.
            if ("30026".equals(result.getErrorCode())) {
                if (((OptionTradeMainAct) getActivity()).accountType == 0) {
                    DialogHelper.createNewStyleConfirmDialog(getActivity(),  getString(R.string.s2_156), getString(R.string.s2_157),
                            getString(R.string.s4_41), getString(R.string.s3_2),
                            new DialogHelper.DialogActionCallback() {
                                @Override
                                public void onPositive(Object data) {
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .remove(LeverageOrderConfirmFragment.this).commit();
                                    CashInNewAct.start(getActivity(), CashInNewAct.LEVERAGE_SOURCE);
                                    AnalyticsTracker.logEvent(getActivity(), "deposit_low_equity_trade");
                                }

                                @Override
                                public void onNegative() {
                                    AnalyticsTracker.logEvent(getActivity(), "later_low_equity_trade");
                                }
                            }).show();
                } else {
                    DialogHelper.createNewStyleConfirmDialog(getActivity(), getString(R.string.s2_238), getString(R.string.s2_239),
                            getString(R.string.s4_41), getString(R.string.s2_237),
                            new DialogHelper.DialogActionCallback() {
                                @Override
                                public void onPositive(Object data) {
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .remove(LeverageOrderConfirmFragment.this).commit();
                                    AddSimulationAmountAct.start(getActivity());
                                    AnalyticsTracker.logEvent(getActivity(), "topup_underfunded_dialog_demo_leverage");
                                }

                                @Override
                                public void onNegative() {
                                    AnalyticsTracker.logEvent(getActivity(), "later_low_equity_demo_trade");
                                }
                            }).show();
                }
            } else if ("10071".equals(result.getErrorCode())) {
                // Shows the server's error text, and its positive action opens customer service.
                DialogHelper.createSimpleAuthenticationGuideDialog(getActivity(), result.getErrorInfo(),
                        getString(R.string.s2_158), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object data) {
                                OnLineHelper.getInstance().openCustomerService((BaseActivity) getActivity());
                            }

                            @Override
                            public void onNegative() {
                            }
                        }).show();
            } else if ("31000".equals(result.getErrorCode()) || "31001".equals(result.getErrorCode()) ||
                    "31002".equals(result.getErrorCode()) || "31003".equals(result.getErrorCode())) {
                // All four codes share one dialog. The positive action then branches on the code
                // again to open a different verification screen, or the review screen in its
                // passed or pending state.
                DialogHelper.createSimpleAuthenticationGuideDialog(getActivity(), result.getErrorInfo(),
                        getString(R.string.s5_73), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object data) {
                                if ("31000".equals(result.getErrorCode())) {
                                    FVPorFirstAct.start(getActivity());
                                } else if ("31001".equals(result.getErrorCode())) {
                                    FvProfileReviewAct.start(getActivity(), CardVerifyInfo.STATUS_PASSED);
                                } else if ("31002".equals(result.getErrorCode())) {
                                    FVPoiFirstAct.start(getActivity());
                                } else if ("31003".equals(result.getErrorCode())) {
                                    FvProfileReviewAct.start(getActivity(), CardVerifyInfo.STATUS_PENDING);
                                }
                            }

                            @Override
                            public void onNegative() {
                            }
                        }).show();
            } else if ("50054".equals(result.getErrorCode())) {
                // Logs the show, support and later events around a dialog whose positive action
                // also opens customer service.
                AnalyticsTracker.logEvent(getContext(), "trade_id_limit_popup_show");
                DialogHelper.createAuthenticationGuideDialog(getActivity(), result.getErrorInfo(),
                        getString(R.string.s2_158),
                        getString(R.string.s4_41),
                        new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object data) {
                                OnLineHelper.getInstance().openCustomerService((BaseActivity) getActivity());
                                AnalyticsTracker.logEvent(getContext(), "trade_id_limit_popup_spt");
                            }

                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(getContext(), "trade_id_limit_popup_later");
                            }
                        }
                ).show();
            } else {
                // Any other error code falls through to a toast of the server's error text.
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * The bundle must hold "leverageTradeProduct", "type" (int), "amount" (String), "stopProfit"
     * and "stopLoss" (double); the order also takes "simulation" (int) and "leverageRatio". onCreateView unboxes the numbers, so a missing or differently typed
     * value throws.
     */
    public static LeverageOrderConfirmFragment newInstance(Bundle params) {
        // Keeps the bundle as fragment arguments so onCreateView and the click handlers can read
        // it later.
        LeverageOrderConfirmFragment fragment = new LeverageOrderConfirmFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context, so a null container would throw here.
        View mView = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_leverage_order_confirm, container, false);
        // Guarded so a view created again for the same instance does not register with EventBus a
        // second time. onDestroy, not onDestroyView, undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundles = getArguments();
        // Fields are read with casts on Bundle.get, so each key must hold exactly the documented
        // type.
        product = (LeverageTradeProduct) bundles.get("leverageTradeProduct");
        orderType = (int) bundles.get("type");
        amount = (String) bundles.get("amount");
        stopProfit = (double) bundles.get("stopProfit");
        stopLoss =  (double)  bundles.get("stopLoss");
        observeViewModel();
        // bindViews comes after observeViewModel and after the fields are set, because its click
        // handler and the socket subscription use all of them.
        bindViews(mView);

        return mView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister is wrapped so a failure while tearing down is only printed and does not
        // break onDestroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this for every OptionalResponseHolder posted while the fragment is
     * registered. Views are only touched after switching to the UI thread.
     */
    public void onEvent(final OptionalResponseHolder holder) {
        // Without a product there is nothing to match quotes against or resubscribe with.
        if (product == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (holder == null) {
                    return;
                }
                NettyResponse<Optional> nettyResponse = holder.getResponse();
                if (nettyResponse == null) {
                    return;
                }
                if ("connect".equals(nettyResponse.getType())) {
                    // After the socket reconnects, the product's quote subscription is sent again,
                    // because the earlier one from bindViews does not carry over.
                    SocketManager.getInstance(getActivity()).sendOptional(product.getOptional4OptionTrade());
                } else if ("TYPE_NORES_EXTRATIME".equals(nettyResponse.getType()) ||
                        "RECIVE_HEART".equals(nettyResponse.getType())) {
                    // Timeout and heartbeat messages carry no quote and are ignored.
                    return;
                } else if ("qp".equals(nettyResponse.getType())) {
                    Optional optional = nettyResponse.getData();
                    if (optional == null) {
                        return;
                    }
                    // A quote is only applied when its type equals the product's exchange code and
                    // its product code equals the product's quotation code.
                    if (product != null && product.getExcode() != null && product.getQuotationCode() != null
                            && product.getExcode().equals(optional.getType())
                            && product.getQuotationCode().equals(optional.getProductCode())) {
                        // Mirrors the side choice in bindViews: side 2 takes the buy-one quote,
                        // any other side takes the sell-one quote. Both price views get the same
                        // value.
                        if (orderType == 2) {
                            floatingPriceView.setText(optional.getBuyone());
                            buyOrSellPriceView.setText(optional.getBuyone());
                        } else {
                            floatingPriceView.setText(optional.getSellone());
                            buyOrSellPriceView.setText(optional.getSellone());
                        }
                        floatingPointView.setText(optional.getMp());
                        // The stop dialog's floating price is always the sell quote, whatever the order side; its bars
                        // read the side's quote.
                        if(stopPointDialog!=null) stopPointDialog.updateQuote(optional.getSellone(),optional.getMp());
                        // The dialog also gets the whole quote with the order side, so its values
                        // follow the same live data as this panel.
                        if(stopPointDialog!=null) stopPointDialog.onQuoteUpdate(optional,orderType,false,1);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the app's chosen language to the activity's base context each time the panel
        // resumes.
        LanguageUtils2.applyLanguage(getActivity().getBaseContext());
    }

}
