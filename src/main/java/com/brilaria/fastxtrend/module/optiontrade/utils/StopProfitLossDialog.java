/*
 * Lets the user set take-profit and stop-loss, either on an open leverage order or on a leverage
 * product before its order exists, through two seek bars driven by SeekBarUtilV5. The constructor
 * sizes the window; when a trade object is given, initViews fills the header and converts the
 * object's stored stop values into bar percentages through applyStopPoints. While the dialog is
 * open, onQuoteUpdate and updateQuote refresh prices and labels from live quotes. Confirm passes
 * the bar values to the UpdateListener, plus, for orders, profit and loss as percent of the
 * invested amount. That listener must be set before confirm is pressed, and show must be called
 * explicitly.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.logging.DebugLog;
import com.common.lib.language.AppButton;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.entity.trade.TradeCommonObj;
import com.brilaria.fastxtrend.module.optiontrade.fragment.LeverageTradeFragment;
import com.brilaria.fastxtrend.module.optiontrade.view.SeekBarUtilV5;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

/**
 * 止盈止损
 */
public class StopProfitLossDialog {
    /**
     * Tag for the DebugLog line written by applyStopPoints.
     */
    private static final String LOG_TAG = "j1";
    /**
     * Product ids starting with this prefix get fixed stop limits written onto the order in
     * initViews.
     */
    private static final String PRODUCT_ID_PREFIX = "LEV_";
    View typeLayout;
    AppButton positiveButton ;
    AppButton negativeButton ;
    /**
     * 2 means the buy side (green triangle, buy quote); any other value is handled as sell.
     */
    int buyType = 2 ;
    BaseActivity activity ;
    Dialog dialog ;
    ImageView closeView ;
    TextView productNameText ;
    TextView mpText ;
    TextView typeText ;
    TextView floatingText ;
    TextView bugPriceText ; // 约定价格
    ImageView typeImage;
    SeekBarUtilV5.StopProfitLossSeekBar stopProfitLossSeekBar ;
    /**
     * Holds the bars' current point values, which the confirm handler and the text getters read
     * back.
     */
    SeekBarUtilV5 seekBarUtil ;
    TradeCommonObj tradeObj ;
    /**
     * Null until setUpdateListener is called; onConfirmClick calls it without a check.
     */
    UpdateListener updateListener ;
    /**
     * Used only for products: when not null it replaces LeverageTradeFragment.leverageOf(product)
     * in the point value formula.
     */
    String leverage ;
    /**
     * Passes a null leverage, so products fall back to their own leverage.
     */
    public StopProfitLossDialog(BaseActivity activity, TradeCommonObj tradeObj, int type, int mount, boolean isQuan){
        this(activity, tradeObj, type, mount, isQuan, null);
    }

    /** leverage: the leverage a product's order goes at (null: the product's first, the page's). */
    public StopProfitLossDialog(BaseActivity activity, TradeCommonObj tradeObj, int type, int mount, boolean isQuan, String leverage){
        this.activity = activity ;
        this.leverage = leverage ;
        this.tradeObj = tradeObj ;
        dialog = new Dialog(activity,R.style.dialog_trade) ;
        dialog.setContentView(R.layout.dialog_create_stoploss_profit);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) activity.getResources().getDimension(R.dimen.margin_400dp);
        p.height = (int) activity.getResources().getDimension(R.dimen.margin_311dp);
        this.buyType = type ;
        // With no trade object the window is sized but no view is bound or wired; onQuoteUpdate
        // then does nothing, because it checks tradeObj.
        if(tradeObj == null) return ;

