/*
 * Links a stop-profit slider and a stop-loss slider for a trade product to the text views around
 * them. It converts between slider progress, stop points, an amount based on the investment, a
 * percentage label and a money figure, then notifies a listener with the results. The nested
 * layout inflates the views and wires the plus/minus buttons, and the SeekBarUtilV4 constructor
 * registers itself back on that layout as `util`, so typed point values flow into onManualInput.
 * The product, price, buy direction, coupon mode and the max points are stored on the instance and
 * shared by every calculation. A bind method must run with a non-null product before any slider
 * event, because the progress math reads the stored product.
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

/**
 * 『止盈止损Seekbar布局』版本4，实现布局单个XML实现
 */
public class SeekBarUtilV4 {

    public final static int DEFAULT_MODE = 0;
    public final static int ALT_MODE = 1;
    public static final boolean DEBUG = false;
    /**
     * Static, so one value is shared by every instance; it is appended to the "slide_SL_" and
     * "slide_TP_" analytics event names when a drag starts.
     */
    public static String trackSuffix;
    /**
     * Called at the end of every refreshDisplay that has a non-null product, including when the
     * price is empty.
     */
    ProgressListener listener;
    /**
     * 是否已编辑过
     */
    boolean profitEdited, lossEdited;
    TextView profitPointView;//止盈具体点位
    TextView lossPointView;//止损具体点位
    TextView profitPriceView;//止盈具体价格
    TextView lossPriceView;//止损具体价格
    /**
     * Used as the profit slider's label view, and shows either "--%" or the percentage written by
     * updateSeekBarDisplay.
     */
    TextView profitMoneyView;// 收益率
    TextView lossMoneyView;//亏损率
    ImageView profitSubButton;
    ImageView profitAddButton;
    ImageView lossSubButton;
    ImageView lossAddButton;
    /**
     * Progress 0 means no stop is set, and progress p stands for the minimum stop point plus p -
     * 1.
     */
    PipsSeekBar2 lossSeekBar;
    PipsSeekBar2 profitSeekBar;
    /**
     * 盈利
     */
    private double profitAmount;
    /**
     * 亏损
     */
    private double lossAmount;
    /**
     * Multiplies the point value in calcMoneyAmount, except in updateValueText, which always
     * passes 1.
     */
    private int buyCount = 1;//手数
    /**
     * 最大止盈金额
     */
    private double maxStopProfitAmount;
    /**
     * 最大止盈点位
     */
    private double maxStopProfitPoint;
    /**
     * 最大止损金额
     */
    private double maxStopLossAmount;
    /**
     * 最大止损点位
     */
    private double maxStopLossPoint;
    /**
     * Kept so that refresh() can call refreshDisplay again without the caller passing the price
     * again. An empty value makes nonzero sliders show the placeholder.
     */
    private String price;
    /**
     * Stored only to be passed back through refresh(), and not read by the progress math here.
     */
    private int typeBuy;
    /**
     * Set by both bind methods and by refreshDisplay, and read by every amount and progress
     * calculation.
     */
    private TradeCommonObj product;
    /**
     * When true, the credit minimum stop values replace the normal ones in every max and progress
     * formula.
     */
    private boolean couponMode;
    /**
     * When true, bindProfitSettings takes the profit maximum from the product's voucher maximum
     * instead of the stop range.
     */
    private boolean voucherMode = false;

    /**
     * Only borrows view references from the layout. The two percentage views are looked up by id
     * and also installed as the sliders' label views.
     */
    public SeekBarUtilV4(StopProfitLossSeekBar sm) {
        lossPriceView = sm.lossPriceView;
        profitPriceView = sm.profitPriceView;
        lossPointView = sm.lossPointView;
        profitPointView = sm.profitPointView;
        profitSubButton = sm.profitSubButton;
        profitAddButton = sm.profitAddButton;
        lossSubButton = sm.lossSubButton;
        lossAddButton = sm.lossAddButton;
        lossMoneyView = (TextView) sm.findViewById(R.id.tv_zhisunMoney);
        profitMoneyView = (TextView) sm.findViewById(R.id.tv_zhiyingMoney);
        lossSeekBar = sm.lossSeekBar;
        profitSeekBar = sm.profitSeekBar;
        lossSeekBar.setLabelView(lossMoneyView);
        profitSeekBar.setLabelView(profitMoneyView);
        // This back-reference is what lets setBalance and setWallet reach onManualInput; while it
        // is null those calls only set text.
        sm.util = this;
    }

