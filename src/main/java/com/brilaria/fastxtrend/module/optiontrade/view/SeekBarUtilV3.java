/*
 * Keeps a stop-loss slider and a take-profit slider in step with their point, price, money and
 * percent text for one trade product or order. Slider position 0 means no stop is set. Position n
 * of 1 or more stands for minStop + (n-1) × minMovePoint points, and the slider's max comes from a
 * maximum point value. The nested StopProfitLossSeekBar inflates the views and hands them to the
 * outer constructor, which stores itself back into that view. Before the max setters, point edits
 * or value getters use the product, one of refreshPrices, reset* or bind* must run, because only
 * those store currentProduct. Both sides share the stored price, buy type, manual flags, maxima,
 * voucher mode and buy count.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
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
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

/**
 * Holds no product until one of refreshPrices, resetStopLoss, resetStopProfit, bindStopLoss or
 * bindStopProfit is called. Every conversion between points, slider positions and prices goes
 * through the static helpers below.
 */
public class SeekBarUtilV3 {

    public static final boolean LOG_ENABLED = false;

    /**
     * Stored by refreshPrices together with buyType, then reused by refreshCurrent so that edits
     * can recompute prices without the caller passing them again.
     */
    private String currentPrice;
    /**
     * Only the value 2 is tested. It flips the direction in which a point distance is added to or
     * subtracted from the current price, in calcPointDiff and formatPointDiff.
     */
    private int buyType;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_SINGLE = 1;

    /**
     * The product or order last passed to refreshPrices, reset* or bind*. applyMaxStopLoss and
     * applyMaxStopProfit read its minimums and step without a null check.
     */
    private TradeCommonObj currentProduct;

    /**
     * When one of these flags is true, refreshPrices reads the price already typed in that side's
     * price view and derives points and slider position from it, instead of writing a price
     * computed from the slider. They are cleared by a user slider change, a point edit, or a
     * voucher clamp.
     */
    boolean lossManual;
    boolean profitManual;

    /**
     * The *MoneyView fields receive the percent text and are also given to the bars as label
     * views. The *AmountView fields receive the currency amount, as the argument order in the
     * refreshStopLevel calls shows.
     */
    TextView takeProfitPriceView;
    TextView takeProfitAmountView;
    TextView takeProfitMoneyView;
    TextView takeProfitPointView;
    TextView stopLossPriceView;
    TextView stopLossMoneyView;
    TextView stopLossPointView;
    TextView stopLossAmountView;
    View stopLossLessBtn;
    View stopLossAddBtn;
    View takeProfitLessBtn;
    View takeProfitAddBtn;
    PipsSeekBar2 stopLossBar;
    PipsSeekBar2 takeProfitBar;

    //购买数量
    private int buyCount = 1;

    //止盈，止损最大点数
    private double maxStopLoss;
    /**
     * Both maxima are point values, not slider positions. applyMax* converts them to a slider max,
     * while setMax* only stores them.
     */
    private double maxStopProfit;

    /**
     * Written by refreshStopLevel with the point of the current slider position, or 0.0 when that
     * slider is at 0.
     */
    private double stopLossValue;
    private double takeProfitValue;

    /**
     * Set by updateDisplay. When true, the maxima come from the product's voucher values, the
     * stop-loss money is shown as 0, and typed prices beyond the maximum are clamped.
     */
    private boolean voucherMode = false;
    /**
     * Static, so it is shared by every instance. It is appended to the slide analytics event
     * names, and a null value becomes the text "null" in the concatenation.
     */
    public static String trackingName;

    /**
     * Copies references to the child views of the given container rather than looking them up
     * again. Only the two percent views are found by id here.
     */
    public SeekBarUtilV3(StopProfitLossSeekBar obj) {

        stopLossPriceView = obj.stopLossPriceText;
        takeProfitPriceView = obj.takeProfitPriceText;
        takeProfitAmountView = obj.takeProfitAmountText;
        stopLossAmountView = obj.stopLossAmountText;
        stopLossPointView = obj.stopLossPointText;
        takeProfitPointView = obj.takeProfitPointText;
        stopLossMoneyView = obj.findViewById(R.id.tv_zhisunMoney);
        takeProfitMoneyView = obj.findViewById(R.id.tv_zhiyingMoney);
        stopLossLessBtn = obj.stopLossLessButton;
        stopLossAddBtn = obj.stopLossAddButton;
        takeProfitLessBtn = obj.takeProfitLessButton;
        takeProfitAddBtn = obj.takeProfitAddButton;
        stopLossBar = obj.stopLossSeekBar;
        takeProfitBar = obj.takeProfitSeekBar;

        stopLossBar.setLabelView(stopLossMoneyView);
        takeProfitBar.setLabelView(takeProfitMoneyView);

        // Gives the container a back reference, so that its setBalance and setWallet can route
        // point edits into onPointEdited.
        obj.priceUtil = this;
    }

