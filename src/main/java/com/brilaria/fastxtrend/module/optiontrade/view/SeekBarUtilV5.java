/*
 * Drives a pair of stop-loss and take-profit seek bars. The nested StopProfitLossSeekBar view
 * inflates the layout and handles the plus and minus buttons, and building SeekBarUtilV5 from it
 * copies its view references and links the two together. bindLossBar and bindProfitBar size each
 * bar from the product's limits, place the thumb at the product's current stop point and attach
 * change listeners. Progress becomes an amount through progressToMoney, an amount becomes whole
 * points through moneyToPoints, and a point count becomes progress again through moneyToProgress.
 * After each change the percentage, point, amount and target-price texts are rewritten and all
 * values go to the TpslChangeListener; refresh reuses the price and buy type that only
 * updateLabels stores.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.logging.DebugLog;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.entity.trade.TradeCommonObj;
import com.brilaria.fastxtrend.entity.trade.TradeOrder;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

public class SeekBarUtilV5 {

    public static final boolean DEBUG = false;


    public static final int MODE_LOSS = 0;
    public static final int MODE_PROFIT = 1;
    /**
     * 当前合约
     */
    private TradeCommonObj product;

    /**
     * 当前止损点数
     */
    private double lossAmount;
    /**
     * 当前止盈点数
     */
    private double profitAmount;

    /**
     * Point ceilings used as bar maxima: applyTypedValue raises them when a typed value is larger,
     * and the bind methods prefer a positive preset value here over the product's range.
     */
    private double maxProfitPoint;
    private double maxProfitAmount;
    private double maxLossPoint;
    private double maxLossAmount;

    /**
     * When true, every progress conversion and both bar sizings use the credit minimums
     * (getCreditMinStopLoss/getCreditMinStopProfit) in place of the regular minimums.
     */
    private boolean coupon;

    /**
     * 当前价格  用于计算止损(止盈)点
     */
    private String price;


    /**
     * 购买数量
     */
    private int buyCount = 1;
    /**
     * 买入类型
     */
    private int buyType;

    /**
     * 是否使用代金券
     */
    private boolean useVoucher = false;

    /**
     * 显示当前止损金额
     */
    private TextView lossAmountText;
    /**
     * 显示当前止盈金额
     */
    private TextView profitAmountText;

    /**
     * 显示当前止盈价
     */
    private TextView profitPriceText;
    /**
     * 显示当前止损价
     */
    private TextView lossPriceText;

    /**
     * Hold the point counts; applyTypedValue parses them and updateValueText overwrites them from
     * the bar progress.
     */
    private TextView lossPointText;
    private TextView profitPointText;

    /**
     * Progress 0 means no stop is set, and progress 1 corresponds to the side's minimum stop.
     */
    private PipsSeekBar2 lossSeekBar;
    private PipsSeekBar2 profitSeekBar;

    /**
     * Percentage labels written by updateMoneyLabel and read back through getLossMoneyText and
     * getProfitMoneyText.
     */
    private TextView lossMoneyText;
    private TextView profitMoneyText;

    private ImageView lossLessButton;
    private ImageView lossAddButton;
    private ImageView profitLessButton;
    private ImageView profitAddButton;
    // 是否编辑过
    boolean lossEdited;
    /**
     * While a side's flag is set, updateLabels leaves that side's amount and price texts
     * unchanged; applyTypedValue and the bar listeners clear it before recomputing.
     */
    boolean profitEdited;

    TpslChangeListener progressListener;

    /**
     * Takes the views the bar already found, except the two percentage labels, which it looks up
     * by id and also hands to the seek bars through setLabelView. Setting bar.util last lets the
     * bar's setBalance and setWallet route typed values back into this instance.
     */
    public SeekBarUtilV5(StopProfitLossSeekBar bar){
        lossAmountText = bar.lossAmountText;
        profitAmountText = bar.profitAmountText;
        profitPriceText = bar.profitPriceText;
        lossPriceText = bar.lossPriceText;
        lossPointText = bar.lossPointText;
        profitPointText = bar.profitPointText;
        profitLessButton = bar.profitLessButton;
        profitAddButton = bar.profitAddButton;
        lossLessButton = bar.lossLessButton;
        lossAddButton = bar.lossAddButton;
        lossMoneyText = bar.findViewById(R.id.tv_zhisunMoney);
        profitMoneyText = bar.findViewById(R.id.tv_zhiyingMoney);
        lossSeekBar = bar.lossSeekBar;
        profitSeekBar = bar.profitSeekBar;

        lossSeekBar.setLabelView(lossMoneyText);
        profitSeekBar.setLabelView(profitMoneyText);
        bar.util = this;
    }


    /**
     * Turns the point count typed into one of the two point texts into a bar position. Text that
     * fails to parse becomes 0, and only the profit side first maps empty text to "0". A value
     * above the current ceiling widens the bar first so the new progress fits its range;
     * moneyToProgress then converts it, e.g. 25 points with a minimum of 10 and a move point of 1
     * gives ceil(15 + 1) = 16. With no product bound, only the edit flag is cleared.
     */
    private void applyTypedValue(TextView et){
        if (et == lossPointText){
            lossEdited = false;
            int value = 0;
            try {
                value = Integer.parseInt(et.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (product != null) {
                if (value > maxLossPoint) {
                    updateLossBarMax(value);
                }
                lossSeekBar.setProgress(moneyToProgress(value, product, false));
                refresh(product);
            }
        }else if (et == profitPointText){
            profitEdited = false;
            int value = 0;
            try {
                value = Integer.parseInt(NumberUtils.defaultIfEmpty(et.getText().toString(), "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (product != null) {
                if (value > maxProfitPoint) {
                    updateProfitBarMax(value);
                }
                profitSeekBar.setProgress(moneyToProgress(value, product, true));
                refresh(product);
            }
        }
    }


    /**
     * 更新百分比标签
     */
    private void updateMoneyLabel(TextView view, SeekBar bar, boolean profit) {

        // Progress 0 means no stop: the minus button turns grey, the stored point count resets to
        // 0 and the label shows --%.
        if (bar.getProgress() == 0) {
            if (profit) {
                profitLessButton.setImageResource(R.mipmap.trade_ic_stop_loss_sub_grey);
                profitAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add);
                profitAmount = 0;
            } else {
                lossLessButton.setImageResource(R.mipmap.trade_ic_stop_loss_sub_grey);
                lossAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add);
                lossAmount = 0;
            }

            view.setText("--%");
        } else {
            double amount = progressToMoney(product, bar, profit);
            // The point count, not the amount, is what gets stored in profitAmount or lossAmount.
            double point = moneyToPoints(amount, product, buyCount);
            String s = "0";
            if (profit) {
                profitAmount = point;
                // The plus button turns grey once the amount reaches investment * maxStop / 100,
                // e.g. 200 * 50 / 100 = 100.
                if (amount >= product.getInvestmentAmount() * product.getMaxStopProfit() / 100) {
                    profitAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add_grey);
                } else {
                    profitAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add);
                }
                profitLessButton.setImageResource(R.mipmap.trade_ic_stop_loss_sub);
                // The label is the amount as a share of the investment, e.g. 28 on 200 gives
                // 14.00, trimmed to 14%.
                s = DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(amount / product.getInvestmentAmount() * 100, 2)) + "%";
            } else {
                lossAmount = point;
                if (amount >= product.getInvestmentAmount() * product.getMaxStopLoss() / 100) {
                    lossAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add_grey);
                } else {
                    lossAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add);
                }
                lossLessButton.setImageResource(R.mipmap.trade_ic_stop_loss_sub);
                s = DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(amount / product.getInvestmentAmount() * 100, 2)) + "%";
            }
            DecimalUtils.formatAmountByMode(String.valueOf(amount));
            AppSettings.getInstance().getCurrentMode();
            view.setText(s);
        }
    }


    /**
     * 计算点差
     * @param defaultPrice 默认价格
     * @param price 输入的价格
     * @param isBuyType 买入类型
     * @param isProfit 是否止盈
     */
    public static int calcPointDiff(TradeCommonObj product,String defaultPrice, String price, int isBuyType, boolean isProfit){
        // For buy type 2 take-profit, or a stop-loss with any other buy type, the difference is
        // price minus defaultPrice; the other two cases reverse it. It is then divided by
        // getCalPointStep and cut to an int, e.g. 1.2050 against 1.2000 with a step of 0.0001
        // gives 50 for buy type 2 take-profit and -50 for buy type 2 stop-loss. Any parse or
        // arithmetic exception returns 0.
        double diffPrice = 0 ;

        try {
            if(isBuyType == 2 && isProfit || isBuyType != 2 && !isProfit){
                diffPrice = DecimalUtils.subtract2(Double.parseDouble(price), Double.parseDouble(defaultPrice));
            }else{
                diffPrice = DecimalUtils.subtract2(Double.parseDouble(defaultPrice), Double.parseDouble(price));
            }
            diffPrice = DecimalUtils.divide2(diffPrice,product.getCalPointStep());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return  (int) diffPrice;
    }

    /**
     * 计算点差 最大最小的差值/目标价格
     * @param defaultPrice 默认价格
     * @param isBuyType 买入类型
     * @param isProfit 是否止盈
     */
    public static String formatPriceDiff(TradeCommonObj product,String defaultPrice, double point, int isBuyType, boolean isProfit){
        // Inverse of calcPointDiff: the point count times getCalPointStep is added to defaultPrice
        // in the two cases where calcPointDiff subtracts defaultPrice, and subtracted otherwise.
        // Zero points return "-", and any exception returns null.
        double diffPrice = 0 ;
        String formatDiffPrice = "";
        if(point == 0){
            return  "-";
        }
        try {
            DebugLog.debug("Log","点差： 当前价："+defaultPrice+" -- 点realPoint："+point+" pointStep:"+
                    product.getPointStep()+" =calculatePoint:"+product.getCalculatePoint());
            diffPrice = DecimalUtils.multiply2(product.getCalPointStep(),point);
            DebugLog.info("Log", "点差： diff：" + diffPrice+ "  -product.getCalPointStep():"+product.getCalPointStep());
            // Example: defaultPrice 1.2000, 50 points and a step of 0.0001 give 1.2050 for buy
            // type 2 take-profit and 1.1950 for buy type 2 stop-loss.
            if(isBuyType == 2 && isProfit || isBuyType != 2 && !isProfit){
                diffPrice = DecimalUtils.add2(Double.parseDouble(defaultPrice),diffPrice);
            }else{
                diffPrice = DecimalUtils.subtract2(Double.parseDouble(defaultPrice), diffPrice);
            }
            //设置显示的小数位
            int toScale = 0;
            if (product instanceof TradeProduct) {
                toScale = DecimalUtils.countDecimalPlacesOfString(((TradeProduct) product).getSell());
            }else if(product instanceof LeverageTradeOrder){
                toScale = DecimalUtils.countDecimalPlacesOfString(((LeverageTradeOrder) product).getCreatePrice());
            }else if(product instanceof LeverageTradeProduct){
                toScale = DecimalUtils.countDecimalPlacesOfString(((LeverageTradeProduct) product).getSell());
            }else if(product instanceof TradeOrder){
                toScale = DecimalUtils.countDecimalPlacesOfString(((TradeOrder) product).getCreatePrice());
            }else {
                return String.valueOf(diffPrice);
            }
            DebugLog.debug("Log", "点差："+diffPrice+" --实时价格："+toScale);
            formatDiffPrice = DecimalUtils.formatWithPrecision(diffPrice,toScale);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return  formatDiffPrice;
    }

    /**
     * 获取最小移动点的刻度
     */
    public static int getPointScale(TradeCommonObj commonObj){
        // Returns 10 raised to the number of decimal places in the minimum move point, e.g. 0.01
        // gives 100; a whole-number move point or a null object gives 1.
        if(commonObj == null){
            return 1;
        }
        int pointScale = 1 ;

        int count = DecimalUtils.countDecimalPlaces(commonObj.getMinMovePoint());
        if(count != 0){
            pointScale = (int) Math.pow(10,count);
        }

        return pointScale;
    }

    /**
     * 进度改变-更新点数显示
     */
    public  void updateValueText(TradeCommonObj product,SeekBar bar,  TextView pointText, TextView moneyText, boolean profit) {
        // Rewrites the point text from the bar's progress and then refreshes every label through
        // refresh. The point count here is computed for one lot, while updateLabels and the point
        // getters divide by the stored buyCount.
        if (product == null) {
            return;
        }
        if (bar.getProgress() == 0) {
            pointText.setText(R.string.seekbar_util_empty);
        } else {
            double money = progressToMoney(product, bar, profit);
            double point = moneyToPoints(money, product, 1);
            String txt = DecimalUtils.formatPlain(point);
            pointText.setText(txt);
        }
        refresh(product);
    }

    /**
     * Counts the minimum moves between the side's minimum and the new ceiling. Both operands are
     * multiplied by the point scale before dividing, which leaves the ratio unchanged. Example:
     * ceiling 100, minimum 10, move point 0.5 and scale 10 give floor(900 / 5) + 1 = 181; the +1
     * keeps progress 0 free to mean no stop. A product must already be stored.
     */
    public void updateLossBarMax(double maxStopLoss) {
        this.maxLossPoint = maxStopLoss;
        lossSeekBar.setMax((int) Math.floor(
                DecimalUtils.divide2(
                DecimalUtils.multiply2((maxStopLoss - (coupon ?
                                product.getCreditMinStopLoss() :
                                product.getMinStopLoss())),
                        getPointScale(product)),
                DecimalUtils.multiply2(product.getMinMovePoint(), getPointScale(product))
              )
            )+1);
    }

    /**
     * Same sizing as updateLossBarMax with the take-profit minimum, e.g. ceiling 50, minimum 5 and
     * move point 1 give a max of floor(45) + 1 = 46.
     */
    public void updateProfitBarMax(double maxStopProfit) {
        this.maxProfitPoint = maxStopProfit;
        int max = (int) Math.floor(DecimalUtils.divide2(
                DecimalUtils.multiply2((maxStopProfit - (coupon ?
                                product.getCreditMinStopProfit() :
                                product.getMinStopProfit())),
                        getPointScale(product))
                ,
                DecimalUtils.multiply2(product.getMinMovePoint(), getPointScale(product))
                ))+1;
        profitSeekBar.setMax(max);
    }


    /**
     * 更新标签
     *
     * @param defaultPrice 当前价格
     */
    public void updateLabels(TradeCommonObj product,String defaultPrice, int buyType) {
        // Stores product, price and buy type so later refresh calls reuse them.
        if (product == null) {
            return;
        }

        this.product = product;
        this.price = defaultPrice;
        this.buyType = buyType;

        // With no price, only a side whose bar is above 0 gets the empty placeholder; a side at 0
        // keeps its current text.
        if (StringUtils2.isEmpty(defaultPrice)) {
            if (profitSeekBar.getProgress() > 0){
                profitAmountText.setText(R.string.seekbar_util_empty);
            }
            if (lossSeekBar.getProgress() > 0){
                lossAmountText.setText(R.string.seekbar_util_empty);
            }
        }else {
            if (!profitEdited) {
                double amount = progressToMoney(product, profitSeekBar, true);
                double point = moneyToPoints(amount, product, buyCount);

                // Zero points, which includes progress 0, show the currency symbol with -- and
                // clear the target price rather than deriving a price from zero points.
                if(point == 0){
                    profitAmountText.setText(AppSettings.getInstance().getCurrencySymbol() + " --");
                    profitPriceText.setText(R.string.seekbar_util_empty);
                }else {
                    String profitAmount = AppSettings.getInstance().getCurrencySymbol() + " " + DecimalUtils.formatAmountByMode(String.valueOf(amount));
                    profitAmountText.setText(profitAmount);
                    profitPriceText.setText(formatPriceDiff(product,defaultPrice, point, buyType, true));
                }
            }

            if (!lossEdited) {
                double amount = progressToMoney(product, lossSeekBar, false);
                double point = moneyToPoints(amount, product, buyCount);

                if(point == 0){
                    lossAmountText.setText(AppSettings.getInstance().getCurrencySymbol() + " --");
                    lossPriceText.setText(R.string.seekbar_util_empty);
                }else {
                    String lossAmount = AppSettings.getInstance().getCurrencySymbol() + " " + DecimalUtils.formatAmountByMode(String.valueOf(amount));
                    lossAmountText.setText(lossAmount);
                    lossPriceText.setText(formatPriceDiff(product, defaultPrice, point, buyType, false));
                }
            }
        }

        // The listener is told on every call, also on the no-price path, with amounts as text,
        // whole point counts and the percentage labels after getProfitMoneyText and
        // getLossMoneyText map unset values to --.
        if (progressListener != null) {
            progressListener.onValuesChanged("" + getProfitAmount(), getProfitPoints(), getProfitMoneyText(),
                    "" + getLossAmount(), getLossPoints(),getLossMoneyText());
        }
    }

    /**
     * Maps progress to the side's minimum plus progress - 1, divided by getOneHundredStopLoss and
     * scaled by the investment amount; progress 0 returns 0. Example: minimum 10, progress 5,
     * divisor 100 and investment 200 give (10 + 4) / 100 * 200 = 28.
     */
    public double progressToMoney(TradeCommonObj product, SeekBar bar, boolean profit) {
        int value = bar.getProgress();
        if (value == 0) {
            return 0;
        }
        double min = coupon ? (profit ? product.getCreditMinStopProfit() : product.getCreditMinStopLoss()) : (profit ? product.getMinStopProfit() : product.getMinStopLoss());
        return DecimalUtils.multiply2(DecimalUtils.divide2(min + value - 1 , product.getOneHundredStopLoss()), product.getInvestmentAmount());
    }

    /**
     * Converts a point value to progress: subtract the side's minimum, divide by the minimum move
     * point, add 1 and round up. Example: 25.5 with minimum 10 and move point 1 gives ceil(16.5) =
     * 17. Values below the minimum give 0 or less; the bind methods cap results only at the bar
     * maximum.
     */
    public int moneyToProgress(double money, TradeCommonObj product, boolean profit){
        double minLoss = coupon ? product.getCreditMinStopLoss() : product.getMinStopLoss();

        return  (int) Math.ceil(DecimalUtils.divide2(
                DecimalUtils.subtract2(money,
                        profit ? (coupon ? product.getCreditMinStopProfit() : product.getMinStopProfit()) : minLoss),product.getMinMovePoint())+1);
    }

    /**
     * Maps the unset marker --% and empty text to --, otherwise returns the label as shown.
     */
    public String getLossMoneyText(){
        String text = lossMoneyText.getText().toString();
        if ("--%".equals(text) || StringUtils2.isEmpty(text)){
            return "--";
        }
        return text;
    }
    public String getProfitMoneyText(){
        String text = profitMoneyText.getText().toString();
        if ("--%".equals(text) || StringUtils2.isEmpty(text)){
            return "--";
        }
        return text;
    }

    /**
     * Maps empty text and a lone - to "0" so callers can parse the result; getLossPointText
     * applies the same mapping.
     */
    public String getLossPointValue(){
        String s = lossPointText.getText().toString();
        if (StringUtils2.isEmpty(s)){
            s = "0";
        }
        if("-".equals(s)){
            s = "0";
        }
        return s;
    }

    public String getProfitPointValue(){
        String s = profitPointText.getText().toString();
        if (StringUtils2.isEmpty(s)){
            s = "0";
        }
        if("-".equals(s)){
            s = "0";
        }
        return s;
    }

    public String getLossPointText() {
        String s = lossPointText.getText().toString();
        if (StringUtils2.isEmpty(s)){
            s = "0";
        }
        if("-".equals(s)){
            s = "0";
        }
        return s;
    }

    public String getProfitPointText() {
        String s = profitPointText.getText().toString();
        if (StringUtils2.isEmpty(s)){
            s = "0";
        }
        if("-".equals(s)){
            s = "0";
        }
        return s;
    }

    /**
     * Compound view holding both bars, their buttons and their texts; the SeekBarUtilV5
     * constructor reads these fields directly and fills util.
     */
    public static class StopProfitLossSeekBar extends LinearLayout implements View.OnClickListener {
        TextView profitAmountText;
        TextView lossAmountText;
        PipsSeekBar2 profitSeekBar;
        PipsSeekBar2 lossSeekBar;

        TextView profitPriceText;
        TextView lossPriceText;

        ImageView profitLessButton;
        ImageView profitAddButton;
        ImageView lossLessButton;
        ImageView lossAddButton;

        TextView profitPointText;
        TextView lossPointText;
        /**
         * Nearest ScrollView ancestor, found on attach; stays null if there is none.
         */
        ScrollView scrollParent;

        InputMethodManager inputMethodManager;

        SeekBarUtilV5 util;


        public StopProfitLossSeekBar(Context context) {
            this(context, null);
        }

        public StopProfitLossSeekBar(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * The layout is inflated into this view before the lookups because every child comes from
         * it; all four buttons share this view's onClick.
         */
        public StopProfitLossSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            LayoutInflater.from(getContext()).inflate(R.layout.layout_stop_profit_loss_v5, this);

            lossSeekBar = findViewById(R.id.seekBarZhisun);
            profitSeekBar = findViewById(R.id.seekBarZhiying);
            lossPriceText = (TextView) findViewById(R.id.tv_loss_price);
            lossPointText = (TextView) findViewById(R.id.tv_loss_price_point);
            profitPriceText = (TextView) findViewById(R.id.tv_profit_price);
            profitPointText = (TextView) findViewById(R.id.tv_profit_price_point);
            profitAmountText = findViewById(R.id.tv_profit_amount);
            lossAmountText = findViewById(R.id.tv_loss_amount);
            lossLessButton = findViewById(R.id.btnZhisunLess);
            lossAddButton = findViewById(R.id.btnZhisunAdd);
            profitLessButton = findViewById(R.id.btnZhiyingLess);
            profitAddButton = findViewById(R.id.btnZhiyingAdd);
            // 设置点击事件
            lossLessButton.setOnClickListener(this);
            lossAddButton.setOnClickListener(this);
            profitLessButton.setOnClickListener(this);
            profitAddButton.setOnClickListener(this);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Walks up the parents and stops at the first ScrollView or at the first parent that
            // is not a ViewGroup, such as the window root.
            ViewParent parent = getParent();
            while (parent instanceof ViewGroup){
                if (parent instanceof ScrollView){
                    scrollParent = (ScrollView) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }

        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            // Each button sets the bar's tag to true before moving progress by one step, so the
            // bar listener treats the step as a user change even though setProgress reports
            // fromUser as false.
            int id = v.getId();
            if (id == R.id.btnZhisunLess) {
                AnalyticsTracker.logEvent(v.getContext(), "trade_tpsl_float_sl_icon");
                lossSeekBar.setTag(true);
                lossSeekBar.setProgress(lossSeekBar.getProgress() - 1);
            } else if (id == R.id.btnZhisunAdd) {
                AnalyticsTracker.logEvent(v.getContext(), "trade_tpsl_float_sl_icon");
                lossSeekBar.setTag(true);
                lossSeekBar.setProgress(lossSeekBar.getProgress() + 1);
            } else if (id == R.id.btnZhiyingLess) {
                AnalyticsTracker.logEvent(v.getContext(), "trade_tpsl_float_tp_icon");
                profitSeekBar.setTag(true);
                profitSeekBar.setProgress(profitSeekBar.getProgress() - 1);
            } else if (id == R.id.btnZhiyingAdd) {
                AnalyticsTracker.logEvent(v.getContext(), "trade_tpsl_float_tp_icon");
                profitSeekBar.setTag(true);
                profitSeekBar.setProgress(profitSeekBar.getProgress() + 1);
            }
        }

        /**
         * setBalance returns early while this is true.
         */
        boolean balanceSet;
        public void setBalance(TradeCommonObj product){
            if (product == null){
                return;
            }
            if (balanceSet) {
                return;
            }
            // Loads the product's default stop loss and an empty profit text, then pushes both
            // through applyTypedValue, where the empty profit text becomes 0 points.
            lossPointText.setText(product.getDefaultStopLoss());
            profitPointText.setText("");
            if (util != null) {
                util.applyTypedValue(lossPointText);
                util.applyTypedValue(profitPointText);
            }
        }

        public void setWallet(TradeProduct product){
            // Loads the product's vdsl and vdsp values; with a null product the current texts are
            // applied again unchanged.
            if (product != null){
                lossPointText.setText( product.getVdsl());
                profitPointText.setText( product.getVdsp());
            }
            if (util != null) {
                util.applyTypedValue(lossPointText);
                util.applyTypedValue(profitPointText);
            }
        }
    }

    /**
     * 设置购买手数
     */
    public void setBuyCount(int buyCount) {
        // Takes effect at the next label update; nothing is redrawn here.
        this.buyCount = buyCount;
    }

    /**
     * 设置是否使用优惠券
     */
    public void setCoupon(boolean coupon) {
        // Affects later conversions and bar sizings only; current bar maxima are not recomputed
        // here.
        this.coupon = coupon;
    }

    /**
     * 设置最大可设置的止损金额
     */
    public void setMaxLossAmount(double maxStopLossAmount) {
        this.maxLossAmount = maxStopLossAmount;
    }

    /**
     * 最大止损点
     */
    public void setMaxLossPoint(double maxStopLossPoint){
        // A positive value makes bindLossBar size a non-order bar from it instead of the product's
        // range.
        maxLossPoint = maxStopLossPoint;
    }
    /**
     * 设置最大可设置的止盈金额
     */
    public void setMaxProfitAmount(double maxStopProfitAmount) {
        this.maxProfitAmount = maxStopProfitAmount;
    }

    /**
     * 最大止盈点
     */
    public void setMaxProfitPoint(double maxStopProfitPoint){
        // A positive value makes bindProfitBar size a non-order bar from it instead of the
        // product's range.
        maxProfitPoint = maxStopProfitPoint;
    }


    public void setProgressListener(TpslChangeListener progressListener) {
        // The listener is called at the end of every updateLabels call.
        this.progressListener = progressListener;
    }

    public void setLossPointText(String lossPoint){
        // Only changes the text; the bar position is not derived from it here.
        lossPointText.setText( lossPoint);
    }
    public void setLossAmountText(String lossAmountText){
        this.lossAmountText.setText( lossAmountText);
    }
    public void setProfitPointText(String profitPoint){
        profitPointText.setText( profitPoint);
    }
    public void setProfitAmountText(String profitAmountText){
        this.profitAmountText.setText( profitAmountText);
    }

    /**
     * Sizes the loss bar, places its thumb at the product's stop-loss point, refreshes the labels
     * and then attaches the change listener.
     */
    public void bindLossBar(final TradeCommonObj product){

        if (product == null){
            return;
        }
        this.product = product;

        try {
            // For an order, the ceiling is the first range entry at or above its stop-loss point,
            // or the last entry if none is, raised to the stop-loss point if still lower. Example:
            // range 50, 100, 200 gives 100 for a stop of 80 and 300 for a stop of 300. An empty
            // range starts from the product maximum.
            if (product instanceof TradeOrder){
                double plRange = product.getMaxStopLoss();
                for (String s :product.getStopPlRange()) {
                    plRange = Double.parseDouble(s);
                    if (plRange >= product.getStopLossPoint()) {
                        break;
                    }
                }
                if (plRange < product.getStopLossPoint()) {
                    plRange = product.getStopLossPoint();
                }
                updateLossBarMax(plRange);
            }else {
                // Other products use a positive preset ceiling first, then the first range entry,
                // then the product maximum.
                if (maxLossPoint > 0){
                    updateLossBarMax(maxLossPoint);
                }else if (product.getStopPlRange() != null && product.getStopPlRange().size() > 0) {
                    updateLossBarMax(Double.parseDouble(product.getStopPlRange().get(0)));
                }else {
                    updateLossBarMax(product.getMaxStopLoss());
                }
            }
        }catch (NumberFormatException e){
            // An unparsable range entry falls back to the product maximum.
            updateLossBarMax(product.getMaxStopLoss());
            e.printStackTrace();
        }
        int lossSeekBarMax = lossSeekBar.getMax();
        if (product instanceof TradeOrder){

            int lossProgress = moneyToProgress(product.getStopLossPoint(), product, false);

            // Capping at the bar maximum puts a stop beyond the ceiling at the end of the bar.
            if (lossProgress > lossSeekBarMax) {
                lossProgress = lossSeekBarMax;
            }
            lossSeekBar.setProgress(lossProgress);
        }else {
            int lossProgress = moneyToProgress(product.getStopLossPoint(), product, false);
            if (lossProgress > lossSeekBarMax) {
                lossProgress = lossSeekBarMax;
            }
            lossSeekBar.setProgress(lossProgress);
        }
        // Both label updates run explicitly because the listener below is attached afterwards and
        // does not see this initial setProgress.
        updateMoneyLabel(lossMoneyText, lossSeekBar, false);
        updateValueText(product, lossSeekBar, lossPointText, lossMoneyText, false);

        lossSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                AnalyticsTracker.logEvent(seekBar.getContext(), "trade_tpsl_float_sl_dot");

                // The percentage label follows every change, programmatic ones included; points
                // and amounts are recomputed only for user or button changes below.
                updateMoneyLabel(lossMoneyText, seekBar, false);
                // 按钮触发的进度变化按用户操作处理
                if (seekBar.getTag() != null && (Boolean) seekBar.getTag()) {
                    fromUser = true;
                    seekBar.setTag(null);
                }
                if (!fromUser) {
                    return;
                }
                // Clearing the edit flag lets updateLabels, reached through updateValueText and
                // refresh, rewrite this side's amount and price.
                lossEdited = false;
                updateValueText(product, lossSeekBar, lossPointText, lossMoneyText, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AnalyticsTracker.logEvent(seekBar.getContext(), "slide_SL_"+trackingSuffix);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    /**
     * Appended to the slide_SL_ and slide_TP_ event names when a drag starts; static, so every
     * instance shares it.
     */
    public static String trackingSuffix;
    /**
     * Profit counterpart of bindLossBar, with one extra branch: when useVoucher is true the
     * ceiling comes from getVoucherMaxStopProfit.
     */
    public void bindProfitBar(final TradeCommonObj product){
        if (product == null){
            return;
        }

        this.product = product;
        DebugLog.info("Log","止盈止损  product："+product);

        try {
            if (useVoucher) {
                updateProfitBarMax(Double.parseDouble(product.getVoucherMaxStopProfit()));
            }else {
                if (product instanceof TradeOrder) {
                    double plRange = product.getMaxStopProfit();
                    for (String s : product.getStopPlRange()) {
                        plRange = Double.parseDouble(s);
                        if (plRange >= product.getStopProfitPoint()) {
                            break;
                        }
                    }
                    if (plRange < product.getStopProfitPoint()) {
                        plRange = product.getStopProfitPoint();
                    }
                    updateProfitBarMax(plRange);
                } else {
                    if (maxProfitPoint > 0){
                        updateProfitBarMax(maxProfitPoint);
                    }else if (product.getStopPlRange() != null && product.getStopPlRange().size() > 0) {
                        updateProfitBarMax(Double.parseDouble(product.getStopPlRange().get(0)));
                    }else {
                        updateProfitBarMax(product.getMaxStopProfit());
                    }
                }
            }
        }catch (NumberFormatException e){
            updateProfitBarMax(product.getMaxStopProfit());
            e.printStackTrace();
        }
        int max = profitSeekBar.getMax();
        int progress = 0;
        if (product instanceof TradeOrder){
            progress = moneyToProgress(product.getStopProfitPoint(), product, true);

            // Uses the smaller of the computed progress and the bar maximum, e.g. progress 60 on a
            // bar of 46 sets 46.
            if(progress <= max){
                max = progress;
            }
            profitSeekBar.setProgress(max);
            DebugLog.debug("Log","止盈止损  skbZhiying.setProgress 1 Progress："+max+" --"+profitSeekBar.getMax());

        }else {
            progress = moneyToProgress(product.getStopProfitPoint(), product, true);

            if(progress <= max){
                max = progress;
            }
            profitSeekBar.setProgress(max);
            DebugLog.debug("Log","止盈止损  skbZhiying.setProgress 2 Progress："+max+" --"+profitSeekBar.getMax());
        }
        updateMoneyLabel(profitMoneyText, profitSeekBar, true);
        updateValueText(product, profitSeekBar, profitPointText, profitMoneyText, true);

        profitSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                AnalyticsTracker.logEvent(seekBar.getContext(), "trade_tpsl_float_tp_dot");

                // Same flow as the loss listener: the label updates on every change, the tag turns
                // a button step into a user change, and only then are the texts recomputed.
                updateMoneyLabel(profitMoneyText, seekBar, true);

                // 按钮触发的进度变化按用户操作处理
                if (seekBar.getTag() != null && (Boolean) seekBar.getTag()) {
                    fromUser = true;
                    seekBar.setTag(null);
                }
                if (!fromUser) {
                    return;
                }
                profitEdited = false;
                updateValueText(product, profitSeekBar, profitPointText, profitMoneyText, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AnalyticsTracker.logEvent(seekBar.getContext(), "slide_TP_"+trackingSuffix);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Receives both sides after each updateLabels: amount as text, whole point count and
     * percentage text, or -- when unset.
     */
    public interface TpslChangeListener{
        void onValuesChanged(String profitAmount, double profitPoint,String profitMoney, String lossAmount, double lossPoint, String lossMoney);
    }
    /**
     * 刷新金额相关显示
     */
    public void refresh(TradeCommonObj product){
        // Reuses the price and buy type from the last updateLabels call, so a bind call alone
        // leaves them as they were.
        updateLabels(product,price,buyType);
    }

    public  static double moneyToPoints(double amount, TradeCommonObj product, int buyCount) {
        // Divides the amount by point value times lot count, then formats with zero decimals and
        // parses back, so the result has no fractional part; e.g. 28 with a point value of 2 and
        // one lot gives 14.
        return DecimalUtils.parseAmount(DecimalUtils.formatFixedLocale(DecimalUtils.divide2(amount, DecimalUtils.multiply2(product.getPointValue(), buyCount)), 0));
    }

    public int getBuyCount() {
        return buyCount;
    }

    public PipsSeekBar2 getLossSeekBar() {
        return lossSeekBar;
    }

    public PipsSeekBar2 getProfitSeekBar() {
        return profitSeekBar;
    }

    public double getLossAmount(){
        // These getters derive from the current progress and the stored product, so a product must
        // be bound first.
        return progressToMoney(product,lossSeekBar,false);
    }

    public double getMaxLossPoint() {
        return maxLossPoint;
    }

    public double getLossPoints() {
        // Divides by the stored buyCount, unlike updateValueText, which uses one lot.
        return moneyToPoints(progressToMoney(product,lossSeekBar,false),product,buyCount);
    }

    public double getProfitAmount() {

        return progressToMoney(product,profitSeekBar,true);
    }

    public double getMaxProfitPoint() {
        return maxProfitPoint;
    }

    public double getProfitPoints() {
        return moneyToPoints(progressToMoney(product,profitSeekBar,true),product,buyCount);
    }

    public boolean getUseVoucher() {
        return useVoucher;
    }
}
