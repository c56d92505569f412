/*
 * Shows an option product's candlestick chart inside a fragment. onCreateView reads the product,
 * order, interval and indicator choice from the arguments, sets up the chart view in initViews,
 * and starts LoadKLineDataTask on a shared executor when a code is present. The task loads candles
 * in the background, then on the main thread stores them in klineDataList and hands them to
 * showKLineData, which sets the decimal scale, the candle list and the main-chart indicator lines.
 * After loading, updateLastCandle merges live quotes into the last candle or appends a new one.
 * The cross-line callbacks fill a small panel with the touched candle's prices and change. The
 * public setters pass orders, product and line settings straight to the chart view, so they must
 * be called after onCreateView.
 */
package com.brilaria.fastxtrend.module.optiontrade.chart.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppExecutors;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.kchart.chart.cross.KCrossLineView;
import com.brilaria.fastxtrend.kchart.data.KLineDataLoader;
import app.chart.params.ActivityUtils2;
import com.brilaria.fastxtrend.kchart.util.ChartNumberUtil;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import app.chart.params.IndicatorParams;
import com.brilaria.fastxtrend.module.optiontrade.chart.view.OptionTradeKLineView;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.tools.AppConfig;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

import callback.ChartPageCallback;
import kline.KCandle;
import factory.ChartCandleFactory;
import listener.OnKChartClickListener;
import listener.OnKCrossLineMoveListener;
import listener.OnSPSLLongPressListener;
import app.logging.DebugLog;

/**
 * K线 页面
 */