    /**
     * 处理点位输入时跳转到与滑动条的计算.
     */
    private void onManualInput(TextView editText) {

        // Identity comparison decides the branch, so only the layout's own two point views have
        // any effect.
        if (editText == lossPointView) {
            // Cleared so that the following refresh rewrites the loss price text.
            lossEdited = false;
            /* ****   计算止损 **/
            int value = 0;
            try {
                // Empty or non-numeric text throws and leaves value at 0.
                value = Integer.parseInt(editText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (product != null) {
                // A typed value above the current maximum widens the slider first, because the
                // progress set below would otherwise be clamped to the old max.
                if (value > maxStopLossPoint) {
                    applyStopLossMax(value);
                }
                // For example, with minStopLoss 5, minMovePoint 1 and a typed 20,
                // calcProgressFromPoint gives ceil((20 - 5) / 1 + 1) = 16.
                lossSeekBar.setProgress(
                    calcProgressFromPoint(value, product, false));
                //更新当前价格及回报率textview
                refresh(product);
            }
        } else if (editText == profitPointView) {
            profitEdited = false;
            /* ****   计算止盈  **/

            int value = 0;
            try {
                // Unlike the loss branch, the text passes through NumberUtils.defaultIfEmpty with
                // "0" before parsing. Any parse failure still leaves 0.
                value = Integer.parseInt(NumberUtils.defaultIfEmpty(editText.getText().toString(),"0"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (product != null) {
                if (value > maxStopProfitPoint) {
                    applyStopProfitMax(value);
                }
                profitSeekBar.setProgress(
                    calcProgressFromPoint(value, product, true));
                //更新当前价格及回报率textview
                refresh(product);
            }
        }
    }

    /**
     * 计算相差多少点位
     *
     * @param price      原价格
     * @param realPoint  改变时点位
     * @param typeBuy    买入方向
     * @param isZhiying  是否是止盈
     */
    public static int calculateTickDiff(TradeCommonObj product, String price, String realPoint, int typeBuy, boolean isZhiying) {
        double diff;
        try {
            // The sign depends on both side and direction: profit with typeBuy 2, or loss with any
            // other typeBuy, measures realPoint minus price, and the other two cases measure price
            // minus realPoint.
            if ((typeBuy == 2 && isZhiying) ||
                (typeBuy != 2 && !isZhiying)) {
                // For example, price "100.00", realPoint "100.50", a step of 0.01 and a loss with
                // typeBuy 1 gives (100.50 - 100.00) / 0.01 = 50.
                diff = DecimalUtils.divide2(DecimalUtils.subtract2(Double.parseDouble(realPoint), Double.parseDouble(price)),
                    product.getCalPointStep());
            } else {
                diff = DecimalUtils.divide2(DecimalUtils.subtract2(Double.parseDouble(price), Double.parseDouble(realPoint)),
                    product.getCalPointStep());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable strings or any other exception yield 0 ticks rather than propagating.
            return 0;
        }
        // The cast truncates toward zero, so a partial step such as 50.7 becomes 50.
        return (int) diff;
    }

    /**
     * 根据点位差计算止盈止损价格，按产品价格的小数位数格式化
     */
    public static String formatPointDiff(TradeCommonObj product, String price, double realPoint, int typeBuy, boolean isZhiying) {
        // A zero point distance means no stop is set, and returns the "-" marker without touching
        // the product.
        if (realPoint == 0) {
            return "-";
        }

        try {
            DebugLog.debug("Log", "点差： 当前价：" + price + " -- 点realPoint：" + realPoint + " pointStep:" + product.getPointStep() + " =calculatePoint:" + product.getCalculatePoint());

            // Converts the point count into a price distance, for example 50 points times a step
            // of 0.0001 gives 0.005.
            double diff = DecimalUtils.multiply2(product.getCalPointStep(), realPoint);
            DebugLog.info("Log", "点差： diff：" + diff + "  -product.getCalPointStep():" + product.getCalPointStep());


            double newPrice;
            // Uses the same direction rule as calculateTickDiff, but here the distance is added
            // for those two cases and subtracted for the others. For example, price "1.2345" plus
            // 0.005 gives 1.2395.
            if ((typeBuy == 2 && isZhiying) || typeBuy != 2 && !isZhiying) {
                newPrice = DecimalUtils.add2(Double.parseDouble(price), diff);
            } else {
                newPrice = DecimalUtils.subtract2(Double.parseDouble(price), diff);
            }

            int num = 0;


            // The number of decimals comes from a reference price string chosen by the first
            // matching product type, so the result keeps the product's own precision.
            if (product instanceof TradeProduct) {
                num = DecimalUtils.countDecimalPlacesOfString(((TradeProduct) product).getSell());
            } else if (product instanceof LeverageTradeOrder) {
                //杠杆没有卖出价用买入价做处理
                num = DecimalUtils.countDecimalPlacesOfString(((LeverageTradeOrder) product).getCreatePrice());
            } else if (product instanceof LeverageTradeProduct) {
                //杠杆没有卖出价用买入价做处理
                num = DecimalUtils.countDecimalPlacesOfString(((LeverageTradeProduct) product).getSell());
            } else if (product instanceof TradeOrder) {
                num = DecimalUtils.countDecimalPlacesOfString(((TradeOrder) product).getCreatePrice());
            } else {
                // Other product types get the raw double text with no precision formatting.
                return String.valueOf(newPrice);
            }

            DebugLog.debug("Log", "点差：" + newPrice + " --实时价格：" + num);

            return DecimalUtils.formatWithPrecision(newPrice, num);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, so callers can receive null as well as "-" or a
        // formatted price.
        return null;
    }

    /**
     * 根据产品的最小变动点位，获取千、百、十、个位的缩放系数
     * 如 0.01：10^2=100，0.1：10^1=10
     */
    public static int getPointDigits(TradeCommonObj product) {

        // A null product gives a factor of 1.
        if (product == null)
            return 1;
        int count = DecimalUtils.countDecimalPlaces(product.getMinMovePoint());
        // With 0.01 the count is 2 and the factor is 100. A count of 0 yields 1, the same value
        // that pow would give.
        return (count == 0 ? 1 : (int) Math.pow(10, count));
    }

    /**
     * 根据 SeekBar 得到亏损金额的文字并设置到 TextView 中。
     */
    public void updateValueText(TradeCommonObj product, SeekBar skb, TextView txtValPart, TextView txtValue, boolean isZhiying) {
        // Returns before refresh, so a null product leaves every view unchanged.
        if (product == null)
            return;

        if (skb.getProgress() == 0) {
            // Progress 0 means no stop, so the placeholder string is shown instead of an amount.
            txtValPart.setText(R.string.seekbar_util_empty);
        } else {
            // The bind methods pass the point view as txtValPart, so it receives the money figure
            // for a single lot, with buyCount fixed at 1.
            txtValPart.setText(DecimalUtils.formatPlain(calcMoneyAmount(calcAmountFromProgress(product, skb, isZhiying), product, 1)));

        }

        //更新当前价格及回报率textview
        refresh(product);
    }

    /**
     * 设置最大止损点数并更新止损滑动条的最大值
     */
    public void applyStopLossMax(double maxStopLossPoint) {
        //实际最大止损值
        this.maxStopLossPoint = maxStopLossPoint;

        // Uses the credit minimum in coupon mode; the slider range starts at this minimum.
        Double minStopLossPoint = Double.valueOf(couponMode ? product.getCreditMinStopLoss() : product.getMinStopLoss());
        // Both sides are scaled by the same digit factor before dividing, and the trailing +1
        // keeps progress 0 free to mean unset. For example, a max of 50, a minimum of 5 and a move
        // of 1 give floor(45 / 1) + 1 = 46, which matches calcProgressFromPoint(50) = 46.
        int max = (int) Math.floor(DecimalUtils.divide2(DecimalUtils.multiply2(maxStopLossPoint - minStopLossPoint, getPointDigits(product)), DecimalUtils.multiply2(product.getMinMovePoint(), getPointDigits(product)))) + 1;

        // Needs product to be set, because the lines above dereference it.
        lossSeekBar.setMax(max);
    }

    /**
     * Same range rule as applyStopLossMax, but using the profit minimums. The stored maximum also
     * sets the threshold that greys out the plus icon.
     */
    public void applyStopProfitMax(double maxStopProfitPoint) {

        this.maxStopProfitPoint = (maxStopProfitPoint);
        double minStopProfitPoint = couponMode ? product.getCreditMinStopProfit() : product.getMinStopProfit();

        // For example, a max of 80, a minimum of 10 and a move of 1 give 71, so progress 71 maps
        // to point 10 + 70 = 80.
        int max = (int) Math.floor(DecimalUtils.divide2(DecimalUtils.multiply2(maxStopProfitPoint - minStopProfitPoint, getPointDigits(product)), DecimalUtils.multiply2(product.getMinMovePoint(), getPointDigits(product)))) + 1;

        profitSeekBar.setMax(max);
    }

    /**
     * 刷新当前价格及回报率textview
     *
     * @param product
     * @param price
     * @param typeBuy
     */
    public void refreshDisplay(TradeCommonObj product, String price, int typeBuy) {
        // A null product returns before anything is stored or the listener is notified.
        if (product == null)
            return;

        // These three values are remembered so that later slider or input events can refresh
        // through refresh() with the same price and direction.
        this.product = product;
        this.price = price;
        this.typeBuy = typeBuy;

        // With no price, only sliders that have a nonzero progress get the placeholder, and the
        // other price texts are left as they were.
        if (StringUtils2.isEmpty(price)) {
            if (profitSeekBar.getProgress() > 0) {
                profitPriceView.setText(R.string.seekbar_util_empty);
            }
            if (lossSeekBar.getProgress() > 0) {
                lossPriceView.setText(R.string.seekbar_util_empty);
            }
        } else {
            // Skipped while the edited flag is set, which leaves the current text in place.
            if (!profitEdited) {
                // The displayed text is this investment-based amount. The money figure below is
                // used only to choose between "--" and the amount.
                double profitAmount = calcAmountFromProgress(product, profitSeekBar, true);//当前价格位置
                double profitMoneyAmount = calcMoneyAmount(profitAmount, product, buyCount);//回报金额
                if (profitMoneyAmount == 0) {
                    profitPriceView.setText(AppSettings.getInstance().getCurrencySymbol() + " --");
                } else {
                    profitPriceView.setText(AppSettings.getInstance().getCurrencySymbol() + " " + DecimalUtils.formatAmountByMode(String.valueOf(profitAmount)));
                }
            }

            if (!lossEdited) {
                double lossAmountValue = calcAmountFromProgress(product, lossSeekBar, false); // 价格位置
                double lossMoneyAmount = calcMoneyAmount(lossAmountValue, product, buyCount);//回报金额
                // A zero money figure, such as at progress 0 or after rounding to whole units,
                // shows the currency symbol followed by "--".
                if (lossMoneyAmount == 0) {
                    lossPriceView.setText(AppSettings.getInstance().getCurrencySymbol() + " " + "--");
                } else {
                    lossPriceView.setText(AppSettings.getInstance().getCurrencySymbol() + " " + DecimalUtils.formatAmountByMode(String.valueOf(lossAmountValue)));
                }
            }
        }

        // Amounts and money values are recomputed from the sliders here, and the percentage texts
        // are read back from the label views.
        if (listener != null)
            listener.onSettingsChanged(DecimalUtils.formatPlain(getProfitAmount()), getProfitMoney(), getProfitMoneyText(),
                DecimalUtils.formatPlain(getLossAmount()), getLossMoney(), getLossMoneyText());
    }

    /**
     * 根据当前的 SeekBar 的进度获取亏损（盈利）金额（只是点位的 金额）
     */
    public double calcAmountFromProgress(TradeCommonObj product, SeekBar seekBar, boolean isZhiying) {
        // Progress 0 always yields 0, whatever the product.
        int progress = seekBar.getProgress();
        if (progress == 0)
            return 0;

        double percentFromProgress;
        // Picks one of four minimums, by coupon mode and then by side.
        double stopLossPoint = couponMode ? (isZhiying ? product.getCreditMinStopProfit() : product.getCreditMinStopLoss()) : (isZhiying ? product.getMinStopProfit() : product.getMinStopLoss());
        // For example, a minimum of 5, progress 6 and getOneHundredStopLoss() of 100 give (5 + 5)
        // / 100 = 0.1.
        percentFromProgress = DecimalUtils.divide2(stopLossPoint + progress - 1, product.getOneHundredStopLoss());


        // Continuing that example, an investment of 200 gives 0.1 * 200 = 20.
        double result = DecimalUtils.multiply2(percentFromProgress, product.getInvestmentAmount());

        return result;
    }

    /**
     * 根据设置的点数计算出 progress
     */
    public int calcProgressFromPoint(double num, TradeCommonObj product, boolean zhiying) {
        // axis is the loss minimum and is used only when zhiying is false; the profit side uses
        // the profit minimum instead.
        Double axis = Double.valueOf(couponMode ? product.getCreditMinStopLoss() : product.getMinStopLoss());
        // A point below the minimum gives zero or a negative result, for example num 0, a minimum
        // of 5 and a move of 1 give -4, and SeekBar.setProgress clamps that to 0.
        return (int) Math.ceil(DecimalUtils.divide2(DecimalUtils.subtract2(num, zhiying ? (couponMode ? product.getCreditMinStopProfit() : product.getMinStopProfit()) : axis), product.getMinMovePoint()) + 1);
    }

    public String getLossMoneyText() {
        String lossMoneyText = lossMoneyView.getText().toString();

        // The "--%" label written for progress 0, or an empty label, is reported as "--".
        return ("--%".equals(lossMoneyText) || StringUtils2.isEmpty(lossMoneyText)) ? "--" : lossMoneyText;
    }

    public String getLossPointText() {
        String lossPointText = lossPointView.getText().toString();

        // Empty text and the "-" marker both come back as "0", so callers always get something
        // that reads as a number.
        if (StringUtils2.isEmpty(lossPointText)) lossPointText = "0";
        return "-".equals(lossPointText) ? "0" : lossPointText;
    }

    public String getProfitPointText() {
        String profitPointText = profitPointView.getText().toString();
        if (StringUtils2.isEmpty(profitPointText)) profitPointText = "0";
        return "-".equals(profitPointText) ? "0" : profitPointText;
    }

    /**
     * Gives the same result as getLossPointText.
     */
    public String getLossPointDisplay() {
        String lossPointText = lossPointView.getText().toString();
        if (StringUtils2.isEmpty(lossPointText)) lossPointText = "0";
        return ("-".equals(lossPointText) ? "0" : lossPointText);
    }

    /**
     * Gives the same result as getProfitPointText.
     */
    public String getProfitPointDisplay() {
        String profitPointText = profitPointView.getText().toString();
        if (StringUtils2.isEmpty(profitPointText)) profitPointText = "0";
        return "-".equals(profitPointText) ? "0" : profitPointText;
    }

    public String getProfitMoneyText() {

        String profitMoneyText = profitMoneyView.getText().toString();

        // Maps the same placeholders as getLossMoneyText.
        return ("--%".equals(profitMoneyText) || StringUtils2.isEmpty(profitMoneyText)) ? "--" : profitMoneyText;
    }

    /************************************
     * 滑动条事件
     ******************************************/
    public void bindLossSettings(final TradeCommonObj product) {
        // A null product leaves the slider range, progress and listener as they were.
        if (product == null)
            return;

        this.product = product;
        try {
            // For an open order, the max becomes the first stop range entry at or above the
            // order's current stop loss. For example, a range of 10, 20, 50 with a current value
            // of 25 gives 50.
            if (product instanceof TradeOrder) {
                //持仓订单的止损设置不能小于当前的现价
                double maxPoint = product.getMaxStopLoss();
                for (String s : product.getStopPlRange()) {
                    maxPoint = Double.parseDouble(s);
                    if (maxPoint >= product.getStopLossPoint()) {
                        break;
                    }
                }
                // If no range entry reaches the current stop, the loop ends on the last entry and
                // this raises the max to the current stop. For example, a current value of 60 with
                // that range gives 60.
                if (maxPoint < product.getStopLossPoint()) {
                    maxPoint = product.getStopLossPoint();
                }
                applyStopLossMax(maxPoint);
            } else {
                // A max stored by a setter or by an earlier bind wins, so binding again keeps the
                // previous maximum rather than reading the range again.
                if (maxStopLossPoint > 0) {
                    applyStopLossMax(maxStopLossPoint);
                } else {
                    if (product.getStopPlRange() != null && product.getStopPlRange().size() > 0) {
                        applyStopLossMax(Double.parseDouble(product.getStopPlRange().get(0)));
                    } else {
                        applyStopLossMax(product.getMaxStopLoss());
                    }
                }
            }
        } catch (NumberFormatException e) {
            // An unparsable range entry falls back to the product's own maximum stop loss.
            applyStopLossMax(product.getMaxStopLoss());
            e.printStackTrace();
        }

        int max = lossSeekBar.getMax();
        if (product instanceof TradeOrder) {
            //持仓订单的止损设置不能小于当前的现价
            int defaultPosition = calcProgressFromPoint(product.getStopLossPoint(), product, false);
            // Clamps the starting position to the new max, and a stop below the minimum lands at 0
            // through setProgress.
            lossSeekBar.setProgress(defaultPosition <= max ? defaultPosition : max);
        } else {
            int defaultPosition = calcProgressFromPoint(product.getStopLossPoint(), product, false);
            lossSeekBar.setProgress(defaultPosition <= max ? defaultPosition : max);
        }

        // Label and icons are updated before the value text, so the amount fields are current when
        // refreshDisplay notifies the listener.
        updateSeekBarDisplay(lossMoneyView, lossSeekBar, false);
        updateValueText(product, lossSeekBar, lossPointView, lossMoneyView, false);
        lossSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Logged on every change, including changes made in code such as those from
                // onManualInput.
                AnalyticsTracker.logEvent(seekBar.getContext(), "trade_tpsl_float_sl_dot");
                updateSeekBarDisplay(lossMoneyView, seekBar, false);
                // The plus/minus buttons set this tag just before calling setProgress. It is
                // cleared here so that only that one change is treated as coming from the user.
                if (seekBar.getTag() != null && (Boolean) seekBar.getTag()) {
                    seekBar.setTag(null);
                    fromUser = true;
                }
                // Only user changes rewrite the point text. Changes made in code by onManualInput
                // keep the typed value, and that method refreshes on its own.
                if (fromUser) {
                    lossEdited = false;
                    //更新当前价格及回报率textview
                    updateValueText(product, lossSeekBar, lossPointView, lossMoneyView, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The event name depends on trackSuffix at the moment the drag starts.
                AnalyticsTracker.logEvent(seekBar.getContext(), "slide_SL_" + trackSuffix);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Mirrors bindLossSettings for the profit slider, with an extra voucher-mode source for the
     * maximum.
     */
    public void bindProfitSettings(final TradeCommonObj product) {
        if (product == null)
            return;

        this.product = product;
        DebugLog.info("Log", "止盈止损  product：" + product);
        try {
            if (voucherMode) {
                // The voucher maximum is a string, and a parse failure drops to the catch, which
                // uses the product maximum.
                applyStopProfitMax(Double.parseDouble(product.getVoucherMaxStopProfit()));
            } else {
                if (product instanceof TradeOrder) {
                    //持仓订单的止盈设置不能小于当前的现价
                    double maxPoint = product.getMaxStopProfit();
                    // For an open order, picks the first range entry at or above the order's
                    // current stop profit. If none is found, the check below raises the max to
                    // that current value.
                    for (String s : product.getStopPlRange()) {
                        maxPoint = Double.parseDouble(s);
                        if (maxPoint >= product.getStopProfitPoint()) {
                            break;
                        }
                    }
                    if (maxPoint < product.getStopProfitPoint()) {
                        maxPoint = product.getStopProfitPoint();
                    }
                    applyStopProfitMax(maxPoint);
                } else {
                    // A maximum already stored, for example by setMaxStopProfitPoint, takes
                    // priority over the stop range.
                    if (maxStopProfitPoint > 0) {
                        applyStopProfitMax(maxStopProfitPoint);
                    } else {
                        if (product.getStopPlRange() != null && product.getStopPlRange().size() > 0) {
                            applyStopProfitMax(Double.parseDouble(product.getStopPlRange().get(0)));
                        } else {
                            applyStopProfitMax(product.getMaxStopProfit());
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            applyStopProfitMax(product.getMaxStopProfit());
            e.printStackTrace();
        }
        // Read after the apply call, so the new maximum is the one used for clamping.
        int max = profitSeekBar.getMax();

        if (product instanceof TradeOrder) {
            //持仓订单的止盈设置不能小于当前的现价
            int defaultPosition = calcProgressFromPoint(product.getStopProfitPoint(), product, true);
            profitSeekBar.setProgress(defaultPosition <= max ? defaultPosition : max);
            DebugLog.debug("Log", "止盈止损  skbZhiying.setProgress 1 Progress：" + (defaultPosition <= max ? defaultPosition : max) + " --" + profitSeekBar.getMax());
        } else {
            int defaultPosition = calcProgressFromPoint(product.getStopProfitPoint(), product, true);
            profitSeekBar.setProgress(defaultPosition <= max ? defaultPosition : max);
            DebugLog.debug("Log", "止盈止损  skbZhiying.setProgress 2 Progress：" + (defaultPosition <= max ? defaultPosition : max) + " --" + profitSeekBar.getMax());
        }

        // Sets the percentage label and icons first, then writes the money figure into the point
        // view and refreshes.
        updateSeekBarDisplay(profitMoneyView, profitSeekBar, true);
        updateValueText(product, profitSeekBar, profitPointView, profitMoneyView, true);
        profitSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                AnalyticsTracker.logEvent(seekBar.getContext(), "trade_tpsl_float_tp_dot");
                updateSeekBarDisplay(profitMoneyView, seekBar, true);
                if (seekBar.getTag() != null && (Boolean) seekBar.getTag()) {
                    seekBar.setTag(null);
                    fromUser = true;
                }
                if (fromUser) {
                    profitEdited = false;
                    //更新当前价格及回报率textview
                    updateValueText(product, profitSeekBar, profitPointView, profitMoneyView, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AnalyticsTracker.logEvent(seekBar.getContext(), "slide_TP_" + trackSuffix);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Updates the plus/minus icons and the percentage label, and stores the side's money amount
     * for the current progress.
     */
    private void updateSeekBarDisplay(TextView txtView, SeekBar seekBar, boolean isZhiying) {
        // At progress 0 the minus icon is greyed, the plus icon is enabled, the stored amount is
        // reset and the label shows "--%".
        if (seekBar.getProgress() == 0) {
            if (isZhiying) {
                profitSubButton.setImageResource(R.mipmap.trade_ic_stop_loss_sub_grey);
                profitAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add);
                profitAmount = 0;
            } else {
                lossSubButton.setImageResource(R.mipmap.trade_ic_stop_loss_sub_grey);
                lossAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add);
                lossAmount = 0;
            }
            txtView.setText("--%");
            return;
        }

        // money is the investment-based amount, and calcMoneyAmount turns it into whole money
        // units for the current buyCount.
        double money = calcAmountFromProgress(product, seekBar, isZhiying);
        double calcMoneyAmount = calcMoneyAmount(money, product, buyCount);// 利润
        String returnRate;
        if (isZhiying) {
            profitAmount = calcMoneyAmount;
            // The plus icon is greyed once the amount reaches the max point taken as a percent of
            // the investment. For example, an investment of 200 and a max of 50 give a threshold
            // of 100.
            if (money >= product.getInvestmentAmount() * maxStopProfitPoint / 100) {
                profitAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add_grey);
            } else {
                profitAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add);
            }
            profitSubButton.setImageResource(R.mipmap.trade_ic_stop_loss_sub);
            // For example, 20 on an investment of 200 gives 10, which is formatted to two decimals
            // and passed through trimTrailingZeros before "%" is added.
            returnRate = DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(money / product.getInvestmentAmount() * 100, 2)) + "%";
        } else {
            lossAmount = calcMoneyAmount;
            if (money >= product.getInvestmentAmount() * maxStopLossPoint / 100) {
                lossAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add_grey);
            } else {
                lossAddButton.setImageResource(R.mipmap.trade_ic_stop_loss_add);
            }
            lossSubButton.setImageResource(R.mipmap.trade_ic_stop_loss_sub);
            returnRate = DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(money / product.getInvestmentAmount() * 100, 2)) + "%";
        }
        DecimalUtils.formatAmountByMode(String.valueOf(money));
        AppSettings.getInstance().getDisplayMode();
        // The label shows only the percentage, while the money figure is kept in the amount field.
        txtView.setText(returnRate);
    }

    /**
     * Reuses the price and direction stored by the last refreshDisplay, both null or 0 before the
     * first one, so an empty price gives the placeholder branch.
     */
    private void refresh(TradeCommonObj product) {
        refreshDisplay(product, price, typeBuy);
    }

    /**
     * 根据设置的点位，计算盈亏
     */
    public static double calcMoneyAmount(double amount, TradeCommonObj product, int buyCount) {
        // For example, a point value of 0.5 and buyCount 2 give 1.0 per point.
        double oneHand = DecimalUtils.multiply2(product.getPointValue(), buyCount);//一手大概亏损多少钱
        double divide2 = DecimalUtils.divide2(amount, oneHand);//一个点位所需要亏损多少点
        // The quotient is formatted to zero decimals and then parsed back, so the result is a
        // whole number. For example, an amount of 20 divided by 1.0 gives 20.
        return DecimalUtils.parseAmount(DecimalUtils.formatFixedLocale(divide2, 0));
    }

    /**
     * Does not refresh; the new count takes effect the next time amounts are recomputed.
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    /**
     * Should be set before the bind methods, because it changes the minimums used for max and
     * progress.
     */
    public void setCouponMode(boolean couponMode) {
        this.couponMode = couponMode;
    }

    @SuppressWarnings("unused")
    public void setMaxStopLossAmount(double maxStopLossAmount) {
        this.maxStopLossAmount = maxStopLossAmount;
    }

    /**
     * Only stores the value. bindLossSettings uses it when it is positive and the product is not
     * an open order, but the slider max changes only when that bind runs.
     */
    public void setMaxStopLossPoint(double maxStopLossPoint) {
        this.maxStopLossPoint = maxStopLossPoint;
    }

    @SuppressWarnings("unused")
    public void setMaxStopProfitAmount(double maxStopProfitAmount) {
        this.maxStopProfitAmount = maxStopProfitAmount;
    }

    /**
     * Same behaviour as setMaxStopLossPoint, read by bindProfitSettings outside voucher mode and
     * for products that are not open orders.
     */
    public void setMaxStopProfitPoint(double maxStopProfitPoint) {
        this.maxStopProfitPoint = maxStopProfitPoint;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the view directly, without recomputing progress or notifying the listener.
     */
    public void setLossPointText(String valueOf) {
        lossPointView.setText(valueOf);
    }

    public void setLossPriceText(String string) {
        lossPriceView.setText(string);
    }

    public void setProfitPointText(String valueOf) {
        profitPointView.setText(valueOf);
    }

    public void setProfitPriceText(String value) {
        profitPriceView.setText(value);
    }

    public int getBuyCount() {
        return buyCount;
    }

    @SuppressWarnings("unused")
    public PipsSeekBar2 getLossSeekBar() {
        return lossSeekBar;
    }

    @SuppressWarnings("unused")
    public PipsSeekBar2 getProfitSeekBar() {
        return profitSeekBar;
    }

    /**
     * Recomputed from the slider on each call, rather than read from the stored lossAmount field.
     */
    public double getLossAmount() {
        return calcAmountFromProgress(product, lossSeekBar, false);
    }

    @SuppressWarnings("unused")
    public double getMaxStopLossPoint() {
        return maxStopLossPoint;
    }

    /**
     * Unlike getLossAmount, this converts the amount into money units using the current buyCount.
     */
    public double getLossMoney() {
        double lossAmount = calcAmountFromProgress(product, lossSeekBar, false);//亏损积分
        return calcMoneyAmount(lossAmount, product, buyCount);
    }

    public double getProfitAmount() {
        return calcAmountFromProgress(product, profitSeekBar, true);
    }

    @SuppressWarnings("unused")
    public double getMaxStopProfitPoint() {
        return maxStopProfitPoint;
    }

    /**
     * Uses the same conversion as getLossMoney, applied to the profit slider.
     */
    public double getProfitMoney() {
        double profitAmount = calcAmountFromProgress(product, profitSeekBar, true);//盈利积分
        return calcMoneyAmount(profitAmount, product, buyCount);
    }

    public boolean isVoucherMode() {
        return voucherMode;
    }

    /**
     * Receives, in order, the plain-formatted profit amount, the profit money, the profit
     * percentage text, then the same three values for the loss side.
     */
    public static interface ProgressListener {
        public void onSettingsChanged(String profitAmount, double profitCash, String profitMoney, String lossAmount, double lossCash, String lossMoney);
    }

    /**
     * Inflates the stop-profit/loss layout, routes plus/minus clicks into one-step slider changes,
     * and passes externally set point text to the attached util.
     */
    public static class StopProfitLossSeekBar extends LinearLayout implements
        View.OnClickListener {
        /**
         * Assigned by the SeekBarUtilV4 constructor; while it is null, setBalance and setWallet
         * only set text.
         */
        SeekBarUtilV4 util;
        /**
         * Nearest ScrollView ancestor, found when the view is attached.
         */
        ScrollView scrollView;
        InputMethodManager inputMethodManager;
        TextView lossPriceView;//止损金额
        TextView lossPointView;//止损点数
        TextView profitPriceView;//止盈金额
        TextView profitPointView;//止盈点数
        ImageView lossSubButton;//止损减按钮
        ImageView lossAddButton;//止损加按钮
        ImageView profitSubButton;//止盈减按钮
        ImageView profitAddButton;//止盈加按钮
        PipsSeekBar2 lossSeekBar;//止损条
        PipsSeekBar2 profitSeekBar;//止盈条
        /**
         * While true, setBalance returns without changing anything.
         */
        boolean balanceLocked = false;

        public StopProfitLossSeekBar(Context context) {
            this(context, null);
        }

        public StopProfitLossSeekBar(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * The other two constructors chain into this one, so every construction path inflates the
         * views.
         */
        public StopProfitLossSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews();
        }

        private void initViews() {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The layout must be inflated into this view first, because every findViewById below
            // depends on it.
            LayoutInflater.from(getContext()).inflate(R.layout.layout_stop_profit_loss_v4, this);
            lossSeekBar = (PipsSeekBar2) findViewById(R.id.seekBarZhisun);
            profitSeekBar = (PipsSeekBar2) findViewById(R.id.seekBarZhiying);
            lossPriceView = (TextView) findViewById(R.id.tv_loss_price);
            lossPointView = (TextView) findViewById(R.id.tv_loss_price_point);
            profitPriceView = (TextView) findViewById(R.id.tv_profit_price);
            profitPointView = (TextView) findViewById(R.id.tv_profit_price_point);
            lossSubButton = (ImageView) findViewById(R.id.btnZhisunLess);
            lossAddButton = (ImageView) findViewById(R.id.btnZhisunAdd);
            profitSubButton = (ImageView) findViewById(R.id.btnZhiyingLess);
            profitAddButton = (ImageView) findViewById(R.id.btnZhiyingAdd);
            // All four buttons share onClick, which tells them apart by view id.
            lossSubButton.setOnClickListener(this);
            lossAddButton.setOnClickListener(this);
            profitSubButton.setOnClickListener(this);
            profitAddButton.setOnClickListener(this);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            ViewParent p = getParent();
            // Walks up until it finds a ScrollView, or stops at the first parent that is not a
            // ViewGroup, such as the view root.
            while (p instanceof ViewGroup) {
                if (p instanceof ScrollView) {
                    scrollView = (ScrollView) p;
                    break;
                }
                p = p.getParent();
            }
        }

        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            int id = v.getId();
            if (id == R.id.btnZhisunLess) {
                AnalyticsTracker.logEvent(v.getContext(), "trade_tpsl_float_sl_icon");
                // The tag is set before the progress change so that the slider listener treats
                // this step as a user edit. At 0 or at max the step is clamped, and no change
                // callback fires.
                lossSeekBar.setTag(Boolean.TRUE);
                lossSeekBar.setProgress(lossSeekBar.getProgress() - 1);
            } else if (id == R.id.btnZhisunAdd) {
                AnalyticsTracker.logEvent(v.getContext(), "trade_tpsl_float_sl_icon");
                lossSeekBar.setTag(Boolean.TRUE);
                lossSeekBar.setProgress(lossSeekBar.getProgress() + 1);
            } else if (id == R.id.btnZhiyingLess) {
                AnalyticsTracker.logEvent(v.getContext(), "trade_tpsl_float_tp_icon");
                profitSeekBar.setTag(Boolean.TRUE);
                profitSeekBar.setProgress(profitSeekBar.getProgress() - 1);
            } else if (id == R.id.btnZhiyingAdd) {
                AnalyticsTracker.logEvent(v.getContext(), "trade_tpsl_float_tp_icon");
                profitSeekBar.setTag(Boolean.TRUE);
                profitSeekBar.setProgress(profitSeekBar.getProgress() + 1);
            }
        }

        public void setBalance(TradeCommonObj quote) {
            if (quote == null) return;
            if (balanceLocked) return;
            // The loss point comes from the quote's default stop loss, and the profit point is
            // cleared.
            lossPointView.setText(quote.getDefaultStopLoss());
            profitPointView.setText("");

            if (util != null) {
                // Loss runs before profit, and each call refreshes on its own. The cleared profit
                // text parses as 0, which moves the profit slider to 0.
                util.onManualInput(lossPointView);
                util.onManualInput(profitPointView);
            }
        }

        public void setWallet(TradeProduct op) {
            if (op != null) {
                // A null product skips setting text but still re-applies whatever point text is
                // currently shown.
                lossPointView.setText(op.getVdsl());
                profitPointView.setText(op.getVdsp());
            }
            if (util != null) {
                util.onManualInput(lossPointView);
                util.onManualInput(profitPointView);
            }
        }
    }

}