    /**
     * Redraws one side after its slider moves. Example: minStopLoss 10, minMovePoint 5 and
     * progress 3 give 10 + 2×5 = 20 points. With getOneHundredStopLoss 200 this is 20/200 × 100 =
     * 10%, and the money with a getYkDouble of 0.5 and buyCount 2 is 20 × 0.5 × 2 = 20.
     */
    private void refreshStopLevel(TextView tvMoney, TextView seekPercent,
                                  View ivSub, View ivAdd,
                                  SeekBar skb, boolean isZhiying) {

        int progress = skb.getProgress();
        double realPoint;
        double profitAmount;

        String profitAmountStr;

        // The event is logged on every call, including the ones made from reset*, bind* and the
        // slider listeners after programmatic changes.
        if (isZhiying) {
            AnalyticsTracker.logEvent(tvMoney.getContext(), "hold_tpsl_popup_tp_dot");
        } else {
            AnalyticsTracker.logEvent(tvMoney.getContext(), "hold_tpsl_popup_sl_dot");
        }

        // Position 0 clears the stored value, disables the minus button and shows placeholders,
        // since there is nothing lower to step to.
        if (progress == 0) {
            if (isZhiying) {
                takeProfitValue = 0.0;
            } else {
                stopLossValue = 0.0;
            }

            ivSub.setEnabled(false);
            ivAdd.setEnabled(true);
            tvMoney.setText(AppSettings.getInstance().getCurrencySymbol() + "--");
            seekPercent.setText("--%");
        } else {
            realPoint = getPointByProgress(currentProduct, skb, isZhiying);

            double number;

            if (isZhiying) {
                takeProfitValue = realPoint;
                // The ratio is divided at scale 4, scaled to a percentage, formatted to two
                // decimals and passed through trimTrailingZeros before the percent sign is
                // appended.
                number = DecimalUtils.divideWithScale(realPoint, currentProduct.getOneHundredStopProfit(), 4) * 100;
                profitAmountStr = DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(number, 2)) + "%";
            } else {
                stopLossValue = realPoint;
                number = DecimalUtils.divideWithScale(realPoint, currentProduct.getOneHundredStopLoss(), 4) * 100;
                profitAmountStr = DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(number, 2)) + "%";
            }

            profitAmount = calcProfitMoney(realPoint, currentProduct, buyCount);

            // Matches updateDisplay, which also shows 0 money for the stop loss in voucher mode.
            if (voucherMode && !isZhiying) {
                profitAmount = 0;
            }

            tvMoney.setText(AppSettings.getInstance().getCurrencySymbol() +
                    DecimalUtils.formatAmountByMode(String.valueOf(profitAmount)));

            // The plus button is disabled exactly at the slider max. The minus button stays
            // enabled for any nonzero position, because stepping down to 0 is a valid way to clear
            // the stop.
            if (progress == skb.getMax()) {
                ivAdd.setEnabled(false);
            } else {
                ivAdd.setEnabled(true);
            }
            ivSub.setEnabled(true);