        initViews(mount, isQuan) ;
    }

    public void initViews(int mount, boolean isQuan){
        productNameText = (TextView)dialog.findViewById(R.id.tv_product_name);
        floatingText = (TextView)dialog.findViewById(R.id.tv_floating);
        mpText = (TextView)dialog.findViewById(R.id.tv_mp);
        typeText = (TextView)dialog.findViewById(R.id.tv_type);
        bugPriceText = (TextView)dialog.findViewById(R.id.tv_bug_price);
        typeImage = (ImageView)dialog.findViewById(R.id.iv_type);
        typeLayout = dialog.findViewById(R.id.ll_type);
        positiveButton = (AppButton) dialog.findViewById(R.id.btnPos);
        negativeButton = (AppButton) dialog.findViewById(R.id.btnNeg);
        closeView = (ImageView)dialog.findViewById(R.id.gobackView);

        //按钮点击事件
        closeView.setOnClickListener(view -> onCloseClick(view));
        negativeButton.setOnClickListener(view -> onCancelClick(view));
        positiveButton.setOnClickListener(view -> onConfirmClick(view));

        stopProfitLossSeekBar = (SeekBarUtilV5.StopProfitLossSeekBar)dialog.findViewById(R.id.stopProfitLossSeekBar);
        seekBarUtil = new SeekBarUtilV5(stopProfitLossSeekBar); // 控制进度条逻辑
        // The buy count must reach the bar helper before any labels or bars are bound below.
        seekBarUtil.setBuyCount(mount);

        if (tradeObj instanceof LeverageTradeOrder) {
            LeverageTradeOrder order = (LeverageTradeOrder) tradeObj;
            // Both branches start the labels from the order's create price; they differ only in
            // icon, text, colour and which live quote is shown.
            if (buyType == 2) {
                seekBarUtil.updateLabels(order, order.getCreatePrice(), buyType);
                typeImage.setImageResource(R.mipmap.green_triangle_v1);
                typeText.setText(activity.getString(R.string.s2_11));
                floatingText.setText(order.getBuy());
                typeText.setTextColor(activity.getResources().getColor(R.color.color_00be7c));
                bugPriceText.setText(order.getCreatePrice());
            } else {
                seekBarUtil.updateLabels(order, order.getCreatePrice(), buyType);
                typeText.setText(activity.getString(R.string.s2_12));
                typeText.setTextColor(activity.getResources().getColor(R.color.color_FF4063));
                typeImage.setImageResource(R.mipmap.red_triangle_v1);
                floatingText.setText(order.getSell());
                bugPriceText.setText(order.getCreatePrice());
            }
            stopProfitLossSeekBar.setBalance(order);
            productNameText.setText(order.getProductName());
            // A minus sign anywhere in the string selects the loss colour: "-1.2" gets
            // color_opt_lt, while "0.5" gets color_opt_gt.
            if (order.getMp().contains("-")) {
                mpText.setTextColor(activity.getResources().getColor(R.color.color_opt_lt));
            } else {
                mpText.setTextColor(activity.getResources().getColor(R.color.color_opt_gt));
            }
            // The two empty strings fill the first two placeholders of s2_175, leaving mp as the
            // third.
            mpText.setText(activity.getString(R.string.s2_175, "", "", order.getMp()));

            // These limits must be written before applyStopPoints below reads getMaxStopProfit and
            // getMaxStopLoss, so for these products the bars run up to 200 whatever the server
            // sent.
            if (order.getProductId().startsWith(PRODUCT_ID_PREFIX)) { //杠杆商品
                order.setOneHundredStopLoss(100);
                order.setOneHundredStopProfit(100);
                order.setMinStopProfit(20);
                order.setMinStopLoss(20);
                order.setMaxStopLoss(200);
                order.setMaxStopProfit(200);
            }

            // Stored ratios are fractions and are scaled by 100 for the bars: a stop profit ratio
            // of "0.5" becomes 50.
            double stopProfit = DecimalUtils.parseAmount(order.getStopProfitRatio()) ;
            double stopLoss = DecimalUtils.parseAmount(order.getStopLossRatio()) ;
            //点子价值
            order.setPointValue(DecimalUtils.parseAmount(order.getPointPl()));
            // 本金
            order.setInvestmentAmount(DecimalUtils.parseAmount(order.getBuyMoney()));
            // Point value and investment are written first so they are already on the order when
            // the bars are bound here.
            applyStopPoints(order, stopProfit * 100, stopLoss * 100, order.getMaxStopProfit(), order.getMaxStopLoss());
        } else if (tradeObj instanceof LeverageTradeProduct) {
            // A product before its order (no open price yet): its bars start at the side's quote, it puts in its
            // price (the amount) and a point is one price step, worth what the amount panel values it at: the step of the
            // amount's volume at the leverage the order goes at (amount x leverage / sell). onQuoteUpdate then keeps the
            // bars on the quote.
            LeverageTradeProduct product = (LeverageTradeProduct) tradeObj;
            String price = buyType == 2 ? product.getBuy() : product.getSell();
            typeImage.setImageResource(buyType == 2 ? R.mipmap.green_triangle_v1 : R.mipmap.red_triangle_v1);
            typeText.setText(activity.getString(buyType == 2 ? R.string.s2_11 : R.string.s2_12));
            typeText.setTextColor(activity.getResources().getColor(buyType == 2 ? R.color.color_00be7c : R.color.color_FF4063));
            floatingText.setText(price);
            ((View) bugPriceText.getParent()).setVisibility(View.GONE);
            productNameText.setText(product.getName());
            mpText.setText(activity.getString(R.string.s2_175, "", "", product.getMp()));
            // Point value = amount × leverage × pointStep × calculatePoint ÷ sell quote, using the
            // sell quote on both sides. For example, amount 100, leverage 10, step 0.01,
            // calculatePoint 1 and sell 2000 give 0.005.
            product.setPointValue(DecimalUtils.parseAmount(product.getPrice()) * DecimalUtils.parseAmount(leverage != null ? leverage : LeverageTradeFragment.leverageOf(product))
                    * product.getPointStep() * product.getCalculatePoint() / DecimalUtils.parseAmount(product.getSell()));
            product.setInvestmentAmount(DecimalUtils.parseAmount(product.getPrice()));
            // The bars count in percent of the amount, the product keeps the points its order sends.
            double profitPoint = product.getStopProfitPoint();
            double lossPoint = product.getStopLossPoint();
            // Percent of the amount that one point is worth: with point value 0.005 and amount 100
            // it is 0.005, so 200 stop points map to a 1 % bar position.
            double percent = product.getPointValue() * 100 / product.getInvestmentAmount();
            applyStopPoints(product, profitPoint * percent, lossPoint * percent, product.getMaxStopProfit(), product.getMaxStopLoss());
            // applyStopPoints wrote percentages onto the product; these lines restore the raw
            // points, so calling initViews again does not compound the conversion.
            product.setStopProfitPoint(profitPoint);
            product.setStopLossPoint(lossPoint);
            // Labels are updated after the bars are bound, starting from the chosen side's live
            // quote.
            seekBarUtil.updateLabels(product, price, buyType);
        }
    }

    /**
     * Dismisses only a showing dialog, but logs the event in every case.
     */
    private void onCloseClick(final View view){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        AnalyticsTracker.logEvent(activity, "hold_tpsl_popup_x");
    }

    private void onCancelClick(View view) {

        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        AnalyticsTracker.logEvent(activity, "hold_tpsl_popup_cancel");
    }

    /**
     * spMoney and slMoney stay 0 for products and for orders whose buy money is exactly the string
     * "0". Example: 30 profit points on buy money 200 gives 30 ÷ 200 × 100 = 15.
     */
    private void onConfirmClick(View view) {

        double spMoney=0d;
        double slMoney=0d;
        if(tradeObj instanceof  LeverageTradeOrder && !"0".equals(((LeverageTradeOrder) tradeObj).getBuyMoney())){
            double profitRatio = seekBarUtil.getProfitPoints()/ DecimalUtils.parseAmount(((LeverageTradeOrder) tradeObj).getBuyMoney()) ;
            spMoney = profitRatio * 100 ;

            double lossRatio = seekBarUtil.getLossPoints()/ DecimalUtils.parseAmount(((LeverageTradeOrder) tradeObj).getBuyMoney()) ;
            slMoney = lossRatio * 100 ;
        }

        // Argument order must match UpdateListener.onUpdate; the second and fifth arguments carry
        // bar points, not ratios.
        updateListener.onUpdate(seekBarUtil.getProfitPointValue(), seekBarUtil.getProfitPoints(), seekBarUtil.getMaxProfitPoint(),
                seekBarUtil.getLossPointValue(), seekBarUtil.getLossPoints(), seekBarUtil.getMaxLossPoint(),spMoney,slMoney);

        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        AnalyticsTracker.logEvent(activity, "hold_tpsl_popup_comfire");
    }

    /**
     * Maximums and the coupon flag are set before binding, and the stop points written onto the
     * trade object are what bindProfitBar and bindLossBar receive. The coupon flag is cleared only
     * for orders, so products keep whatever the helper already held.
     */
    public void applyStopPoints(final TradeCommonObj order, double spRatio, double slRatio, double maxSpRatio, double maxSlRatio) {
        DebugLog.info(LOG_TAG, "止盈止损 profitPoint:" + spRatio + " -lossPoint:" + slRatio + "-profitMax:" + maxSpRatio + "-lossMax：" + maxSlRatio);
        seekBarUtil.setMaxProfitPoint(maxSpRatio);
        seekBarUtil.setMaxLossPoint(maxSlRatio);
        order.setStopProfitPoint(spRatio);
        order.setStopLossPoint(slRatio);
        if (tradeObj instanceof LeverageTradeOrder) {
            seekBarUtil.setCoupon(false);
        }
        seekBarUtil.bindProfitBar(order);
        seekBarUtil.bindLossBar(order);
    }

    /**
     * buyType and the buy count update on every call. Prices and labels change only when the
     * quote's product code matches the order's code or the product's contract. Both quotes are
     * stored on the object, and labels use the buy quote for type 2 and the sell quote otherwise.
     */
    public void onQuoteUpdate(final Optional optional, int type, boolean isQuan, int mount){
        if(optional != null&& tradeObj != null ){
            buyType = type ;
            seekBarUtil.setBuyCount(mount);
            if(tradeObj instanceof LeverageTradeOrder){
                if(optional.getProductCode().equals(((LeverageTradeOrder) tradeObj).getCode())){
                    ((LeverageTradeOrder) tradeObj).setSell(optional.getSellone());
                    ((LeverageTradeOrder) tradeObj).setBuy(optional.getBuyone());
                    if (type == 2) {
                        seekBarUtil.updateLabels(tradeObj,optional.getBuyone(),type);
                    } else {
                        seekBarUtil.updateLabels(tradeObj,optional.getSellone(),type);
                    }
                }
            }else if(tradeObj instanceof LeverageTradeProduct){
                if(optional.getProductCode().equals(((LeverageTradeProduct) tradeObj).getContract())){
                    ((LeverageTradeProduct) tradeObj).setSell(optional.getSellone());
                    ((LeverageTradeProduct) tradeObj).setBuy(optional.getBuyone());
                    if (type == 2) {
                        seekBarUtil.updateLabels(tradeObj,optional.getBuyone(),type);
                    } else {
                        seekBarUtil.updateLabels(tradeObj,optional.getSellone(),type);
                    }
                }
            }
        }
    }
    /**
     * Ignored while the dialog is hidden; applies the same minus-sign colour rule as initViews
     * before writing mp and the live price.
     */
    public void updateQuote(String fact,String mp){
        if(dialog.isShowing()){
            if(mp.contains("-")){
                mpText.setTextColor(activity.getResources().getColor(R.color.color_opt_lt));
            }else {
                mpText.setTextColor(activity.getResources().getColor(R.color.color_opt_gt));
            }
            mpText.setText(activity.getString(R.string.s2_175,"","",mp));
            floatingText.setText(fact);
        }
    }

    /**
     * Same WindowUtils sequence around show as the other dialogs in this package.
     */
    public void show(){
        WindowUtils.beforeShow(dialog.getWindow());
        dialog.show();
        WindowUtils.afterShow(dialog.getWindow()) ;
        WindowUtils.finishShow(dialog.getWindow()) ;
    }
    /**
     * Both text getters read straight from the bar helper, so they reflect the current bar
     * positions.
     */
    public String getStopProfitText(){
       return seekBarUtil.getProfitPointText();
    }
    public String getStopLossText(){
        return seekBarUtil.getLossPointText();
    }
    public void setUpdateListener(UpdateListener doUpdatePL){
         updateListener = doUpdatePL ;
    }
    /**
     * Receives, in order: profit text, profit points, max profit, loss text, loss points, max
     * loss, then the profit and loss as percent of the invested amount (0 for products).
     */
    public interface UpdateListener{
        void onUpdate(String profitText,double profitRate,double maxProfit,String lossText,double lessRate,double maxLoss,double spMoney,double slMoney) ;
    }

}