public class OptionTradeKLineFragment extends BaseFragment implements OnKCrossLineMoveListener,
        OnSPSLLongPressListener, OnKChartClickListener, ChartPageCallback {
    public static final String TAG = "KLineFragment";
    public static final int MODE = 2;

    /**
     * Chart view found in initViews. Most methods here use it without a null check, so they must
     * run after onCreateView.
     */
    OptionTradeKLineView kLineView;
    KCrossLineView crossLineView;
    LinearLayout crossInfoView;
    TextView timeView, openView, closeView, highView, lowView, rateView, rateChangeView;
    private Activity activity;
    View rootView;
    String type;
    String code;
    /**
     * Period code from the arguments. "11" selects the animated time-line path and narrower
     * candles, "7" makes updateLastCandle ignore quotes, and "2", "min5" and "10" choose the MA
     * line set built with false.
     */
    String interval;
    TradeProduct tradeProduct;
    OptionOrder expandOptionTradeOrder;
    /**
     * Taken from the arguments, but initViews turns the line off on the view when the product's
     * isClosed is "2".
     */
    boolean showSPSLLine;
    List<OptionOrder> holdList;
    /** The main chart's indicator chosen in the panel's list (IndicatorParams' codes: 1 MA, 2 EMA, 3 BOLL, -100 none). */
    int lastTopNorm;

    /**
     * 获取实例
     *
     * @param args
     */
    public static OptionTradeKLineFragment newInstance(Bundle args) {
        // The arguments must carry the keys read in onCreateView and by the task: code, type,
        // interval, source, showSPSLLine, lastTopNorm, and the serialized product and order.
        OptionTradeKLineFragment fragment = new OptionTradeKLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logError(TAG, "onCreateView--");
        type = getArguments().getString("type");
        code = getArguments().getString("code");
        showSPSLLine = getArguments().getBoolean("showSPSLLine");
        tradeProduct = (TradeProduct) getArguments().getSerializable("currentTradeProduct");
        expandOptionTradeOrder = (OptionOrder) getArguments().getSerializable("currentExpandOptionTradeOrder");
        interval = getArguments().getString("interval");
        // When the key is absent this defaults to 1, the MA indicator.
        lastTopNorm = getArguments().getInt("lastTopNorm", 1);
        rootView = inflater.inflate(R.layout.frag_optiona_tradechat, null);
        //initView
        initViews(rootView);
        //load data
        if (!StringUtils2.isEmpty(code)) {
            // executeOnExecutor runs onPreExecute at once on this thread, before contentView and
            // loadingView are assigned below. Its visibility switch therefore finds them null, and
            // only onPostExecute sees them.
            loadData();
        }
        contentView = rootView.findViewById(R.id.layoutContent);
        loadingView = rootView.findViewById(R.id.layoutLoding);
        return rootView;
    }

    @Override
    public boolean isTradeEnabled() {
        return false;
    }

    @Override
    public boolean isKLineLoaded() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onKChartLongPress() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 更新最后一条数据
     */
    public void updateLastCandle(Optional quote) {
        // Nothing is loaded yet, or a reload is running because loadData cleared the list. Live
        // quotes are dropped until the task delivers candles.
        if (klineDataList == null) {
            return;
        }
        // The factory can return null for a quote; such a quote is skipped.
        KCandle newCandle = ChartCandleFactory.createCandle(kLineView, quote);
        if (newCandle == null) {
            return;
        }
        newCandle.setInterval(interval);
        if ("7".equals(interval)) {
            return;
        }
        // Intervals other than "11" update the candle list directly: a quote in the same period
        // replaces the last candle, otherwise it is appended as a new one.
        if (!"11".equals(interval)) {
            if (newCandle.isSamePeriod()) {
                kLineView.getKCandleObjList().set(kLineView.getKCandleObjList().size() - 1, newCandle);
            } else {
                kLineView.getKCandleObjList().add(newCandle);
            }
            //处理自动滚动
            if (kLineView.getDrawIndexEnd() == klineDataList.size() - 1 - 1
                    || kLineView.getDrawIndexEnd() == klineDataList.size() - 1) {
                DebugLog.logError(TAG, "getDrawIndexEnd() " + kLineView.getDrawIndexEnd() + " list.size()=" + klineDataList.size());
                // The view follows the newest candle only if its end index was already on the last
                // or second-to-last candle. With 100 candles, an end index of 98 or 99 becomes
                // 100. A view scrolled further back keeps its position.
                kLineView.setDrawIndexEnd(klineDataList.size());
            }
            //修改后 刷新界面
            showKLineData(klineDataList);
        } else if (newCandle.isSamePeriod()) {
            // The "11" path keeps its own point list in the time-line animator. An empty list
            // takes the quote as its first point.
            if (kLineView.getTimeLineAnimator().getDataList().size() == 0) {
                kLineView.getTimeLineAnimator().getDataList().add(newCandle);
            } else {
                KCandle lastCandle = kLineView.getTimeLineAnimator().getDataList().get(kLineView.getTimeLineAnimator().getDataList().size() - 1);
                if (!lastCandle.isSamePeriod() && newCandle.isSamePeriod()) {
                    // The replacement keeps the stored point's false samePeriod flag instead of
                    // its own true one. A point added as a new period therefore stays marked that
                    // way when later quotes in the same period replace it.
                    newCandle.setSamePeriod(lastCandle.isSamePeriod());
                }
                kLineView.getTimeLineAnimator().getDataList().set(kLineView.getTimeLineAnimator().getDataList().size() - 1, newCandle);
            }

            // Starts an update animation only when the animator is idle. This branch changes
            // neither the candle list nor the redraw path through showKLineData, so the change
            // shows only through the animator.
            if (!kLineView.getTimeLineAnimator().isAnimating()) {
                kLineView.getTimeLineAnimator().startUpdateAnimation();
            }
        } else {
            // A quote from a new period goes into both the animator's list and the candle list. It
            // then follows the same auto-scroll and redraw steps as the other intervals.
            kLineView.getTimeLineAnimator().getDataList().add(newCandle);
            if (!kLineView.getTimeLineAnimator().isAnimating()) {
                kLineView.getTimeLineAnimator().startAddAnimation();
            }
            kLineView.getKCandleObjList().add(newCandle);
            //处理自动滚动
            if (kLineView.getDrawIndexEnd() == klineDataList.size() - 1 - 1
                    || kLineView.getDrawIndexEnd() == klineDataList.size() - 1) {
                DebugLog.logError(TAG, "getDrawIndexEnd() " + kLineView.getDrawIndexEnd() + " list.size()=" + klineDataList.size());
                kLineView.setDrawIndexEnd(klineDataList.size());
            }
            //修改后 刷新界面
            showKLineData(klineDataList);
        }
    }

    public void initViews(View view) {
        crossInfoView = view.findViewById(R.id.crossInfoView);
        timeView = crossInfoView.findViewById(R.id.tv_time); // 时间
        openView = crossInfoView.findViewById(R.id.tv_open); // 开盘价
        closeView = crossInfoView.findViewById(R.id.tv_close); // 收盘价
        highView = crossInfoView.findViewById(R.id.tv_high); // 最高价
        lowView = crossInfoView.findViewById(R.id.tv_low); // 最低价
        rateView = crossInfoView.findViewById(R.id.tv_rate); // 涨跌
        rateChangeView = crossInfoView.findViewById(R.id.tv_rateChange);  // 涨跌幅
        kLineView = view.findViewById(R.id.klineView);
        crossLineView = view.findViewById(R.id.crossLineView);
        // Interval "11" uses 4dp candles; every other interval uses 10dp.
        if ("11".equals(interval)) {
            kLineView.setCandleWidth(DensityUtil.dpToPx(getActivity(), 4f));
        } else {
            kLineView.setCandleWidth(DensityUtil.dpToPx(getActivity(), 10f));
        }
        kLineView.setCandlePostColor(getResources().getColor(R.color.color_opt_gt));
        kLineView.setCandleNegaColor(getResources().getColor(R.color.color_opt_lt));
        kLineView.setCrossLineView(crossLineView);
        kLineView.setShowSubChart(false);
        kLineView.setAxisYtopHeight(0);
        kLineView.setAxisYmiddleHeight(DensityUtil.dpToPx(getActivity(), 35f));
        kLineView.setAxisTitlein(true);
        kLineView.setTouchEnable(true);
        kLineView.setShowTips(true);
        kLineView.setOnKCrossLineMoveListener(this);
        kLineView.setOnKChartClickListener(this);
        kLineView.setParentViewGroup((ViewGroup) view.findViewById(R.id.real_root));

        kLineView.setAxisYmiddleHeight(DensityUtil.dpToPx(getActivity(), 15f));
        kLineView.setLatitudeLineNumber(7);
        kLineView.setLongitudeLineNumber(8);
        //主图右边留白宽度
        kLineView.setMainChartRightSpace(DensityUtil.dpToPx(getActivity(), 100f));
        //纬度线右边留白宽度
        kLineView.setLatitudeLineRightSpace(DensityUtil.dpToPx(getActivity(), 60f));
        //当前价格 弹窗高度
        kLineView.setRightPriceHeight(DensityUtil.dpToPx(getActivity(), 18f));
        //当前价格 弹窗 小三角形高度
        kLineView.setRightPriceTriangleHeight(DensityUtil.dpToPx(getActivity(), 7.5f));
        kLineView.setOnSPSLLongPressListener(this);
        //不显示最大值，最小值
        kLineView.setMaxMinShowInScreen(false);
        //设置展开的订单
        if (expandOptionTradeOrder != null) {
            kLineView.setExpandOptionTradeOrderObj(expandOptionTradeOrder);
        }
        kLineView.setShowSPSLLine(showSPSLLine);
        if (tradeProduct != null) {
            kLineView.setCurrentProduct(tradeProduct);
            // A product whose isClosed is "2" starts with the SP/SL lines hidden, whatever the
            // argument said. setShowSPSLLine can still turn them on later.
            if ("2".equals(tradeProduct.getIsClosed())) {
                kLineView.setShowSPSLLine(false);
            }
        }
    }

    /**
     * The latest load task, kept so that onDestroy can cancel it while it runs.
     */
    private LoadKLineDataTask loadTask;
    /**
     * Both views are assigned at the end of onCreateView. The task switches them between the
     * loading and content states and checks each for null.
     */
    View loadingView = null;
    View contentView = null;

    public void loadData() {
        // Clearing klineDataList makes doInBackground fetch again instead of reusing the old list.
        // It also makes updateLastCandle drop quotes until the new list arrives.
        kLineView.setCycle(interval);
        klineDataList = null;
        loadTask = new LoadKLineDataTask();
        // Runs on the app's shared executor rather than AsyncTask's default serial one.
        loadTask.executeOnExecutor(AppExecutors.getInstance().getExecutor());
    }

    /**
     * Candles from the last successful load. The field is null before that and during a reload.
     */
    private List<KCandle> klineDataList = null;

    void showKLineData(List<KCandle> kList) {
        if (kList != null && kList.size() > 0) {
            try {
                // The chart's decimal scale comes from the first candle's closeText: "1.2345"
                // gives 4. Text without a dot, or a null closeText, throws here and the scale falls
                // back to 0.
                String closeText = kList.get(0).closeText;
                String fraction = closeText.split("\\.")[1];
                int length = fraction.length();
                kLineView.setNumberScal(length);
            } catch (Exception ex) {
                ex.printStackTrace();
                kLineView.setNumberScal(0);
            }
        }
        // Every caller in this class passes klineDataList. updateMainLine reads that same field,
        // so the indicator lines are computed from the candles being shown.
        kLineView.setkCandleObjList(kList);
        updateMainLine();
        // postInvalidate only schedules a redraw, and it can be called from any thread.
        kLineView.postInvalidate();
    }

    class LoadKLineDataTask extends AsyncTask<String, Void, List<KCandle>> {

        @Override
        protected List<KCandle> doInBackground(String... params) {
            // The task starts from klineDataList, which loadData has just cleared, so it normally
            // loads. When AppConfig.loadEnabled is false, null comes back and the empty-data toast
            // follows.
            List<KCandle> result = klineDataList;
            try {
                // The code is read from the arguments rather than the field; both come from the
                // same "code" key.
                String source = getArguments().getString("source");
                if (result == null && AppConfig.loadEnabled) {
                    String code = getArguments().getString("code");
                    result = KLineDataLoader.loadCandles(getActivity(), source, code, interval);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any loader failure reaches onPostExecute as null and is handled the same as no
                // data.
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<KCandle> klineData) {
            super.onPostExecute(klineData);
            // UI work is skipped if the fragment was detached while loading.
            if (!isAdded()) {
                return;
            }
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (klineData == null || klineData.size() == 0) {
                // On an empty or failed load the content view stays hidden and klineDataList stays
                // null, so live quotes keep being dropped until a later loadData succeeds.
                showToast(getString(R.string.s10_96));
                if (contentView != null) {
                    contentView.setVisibility(View.INVISIBLE);
                }
            } else {
                // On success the field takes the loaded list here, together with the chart.
                klineDataList = klineData;
                showKLineData(klineDataList);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (contentView != null) {
                contentView.setVisibility(View.INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    void updateMainLine() {
        // The code is given to the view before the lines are computed from klineDataList. 2 gives
        // EMA, 3 gives BOLL, and any other value, including 1 and -100, gives the SMA set.
        kLineView.setMainNormal(lastTopNorm);
        if (lastTopNorm == 2) {
            kLineView.setMainLineData(ActivityUtils2.computeEma(klineDataList, IndicatorParams.getEmaParam(getActivity())));
        } else if (lastTopNorm == 3) {
            kLineView.setMainLineData(ActivityUtils2.computeBoll(klineDataList, IndicatorParams.getBoolParam1(getActivity()), IndicatorParams.getBoolParam2(getActivity())));
        } else if ("2".equals(interval)
                || "min5".equals(interval)
                || "10".equals(interval)) {
            // Intervals "2", "min5" and "10" build the MA lines with false; all other intervals
            // build them with true.
            kLineView.setMainLineData(ActivityUtils2.computeSma(klineDataList, IndicatorParams.buildMaLines(getActivity(), false)));
        } else {
            kLineView.setMainLineData(ActivityUtils2.computeSma(klineDataList, IndicatorParams.buildMaLines(getActivity(), true)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A running task is cancelled with interruption. AsyncTask then calls onCancelled instead
        // of onPostExecute, so no UI is touched after destruction.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void event() {

    }

    /** Draws the chosen indicator over the loaded candles; later quotes keep it. */
    public void setLastTopNorm(int lastTopNorm) {
        this.lastTopNorm = lastTopNorm;
        // Before the first load only the value is stored; the first showKLineData draws it.
        if (klineDataList != null) {
            updateMainLine();
        }
    }

    public void updateHoldList(List<OptionOrder> holdList) {
        this.holdList = holdList;
        kLineView.setHoldList(holdList);
    }

    public void setAutoExpandOptionTradeOrder(boolean autoExpandOptionTradeOrder) {
        kLineView.setAutoExpandOptionTradeOrder(autoExpandOptionTradeOrder);
    }

    public void setCurrentProduct(TradeProduct tradeProduct) {
        kLineView.setCurrentProduct(tradeProduct);
    }

    public void setExpandOptionTradeOrder(OptionOrder order) {
        //设置展开的订单
        kLineView.setExpandOptionTradeOrderObj(order);
    }

    public void setShowSPSLLine(boolean visible) {
        kLineView.setShowSPSLLine(visible);
    }

    @Override
    public void onKChartTypeChanged(int type) {

    }

    /**
     * 隐藏十字线移动详情界面
     */
    @Override
    public void hideCrossInfo() {
        // Cross-line callbacks can arrive before initViews has found the panel; then both handlers
        // just return.
        if (crossInfoView == null) {
            return;
        }
        crossInfoView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示十字线移动详情界面
     *
     * @param kdata 信息数据对象
     */
    @Override
    public void showCrossInfo(KCandle kdata) {
        try {
            if (crossInfoView == null) {
                return;
            }
            if (kdata == null) {
                return;
            }
            if (kLineView.getKCandleObjList() == null) {
                return;
            }
            //昨结，以前一根K为准，如果没有，则以当前K收盘为准
            double yesterdayEnd = kdata.getClose();
            // The reference close comes from the candle just before the first visible one
            // (drawIndexStart - 1), not from the candle before kdata. With drawIndexStart 0 the
            // index is -1, so kdata's own close is used and the change reads 0.
            int stardIndex = kLineView.getDrawIndexStart() - 1;
            if (stardIndex >= 0 && stardIndex < kLineView.getKCandleObjList().size()) {
                KCandle yesterdayData = kLineView.getKCandleObjList().get(stardIndex);
                yesterdayEnd = yesterdayData.getClose();
            }
            timeView.setText(TimeUtils2.formatTime(getContext(), kdata.getTime(), interval));
            closeView.setText(ChartNumberUtil.format(kdata.getClose(), kLineView.getNumberScal()));
            openView.setText(ChartNumberUtil.format(kdata.getOpen(), kLineView.getNumberScal()));
            highView.setText(ChartNumberUtil.format(kdata.getHigh(), kLineView.getNumberScal()));
            lowView.setText(ChartNumberUtil.format(kdata.getLow(), kLineView.getNumberScal()));

            // Open is coloured against the reference close, while high and low are coloured
            // against kdata's own close.
            if (kdata.getOpen() >= yesterdayEnd) {
                openView.setTextColor(getResources().getColor(R.color.color_opt_gt));
            } else {
                openView.setTextColor(getResources().getColor(R.color.color_opt_lt));
            }
            if (kdata.getHigh() >= kdata.getClose()) {
                highView.setTextColor(getResources().getColor(R.color.color_opt_gt));
            } else {
                highView.setTextColor(getResources().getColor(R.color.color_opt_lt));
            }
            if (kdata.getLow() >= kdata.getClose()) {
                lowView.setTextColor(getResources().getColor(R.color.color_opt_gt));
            } else {
                lowView.setTextColor(getResources().getColor(R.color.color_opt_lt));
            }
            //根据昨收计算涨跌幅
            double rise = kdata.getClose() - yesterdayEnd;
            rateView.setText(ChartNumberUtil.format(rise, kLineView.getNumberScal()));
            // Percent change is rise × 100 / reference. A reference of 2.0 and a close of 2.1 give
            // a rise of 0.1 and 5%.
            double rise2 = DecimalUtils.multiply2(rise, 100.0);
            double rise3 = DecimalUtils.divide2(rise2, yesterdayEnd);
            String rate = ChartNumberUtil.formatSimple(rise3);
            rateChangeView.setText(rate + "%");
            if (rise >= 0) {
                rateView.setTextColor(getResources().getColor(R.color.color_opt_gt));
                rateChangeView.setTextColor(getResources().getColor(R.color.color_opt_gt));
            } else {
                rateView.setTextColor(getResources().getColor(R.color.color_opt_lt));
                rateChangeView.setTextColor(getResources().getColor(R.color.color_opt_lt));
            }
            //信息窗口显示位置
            if (!kLineView.isInfoOnRight()) {
                crossInfoView.setGravity(Gravity.LEFT);
            } else {
                crossInfoView.setGravity(Gravity.RIGHT);
            }
            if (crossInfoView.getVisibility() != View.VISIBLE) {
                crossInfoView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Any failure while filling the panel is only printed. Views not yet updated keep
            // their earlier text, colour and visibility.
            ex.printStackTrace();
        }
    }
}