            seekPercent.setText(profitAmountStr);
        }
    }

    /**
     * 输入价与当前价相差的点数
     */
    public static int calcPointDiff(TradeCommonObj product, String currentPrice, String newPrice,
                                    int typeBuy, boolean isTakeProfit) {

        // Converts a typed price into a whole number of points away from the current price. With
        // typeBuy 2 and take profit, or any other typeBuy and stop loss, the result is (new −
        // current) / getCalPointStep(); otherwise it is (current − new) / step. Example: typeBuy
        // 2, take profit, current 100.0, new 100.5, step 0.1 gives 5. The cast truncates toward
        // zero, so 4.9 becomes 4. A wrong-direction price yields a negative count, and an
        // unparsable price returns 0.
        double result;
        try {
            if ((typeBuy == 2 && isTakeProfit) || (typeBuy != 2 && !isTakeProfit)) {
                result = DecimalUtils.divide2(DecimalUtils.subtract2(Double.parseDouble(newPrice),
                        Double.parseDouble(currentPrice)),
                        product.getCalPointStep());
            } else {
                result = DecimalUtils.divide2(DecimalUtils.subtract2(Double.parseDouble(currentPrice),
                                Double.parseDouble(newPrice)),
                        product.getCalPointStep());
            }


        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return (int) result;
    }


    /**
     * 根据点数计算止盈止损价格
     */
    public static String formatPointDiff(TradeCommonObj product, String currentPrice, double realPoint,
                                         int typeBuy, boolean isTakeProfit) {

        // The reverse of calcPointDiff. A point count of 0 gives "--", which is what the price
        // views show for an unset stop.
        if (realPoint == 0) {
            return "--";
        }

        try {
            DebugLog.debug("Log", "点差： 当前价：" + currentPrice + " -- 点realPoint：" + realPoint +
                    " pointStep:" + product.getPointStep() + " =calculatePoint:" + product.getCalculatePoint());

            // Example: step 0.1 and 5 points give a distance of 0.5. With typeBuy 2 and take
            // profit, a current price of "100.0" then becomes 100.5, following the same direction
            // rule as calcPointDiff.
            double diff = DecimalUtils.multiply2(product.getCalPointStep(), realPoint);

            DebugLog.info("Log", "点差： diff：" + diff + "  -product.getCalPointStep():" + product.getCalPointStep());

            double candidatePrice;

            if ((typeBuy == 2 && isTakeProfit) || (typeBuy != 2 && !isTakeProfit)) {
                candidatePrice = DecimalUtils.add2(Double.parseDouble(currentPrice), diff);
            } else {
                candidatePrice = DecimalUtils.subtract2(Double.parseDouble(currentPrice), diff);
            }
            //按产品价格的小数位数格式化
            int scale;
            // The decimal places are counted from the sell price string for products and from the
            // create price string for orders, so a price like "100.25" formats results with 2
            // places. Other types return the unformatted double.
            if (product instanceof TradeProduct) {
                scale = DecimalUtils.countDecimalPlacesOfString(((TradeProduct) product).getSell());
            } else if (product instanceof LeverageTradeOrder) {
                scale = DecimalUtils.countDecimalPlacesOfString(((LeverageTradeOrder) product).getCreatePrice());
            } else if (product instanceof LeverageTradeProduct) {
                scale = DecimalUtils.countDecimalPlacesOfString(((LeverageTradeProduct) product).getSell());
            } else if (product instanceof TradeOrder) {
                scale = DecimalUtils.countDecimalPlacesOfString(((TradeOrder) product).getCreatePrice());
            } else {
                return String.valueOf(candidatePrice);
            }
            DebugLog.debug("Log", "点差：" + candidatePrice + " --实时价格：" + scale);

            return DecimalUtils.formatWithPrecision(candidatePrice, scale);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception. A TextView given this null shows empty text, which the
        // price getters below then report as "0".
        return null;
    }


    /**
     * 计算盈亏金额
     */
    public static double calcProfitMoney(double realPoint, TradeCommonObj product, int buyCount) {
        // Money is realPoint × (getYkDouble × buyCount), formatted to four decimals and parsed
        // back, so the result carries at most four decimal places. Example: 20 points × (0.5 × 2)
        // = 20.
        String otherData = DecimalUtils.trimTrailingZeros(
                DecimalUtils.formatFixedLocale(
                        DecimalUtils.multiply2(realPoint,
                                DecimalUtils.multiply2(product.getYkDouble(), buyCount)), 4));
        return DecimalUtils.parseAmount(otherData);
    }

    /**
     * 将点数换算为进度条位置
     */
    public static int pointToProgress(double point, TradeCommonObj product, boolean take_profit) {
        // The inverse of getPointByProgress, rounding up to the next step. Example: min 10, move
        // 5, point 22 gives ceil(12/5 + 1) = ceil(3.4) = 4, which maps back to 25 points. A point
        // below the minimum gives 0 or a negative position, which the bar clamps to 0, meaning
        // unset.
        double reference = take_profit ? product.getMinStopProfit() : product.getMinStopLoss();

        int progress = (int) Math.ceil(DecimalUtils.divide2(DecimalUtils.subtract2(point, reference),
                product.getMinMovePoint()) + 1);

        return progress;
    }

    /**
     * 根据最小波动点数的小数位数计算缩放倍数
     */
    public static int priceScale(TradeCommonObj product) {
        // Returns 10 to the power of the number of decimals in minMovePoint, so 0.01 gives 100 and
        // a whole-number step gives 1. The applyMax* methods multiply both the numerator and the
        // denominator by it, so the ratio stays the same.
        if (product == null) return 1;
        int scale = DecimalUtils.countDecimalPlaces(product.getMinMovePoint());
        return scale != 0 ? (int) Math.pow(10, scale) : 1;
    }

    //止损，止盈点数
    private void onPointEdited(TextView et) {
        // Handles a typed point count for either side. An empty or non-integer stop-loss entry
        // throws inside the try and leaves the point at 0, while the take-profit path first maps
        // empty text to "0". Clearing the manual flag makes the typed point, not a typed price,
        // drive the next price refresh.
        if (et == stopLossPointView) {
            lossManual = false;
            int point = 0;
            try {
                point = Integer.parseInt(et.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (currentProduct != null) {
                //如果当前选择的点数超过最大支持点数,则需要调整最大支持点数
                if (point > maxStopLoss) {
                    // The bar is widened before setProgress, because the bar would otherwise clamp
                    // a larger position down to the old max.
                    applyMaxStopLoss(point);
                }

                //根据点数更新进度条
                stopLossBar.setProgress(pointToProgress(point, currentProduct, false));
                // Recomputes the price text from the new position, using the price and buy type
                // stored by the last refreshPrices call.
                refreshCurrent(currentProduct);
            }
        } else if (et == takeProfitPointView) {
            profitManual = false;
            int point = 0;
            try {
                point = Integer.parseInt(NumberUtils.defaultIfEmpty(et.getText().toString(), "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (currentProduct != null) {
                //如果当前选择的点数超过最大支持点数,则需要调整最大支持点数
                if (point > maxStopProfit) {
                    applyMaxStopProfit(point);
                }

                //根据点数更新进度条
                takeProfitBar.setProgress(pointToProgress(point, currentProduct, true));
                refreshCurrent(currentProduct);
            }
        }

    }

    /**
     * A position of 0 shows the empty placeholder. Otherwise the point for the position is written
     * as plain text, and the prices are then recomputed through refreshCurrent.
     */
    public void updateValueText(TradeCommonObj product, SeekBar seekBar, TextView et, TextView tv, boolean take_profit) {
        if (product == null) return;

        if (seekBar.getProgress() == 0) {
            et.setText(R.string.seekbar_util_empty);
        } else {
            et.setText(DecimalUtils.formatPlain(getPointByProgress(product, seekBar, take_profit)));
        }

        refreshCurrent(product);
    }

    /**
     * Converts a maximum point value into a slider max. Example: max 100, minStopLoss 10, move 5
     * and scale 1 give ceil(90/5) = 18, so the max is 19, and position 19 maps back to 10 + 18×5 =
     * 100 points. The current position is not reset here, but the bar clamps it down if it now
     * exceeds the new max.
     */
    public void applyMaxStopLoss(double maxStopLossPoint) {
        this.maxStopLoss = maxStopLossPoint;
        int maxProgress = (int) Math.ceil(DecimalUtils.divide2(DecimalUtils.multiply2(maxStopLossPoint - currentProduct.getMinStopLoss(), priceScale(currentProduct)),
                DecimalUtils.multiply2(currentProduct.getMinMovePoint(), priceScale(currentProduct))));
        int progressSize = maxProgress + 1;
        stopLossBar.setMax(progressSize);
    }

    /**
     * Mirrors applyMaxStopLoss, using getMinStopProfit for the take-profit bar.
     */
    public void applyMaxStopProfit(double maxStopProfitPoint) {
        this.maxStopProfit = maxStopProfitPoint;
        int maxProgress = (int) Math.ceil(DecimalUtils.divide2(DecimalUtils.multiply2(maxStopProfitPoint - currentProduct.getMinStopProfit(), priceScale(currentProduct)),
                DecimalUtils.multiply2(currentProduct.getMinMovePoint(), priceScale(currentProduct))));
        int progressSize = maxProgress + 1;

        takeProfitBar.setMax(progressSize);
    }

    /**
     * Stores the product, price and buy type for later refreshCurrent calls, then brings each
     * side's price and point views into agreement with the slider. Take profit is handled before
     * stop loss, and the two sides are independent of each other.
     */
    public void refreshPrices(TradeCommonObj product, String price, int type) {
        if (product == null) return;

        this.currentProduct = product;
        this.currentPrice = price;
        this.buyType = type;

        // Without a current price no price can be derived. Only a side whose stop is set has its
        // price view blanked, and the manual flags are left as they are.
        if (StringUtils2.isEmpty(currentPrice)) {
            //无当前价时清空止盈止损价格
            if (takeProfitBar.getProgress() > 0) {
                takeProfitPriceView.setText(R.string.seekbar_util_empty);
            }
            if (stopLossBar.getProgress() > 0) {
                stopLossPriceView.setText(R.string.seekbar_util_empty);
            }

            return;
        }

        if (profitManual) {
            // In manual mode the typed price is the source. A price on the wrong side of the
            // current price gives a negative point count, which clamps the bar to 0.
            int pointDiff = calcPointDiff(product, currentPrice, takeProfitPriceView.getText().toString(), type, true);

            // In voucher mode a typed price beyond the voucher maximum is pulled back to the
            // maximum, and manual mode ends, so the next refresh writes the price computed from
            // the bar.
            if (voucherMode && pointDiff > maxStopProfit) {
                pointDiff = (int) maxStopProfit;
                profitManual = false;
            }
            takeProfitPointView.setText(String.valueOf(pointDiff));
            if (pointDiff > maxStopProfit) {
                applyMaxStopProfit(pointDiff);
            }

            // The listener sees this change as not from the user unless the tag is set, so only
            // refreshStopLevel runs and refreshPrices is not entered again.
            takeProfitBar.setProgress(pointToProgress(pointDiff, product, true));
        } else {
            double takeProfitRealPoint = getPointByProgress(product, takeProfitBar, true);
            takeProfitPriceView.setText(formatPointDiff(product, currentPrice, takeProfitRealPoint, type, true));
        }


        if (lossManual) {
            int pointDiff = calcPointDiff(product, currentPrice, stopLossPriceView.getText().toString(), type, false);
            if (voucherMode && pointDiff > maxStopLoss) {
                pointDiff = (int) maxStopLoss;
                lossManual = false;
            }

            stopLossPointView.setText(String.valueOf(pointDiff));
            if (pointDiff > maxStopLoss) {
                applyMaxStopLoss(pointDiff);
            }

            stopLossBar.setProgress(pointToProgress(pointDiff, product, false));
        } else {
            double stopLossRealPoint = getPointByProgress(product, stopLossBar, false);
            stopLossPriceView.setText(formatPointDiff(product, currentPrice, stopLossRealPoint, type, false));
        }

    }

    /**
     * Stores the buy count and voucher mode, then redraws both sides' point, money and percent
     * text and their buttons for the current positions. In voucher mode the voucher maxima are
     * re-applied only when they differ from the stored ones. A parse failure keeps the old maxima,
     * and a failure on the stop-loss value also skips the take-profit one.
     */
    public void updateDisplay(TradeCommonObj product, boolean isQuanMode, int buyCount) {
        this.buyCount = buyCount;
        this.voucherMode = isQuanMode;
        if (isQuanMode) {

            try {
                double nowMaxLoss = Double.parseDouble(product.getVoucherMaxStopLoss());
                if (nowMaxLoss != this.maxStopLoss) {
                    applyMaxStopLoss(nowMaxLoss);
                }

                double nowMaxProfit = Double.parseDouble(product.getVoucherMaxStopProfit());
                if (nowMaxProfit != this.maxStopProfit) {
                    applyMaxStopProfit(nowMaxProfit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        double realPoint = getPointByProgress(product, stopLossBar, false);
        String stopLossAmountStr;
        String stopLossBalanceStr;
        String stopLossPointStr = DecimalUtils.formatPlain(realPoint);

        double takeProfitRealPoint;
        String takeProfitPointStr;
        String takeProfitAmountStr;
        String takeProfitBalanceStr;
        double oneProfitMoney;

        // A point of 0 comes only from position 0, so the placeholders and a disabled minus button
        // mark an unset stop.
        if (realPoint == 0.0) {
            this.stopLossPointView.setText(R.string.seekbar_util_empty);
            stopLossAmountView.setText(AppSettings.getInstance().getCurrencySymbol() + stopLossMoneyView.getResources().getString(R.string.seekbar_util_empty));
            stopLossLessBtn.setEnabled(false);
            stopLossAddBtn.setEnabled(true);
            stopLossMoneyView.setText("--%");

        } else {
            this.stopLossPointView.setText(stopLossPointStr);
            double number = DecimalUtils.divideWithScale(realPoint, product.getOneHundredStopLoss(), 4) * 100;
            stopLossAmountStr = DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(number, 2)) + "%";
            // The take-profit money below is computed the same way in both modes. Only the stop
            // loss is shown as 0 in voucher mode.
            if (isQuanMode) {
                stopLossAmountView.setText(AppSettings.getInstance().getCurrencySymbol() + "0");
            } else {
                oneProfitMoney = DecimalUtils.multiply2(realPoint,
                        DecimalUtils.multiply2(product.getYkDouble(), buyCount));
                stopLossBalanceStr = AppSettings.getInstance().getCurrencySymbol() +
                        DecimalUtils.formatAmountByMode(String.valueOf(oneProfitMoney));
                stopLossAmountView.setText(stopLossBalanceStr);
            }

            if (stopLossBar.getProgress() == stopLossBar.getMax()) {
                stopLossAddBtn.setEnabled(false);
            } else {
                stopLossAddBtn.setEnabled(true);
            }
            stopLossLessBtn.setEnabled(true);
            stopLossMoneyView.setText(stopLossAmountStr);
        }

        takeProfitRealPoint = getPointByProgress(product, takeProfitBar, true);
        takeProfitPointStr = DecimalUtils.formatPlain(takeProfitRealPoint);

        if (takeProfitRealPoint == 0.0) {
            takeProfitPointView.setText(R.string.seekbar_util_empty);
            takeProfitAmountView.setText(AppSettings.getInstance().getCurrencySymbol() + takeProfitMoneyView.getResources().getString(R.string.seekbar_util_empty));
            takeProfitLessBtn.setEnabled(false);
            takeProfitAddBtn.setEnabled(true);
            takeProfitMoneyView.setText("--%");
        } else {
            double number = DecimalUtils.divideWithScale(takeProfitRealPoint, product.getOneHundredStopProfit(), 4) * 100;
            takeProfitAmountStr = DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(number, 2)) + "%";
            oneProfitMoney = DecimalUtils.multiply2(takeProfitRealPoint,
                    DecimalUtils.multiply2(product.getYkDouble(), buyCount));
            takeProfitBalanceStr = AppSettings.getInstance().getCurrencySymbol() +
                    DecimalUtils.formatAmountByMode(String.valueOf(oneProfitMoney));

            takeProfitPointView.setText(takeProfitPointStr);
            takeProfitAmountView.setText(takeProfitBalanceStr);

            // Same button rule as refreshStopLevel: plus is disabled only at the max, and minus is
            // enabled for any nonzero position.
            if (takeProfitBar.getProgress() == takeProfitBar.getMax()) {
                takeProfitAddBtn.setEnabled(false);
            } else {
                takeProfitAddBtn.setEnabled(true);
            }
            takeProfitLessBtn.setEnabled(true);
            takeProfitMoneyView.setText(takeProfitAmountStr);
        }

    }

    /**
     * Chooses the stop-loss maximum in this order: the voucher maximum, then the first stopPlRange
     * entry, then the product's own maximum. An unparsable string falls back to the product
     * maximum. The slider is then set to 0 and both the labels and the point and price text are
     * redrawn, leaving the stop unset.
     */
    public void resetStopLoss(final TradeCommonObj product) {
        if (product == null) return;

        this.currentProduct = product;

        try {
            if (voucherMode) {
                applyMaxStopLoss(Double.parseDouble(product.getVoucherMaxStopLoss()));
            } else {
                if (product.getStopPlRange() != null && product.getStopPlRange().size() > 0) {
                    applyMaxStopLoss(Double.parseDouble(product.getStopPlRange().get(0)));
                } else {
                    applyMaxStopLoss(product.getMaxStopLoss());
                }
            }
        } catch (NumberFormatException e) {
            applyMaxStopLoss(product.getMaxStopLoss());
            e.printStackTrace();
        }
        stopLossBar.setProgress(0);
        refreshStopLevel(stopLossAmountView, stopLossMoneyView, stopLossLessBtn, stopLossAddBtn, stopLossBar, false);
        updateValueText(product, stopLossBar, stopLossPointView, stopLossMoneyView, false);


    }

    /**
     * Same order of choices as resetStopLoss, applied to the take-profit bar and its views.
     */
    public void resetStopProfit(final TradeCommonObj product) {
        if (product == null) return;

        this.currentProduct = product;

        //设置最大止盈点数
        try {
            if (voucherMode) {
                applyMaxStopProfit(Double.parseDouble(product.getVoucherMaxStopProfit()));
            } else {
                if (product.getStopPlRange() != null && product.getStopPlRange().size() > 0) {
                    applyMaxStopProfit(Double.parseDouble(product.getStopPlRange().get(0)));
                } else {
                    applyMaxStopProfit(product.getMaxStopProfit());
                }
            }
        } catch (NumberFormatException e) {
            applyMaxStopProfit(product.getMaxStopProfit());
            e.printStackTrace();
        }

        takeProfitBar.setProgress(0);
        refreshStopLevel(takeProfitAmountView, takeProfitMoneyView, takeProfitLessBtn, takeProfitAddBtn, takeProfitBar, true);
        updateValueText(product, takeProfitBar, takeProfitPointView, takeProfitMoneyView, true);
    }


    /**
     * Position n of 1 or more maps to min + (n−1) × minMovePoint. Example: min 10, move 5,
     * position 4 gives 25. Position 0 returns before the product is read, so a null product is
     * tolerated only there.
     */
    public double getPointByProgress(TradeCommonObj product, SeekBar seekBar, boolean take_profit) {
        int progress = seekBar.getProgress();

        if (progress == 0) {
            return 0.0;
        }

        double reference = take_profit ? product.getMinStopProfit() : product.getMinStopLoss();

        double realPoint = DecimalUtils.add2(reference, DecimalUtils.multiply2(progress - 1, product.getMinMovePoint()));

        DebugLog.warn("Log", "止盈止损  getPointByPro：realPoint：" + realPoint + " -pro: " + seekBar.getProgress() + " -- max:" + seekBar.getMax());

        return realPoint;

    }

    /**
     * Empty text or a lone "-" is reported as "0". Any other text, including the placeholder
     * string, is returned as it stands.
     */
    public String getStopLossPriceText() {
        String price = stopLossPriceView.getText().toString();

        if(StringUtils2.isEmpty(price)){
            price = "0";
        }
        if("-".equals(price)){
            price = "0";
        }
        return price;
    }

    /**
     * Same mapping as getStopLossPriceText, applied to the take-profit price view.
     */
    public String getTakeProfitPriceText() {
        String price = takeProfitPriceView.getText().toString();

        if(StringUtils2.isEmpty(price)){
            price = "0";
        }

        if("-".equals(price)){
            price = "0";
        }
        return price;
    }

    /**
     * Same mapping as the price getters, applied to the stop-loss point view.
     */
    public String getStopLossPointText() {
        String point = stopLossPointView.getText().toString();

        if(StringUtils2.isEmpty(point)){
            point = "0";
        }
        if("-".equals(point)){
            point = "0";
        }
        return point;
    }

    /**
     * Same mapping, applied to the take-profit point view.
     */
    public String getTakeProfitPointText() {
        String point = takeProfitPointView.getText().toString();

        if(StringUtils2.isEmpty(point)){
            point = "0";
        }
        if("-".equals(point)){
            point = "0";
        }
        return point;
    }

    /**
     * 设置止损项
     */
    public void bindStopLoss(final TradeCommonObj orderObj) {
        // Sets up the stop-loss side from an existing product or order and attaches the slider
        // listener. For a TradeOrder the maximum is the first stopPlRange entry at or above the
        // order's stop-loss point. Example: ranges "50","100","200" with point 120 give 200. If no
        // entry is large enough, the last entry is raised to the point, so point 300 gives 300.
        if (orderObj == null) return;
        this.currentProduct = orderObj;

        //set max stop loss
        try {
            if (voucherMode) {
                applyMaxStopLoss(Double.parseDouble(orderObj.getVoucherMaxStopLoss()));
            } else if (orderObj instanceof TradeOrder) {
                double value = orderObj.getMaxStopLoss();
                for (String range : orderObj.getStopPlRange()) {
                    value = Double.parseDouble(range);
                    if (value >= orderObj.getStopLossPoint()) {
                        break;
                    }
                }
                if (value < orderObj.getStopLossPoint()) {
                    value = orderObj.getStopLossPoint();
                }
                applyMaxStopLoss(value);
            } else {
                // For other objects a maximum already stored, for example through setMaxStopLoss
                // or an earlier applyMaxStopLoss, takes priority over the range list and the
                // product default.
                if (maxStopLoss > 0) {
                    applyMaxStopLoss(maxStopLoss);
                }else if (orderObj.getStopPlRange() != null && orderObj.getStopPlRange().size() > 0) {
                    applyMaxStopLoss(Double.parseDouble(orderObj.getStopPlRange().get(0)));
                } else {
                    applyMaxStopLoss(orderObj.getMaxStopLoss());
                }
            }

        } catch (NumberFormatException e) {
            applyMaxStopLoss(orderObj.getMaxStopLoss());
            e.printStackTrace();
        }

        // The position is capped at the max that was just applied, so an existing stop beyond the
        // range lands on the top position.
        int stopLossNumber = stopLossBar.getMax();

        if (orderObj instanceof TradeOrder) {
            int progress = pointToProgress(orderObj.getStopLossPoint(), orderObj, false);
            stopLossBar.setProgress(
                    progress > stopLossNumber ?
                            stopLossNumber : progress);
        } else {
            int progress = pointToProgress(orderObj.getStopLossPoint(), orderObj, false);
            stopLossBar.setProgress(
                    progress > stopLossNumber ? stopLossNumber : progress);
        }

        refreshStopLevel(stopLossAmountView, stopLossMoneyView, stopLossLessBtn, stopLossAddBtn, stopLossBar, false);
        updateValueText(orderObj, stopLossBar, stopLossPointView, stopLossMoneyView, false);

        // Replaces any earlier listener. The listener keeps this bound object, so later
        // updateValueText calls use it rather than currentProduct.
        stopLossBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                refreshStopLevel(stopLossAmountView, stopLossMoneyView, stopLossLessBtn, stopLossAddBtn, seekBar, false);
                // The step buttons set the tag to true before calling setProgress. This treats
                // their programmatic change as a user change, and the tag is cleared so the next
                // change is judged normally.
                if (seekBar.getTag() != null && (boolean) seekBar.getTag()) {
                    fromUser = true;
                    seekBar.setTag(null);
                }
                // Only user changes clear the manual flag and rewrite the point and price text.
                // Programmatic changes from refreshPrices only redraw the labels.
                if (fromUser) {
                    lossManual = false;
                    updateValueText(orderObj, stopLossBar, stopLossPointView, stopLossMoneyView, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AnalyticsTracker.logEvent(seekBar.getContext(), "slide_SL_" + trackingName);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * 设置止盈项
     */
    public void bindStopProfit(final TradeCommonObj orderObj) {
        // Mirrors bindStopLoss for take profit: it chooses the maximum from getStopProfitPoint and
        // the range list, caps the position at the max, and attaches the take-profit listener.
        if (orderObj == null) return;
        this.currentProduct = orderObj;
        DebugLog.info("Log", "止盈止损  product：" + orderObj);

        //set max stop profit
        try {
            if (voucherMode) {
                applyMaxStopProfit(Double.parseDouble(orderObj.getVoucherMaxStopProfit()));
            } else if (orderObj instanceof TradeOrder) {
                double value = orderObj.getMaxStopProfit();
                for (String range : orderObj.getStopPlRange()) {
                    value = Double.parseDouble(range);
                    if (value >= orderObj.getStopProfitPoint()) {
                        break;
                    }
                }
                if (value < orderObj.getStopProfitPoint()) {
                    value = orderObj.getStopProfitPoint();
                }
                applyMaxStopProfit(value);
            } else {
                if (maxStopProfit > 0) {
                    applyMaxStopProfit(maxStopProfit);
                }else if (orderObj.getStopPlRange() != null && orderObj.getStopPlRange().size() > 0) {
                    applyMaxStopProfit(Double.parseDouble(orderObj.getStopPlRange().get(0)));
                } else {
                    applyMaxStopProfit(orderObj.getMaxStopProfit());
                }
            }

        } catch (NumberFormatException e) {
            applyMaxStopProfit(orderObj.getMaxStopProfit());
            e.printStackTrace();
        }
        // Positions past the new max are pulled down to it before setProgress.
        int takeProfitNumber = takeProfitBar.getMax();

        if (orderObj instanceof TradeOrder) {
            int progress = pointToProgress(orderObj.getStopProfitPoint(), orderObj, true);
            if (progress > takeProfitNumber) {
                progress = takeProfitNumber;
            }
            takeProfitBar.setProgress(progress);
            DebugLog.debug("Log", "止盈止损  skbZhiying.setProgress 1 Progress：" + progress + " --" + takeProfitBar.getMax());

        } else {
            int progress = pointToProgress(orderObj.getStopProfitPoint(), orderObj, true);
            if (progress > takeProfitNumber) {
                progress = takeProfitNumber;
            }
            takeProfitBar.setProgress(progress);
            DebugLog.debug("Log", "止盈止损  skbZhiying.setProgress 2 Progress：" + progress + " --" + takeProfitBar.getMax());
        }

        refreshStopLevel(takeProfitAmountView, takeProfitMoneyView, takeProfitLessBtn, takeProfitAddBtn, takeProfitBar, true);
        updateValueText(orderObj, takeProfitBar, takeProfitPointView, takeProfitMoneyView, true);

        //止盈项拖动进度条后的事件处理
        takeProfitBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                refreshStopLevel(takeProfitAmountView, takeProfitMoneyView, takeProfitLessBtn, takeProfitAddBtn, seekBar, true);
                // Same tag rule as the stop-loss listener: a step-button change counts as a user
                // change.
                if (seekBar.getTag() != null && (boolean) seekBar.getTag()) {
                    fromUser = true;
                    seekBar.setTag(null);
                }
                if (fromUser) {
                    profitManual = false;
                    updateValueText(orderObj, takeProfitBar, takeProfitPointView, takeProfitMoneyView, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AnalyticsTracker.logEvent(seekBar.getContext(), "slide_TP_" + trackingName);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * 按当前价刷新止盈止损价格
     */
    private void refreshCurrent(TradeCommonObj product) {

        // Runs a price refresh with the price and buy type stored by the previous refreshPrices
        // call, so it depends on that call having been made.
        refreshPrices(product, currentPrice, buyType);
    }

    /**
     * Stores the value without resizing the bar. A later bindStopLoss on an object that is not a
     * TradeOrder then uses it as the maximum when it is above 0.
     */
    public void setMaxStopLoss(double maxStopLossPoint) {
        this.maxStopLoss = maxStopLossPoint;
    }


    /**
     * Stores the value without resizing the bar, with the same effect on a later bindStopProfit.
     */
    public void setMaxStopProfit(double maxStopProfitPoint) {
        this.maxStopProfit = maxStopProfitPoint;
    }

    /**
     * Writes the text directly and does not change the slider or the manual flags.
     */
    public void setStopLossPointText(String point) {
        stopLossPointView.setText(point);
    }

    public void setStopLossPriceText(String price) {
        stopLossPriceView.setText(price);
    }

    public void setTakeProfitPointText(String point) {
        takeProfitPointView.setText(point);
    }

    public void setTakeProfitPriceText(String price) {
        takeProfitPriceView.setText(price);
    }

    public int getBuyCount() {
        return buyCount;
    }

    public PipsSeekBar2 getStopLossBar() {
        return stopLossBar;
    }

    public PipsSeekBar2 getTakeProfitBar() {
        return takeProfitBar;
    }

    public double getMaxStopLoss() {
        return maxStopLoss;
    }

    /**
     * Recomputes the point from the bar instead of returning the stopLossValue field.
     */
    public double getStopLossValue() {
        return getPointByProgress(currentProduct, stopLossBar, false);
    }

    public double getMaxStopProfit() {
        return maxStopProfit;
    }

    /**
     * Recomputes the point from the take-profit bar in the same way.
     */
    public double getStopProfitValue() {
        return getPointByProgress(currentProduct, takeProfitBar, true);
    }

    public boolean isVoucherMode() {
        return voucherMode;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    /**
     * 封装止盈止损拖动条和itemView
     */
    public static class StopProfitLossSeekBar extends LinearLayout implements View.OnClickListener {
        /**
         * These fields are package-private so that the outer constructor can copy them. They are
         * filled by initViews during construction.
         */
        TextView takeProfitPriceText, takeProfitAmountText, takeProfitPointText;
        TextView stopLossPriceText, stopLossAmountText, stopLossPointText;
        PipsSeekBar2 stopLossSeekBar, takeProfitSeekBar;
        SeekBarUtilV3 priceUtil;
        View stopLossLessButton, stopLossAddButton;
        View takeProfitLessButton, takeProfitAddButton;
        InputMethodManager inputMethodManager;
        ScrollView parentScrollView;

        /**
         * When true, setBalance returns without changing the point text.
         */
        boolean locked;

        public StopProfitLossSeekBar(Context context) {
            this(context, null);
        }

        public StopProfitLossSeekBar(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public StopProfitLossSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews();
        }

        /**
         * Inflates the layout into this view and then looks up every child by id. The step buttons
         * route to onClick here.
         */
        private void initViews() {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.layout_stop_profit_loss_v3, this);

            stopLossSeekBar = findViewById(R.id.seekBarZhisun);
            takeProfitSeekBar = findViewById(R.id.seekBarZhiying);
            stopLossPriceText = findViewById(R.id.tv_loss_price);
            stopLossPointText = findViewById(R.id.tv_loss_price_point);
            takeProfitPriceText = findViewById(R.id.tv_profit_price);
            takeProfitPointText = findViewById(R.id.tv_profit_price_point);
            takeProfitAmountText = findViewById(R.id.tv_profit_amount);
            stopLossAmountText = findViewById(R.id.tv_loss_amount);
            stopLossLessButton = findViewById(R.id.btnZhisunLess);
            stopLossAddButton = findViewById(R.id.btnZhisunAdd);
            takeProfitLessButton = findViewById(R.id.btnZhiyingLess);
            takeProfitAddButton = findViewById(R.id.btnZhiyingAdd);

            stopLossLessButton.setOnClickListener(this);
            stopLossAddButton.setOnClickListener(this);
            takeProfitLessButton.setOnClickListener(this);
            takeProfitAddButton.setOnClickListener(this);

        }

        /**
         * Walks up the parent chain to the nearest ScrollView. The walk stops at the first parent
         * that is not a ViewGroup, and parentScrollView stays unassigned if none is found.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            //查找父布局中的ScrollView
            ViewParent parent = getParent();
            while (parent instanceof ViewGroup) {
                if (parent instanceof ScrollView) {
                    parentScrollView = (ScrollView) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }

        /**
         * Each step button moves its slider by one position. The bar clamps a move below 0 or
         * above the max.
         */
        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            switch (v.getId()) {
                case R.id.btnZhisunLess:
                    AnalyticsTracker.logEvent(v.getContext(), "hold_tpsl_popup_sl_icon");
                    stopLossSeekBar.setTag(true);
                    stopLossSeekBar.setProgress(stopLossSeekBar.getProgress() - 1);
                    break;
                case R.id.btnZhisunAdd:
                    AnalyticsTracker.logEvent(v.getContext(), "hold_tpsl_popup_sl_icon");
                    stopLossSeekBar.setTag(true);
                    stopLossSeekBar.setProgress(stopLossSeekBar.getProgress() + 1);
                    break;
                case R.id.btnZhiyingLess:
                    AnalyticsTracker.logEvent(v.getContext(), "hold_tpsl_popup_tp_icon");
                    takeProfitSeekBar.setTag(true);
                    takeProfitSeekBar.setProgress(takeProfitSeekBar.getProgress() - 1);
                    break;
                case R.id.btnZhiyingAdd:
                    AnalyticsTracker.logEvent(v.getContext(), "hold_tpsl_popup_tp_icon");
                    takeProfitSeekBar.setTag(true);
                    takeProfitSeekBar.setProgress(takeProfitSeekBar.getProgress() + 1);
                    break;
            }

        }


        /**
         * 按产品默认止损点数初始化止损，并清空止盈点数
         */
        public void setBalance(TradeCommonObj voucherProduct) {
            // Puts the product's default stop-loss point into the text and blanks the take-profit
            // point, then runs both through onPointEdited. With a positive minimum take profit,
            // the blank becomes point 0 and a position at or below 0, which leaves take profit
            // unset. Without priceUtil only the text changes.
            if (voucherProduct == null) return;

            if (locked) return;

            stopLossPointText.setText(voucherProduct.getDefaultStopLoss());
            takeProfitPointText.setText("");

            if (priceUtil != null) {
                priceUtil.onPointEdited(stopLossPointText);
                priceUtil.onPointEdited(takeProfitPointText);
            }
        }

        /**
         * Unlike setBalance, this ignores locked. It also runs onPointEdited on the existing text
         * when walletProduct is null.
         */
        public void setWallet(TradeProduct walletProduct) {
            if (walletProduct != null) {
                stopLossPointText.setText(walletProduct.getVdsl());
                takeProfitPointText.setText(walletProduct.getVdsp());
            }

            if (priceUtil != null) {
                priceUtil.onPointEdited(stopLossPointText);
                priceUtil.onPointEdited(takeProfitPointText);
            }
        }
    }

}
