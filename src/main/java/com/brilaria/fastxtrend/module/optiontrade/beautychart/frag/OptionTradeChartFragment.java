/*
 * Shows one product's price chart in a KLineView, loads its candle history in the background and
 * then merges pushed ticks into it. onCreateView reads the arguments, initViews configures the
 * chart, and loadChartData starts LoadChartDataTask. That task stores the loaded list in
 * kCandleList and hands it to updateCandles. onTickUpdate ignores ticks until kCandleList is set,
 * then replaces or queues candles in the chart model and starts the chart's animation. Cross-line
 * moves fill the info text views, and setters pass orders, product and display options straight to
 * the chart.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.frag;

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
import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.kchart.data.KLineDataLoader;
import com.brilaria.fastxtrend.kchart.util.ChartNumberUtil;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle.KLineView;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.cross.KCrossLineView;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.type.ChartType;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.data.TickCandleBuilder;
import com.brilaria.fastxtrend.module.optiontrade.entity.LeverageCopyOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.tools.AppState;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

import app.chart.params.IndicatorParams;
import kline.KCandle;
import listener.KChartInteractionListener;
import listener.OnKChartClickListener;
import listener.OnKCrossLineMoveListener;
import app.logging.DebugLog;
import settings.OnKChartSettingsListener;

/**
 * Chart fragment that is also the chart's listener for interaction, clicks, cross-line moves and
 * settings; it is built through newInstance so its arguments are always present.
 */
public class OptionTradeChartFragment extends BaseFragment implements KChartInteractionListener  ,OnKChartClickListener, OnKCrossLineMoveListener, OnKChartSettingsListener {
	/**
	 * 蜡烛图
	 */
	KLineView chart;
	String productCode;
	String chartType;
	TradeProduct  tradeProduct;
	OptionOrder expandOrder;
	/**
	 * 蜡烛图交叉线事件
	 */
	KCrossLineView crossLineView;

	TextView timeText, openText, closeText, highText, lowText, rateChangeText, rateText;
	LinearLayout crossInfoView;
	View rootView;
	List<OptionOrder> holdList;
	private Activity activity;
	public static final String TAG = "OptionTradeChartTestFragment";
	/**
	 * Candle period read from the "interval" argument; the value "11" switches the chart to a thin
	 * line path and turns off the indicators in refreshIndicator.
	 */
	String chartInterval;
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	private LoadChartDataTask loadTask;
	View loadingView = null;
	View contentView = null;
	/**
	 * Default for the stop-profit/stop-loss lines, replaced by the "showSPSLLine" argument in
	 * onCreateView.
	 */
	boolean showSPSLLine =true;

	/**
	 * 创建实例
	 * @param bundle
	 * @return
	 */
	public static OptionTradeChartFragment newInstance(Bundle bundle) {
		OptionTradeChartFragment fragment=new OptionTradeChartFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.logError(TAG,"onCreateView--");
		// Every setting comes from the arguments bundle, so the keys here must match the ones the
		// creator of the fragment puts in.
		chartType=getArguments().getString("type");
		productCode=getArguments().getString("code");
		showSPSLLine = getArguments().getBoolean("showSPSLLine");
		tradeProduct=(TradeProduct) getArguments().getSerializable("currentTradeProduct");
		expandOrder= (OptionOrder) getArguments().getSerializable("currentExpandOptionTradeOrder");
		chartInterval=getArguments().getString("interval");
		rootView= inflater.inflate(R.layout.frag_optiona_tradechat_test,null);

		// -100 is the "no indicator chosen" marker; onTickUpdate only tracks the chart's top
		// indicator index while this holds another value.
		lastTopNorm = getArguments().getInt("lastTopNorm",-100);
		initViews(rootView);

		// A blank product code skips loading, so kCandleList stays null and every later tick is
		// dropped.
		if(!StringUtils2.isBlank(productCode)){
			loadChartData();
		}
		contentView = rootView.findViewById(R.id.layoutContent);
		loadingView = rootView.findViewById(R.id.layoutLoding);
		return rootView;
	}


	@Override
	public boolean isTouchEnabled() {
		return false;
	}

	@Override
	public boolean isLongPressEnabled() {
		return false;
	}

	@Override
	public void onChartTypeChanged(int type) {

	}

	@Override
	public void onScrollEnd() {

	}

	@Override
	public boolean isLoadingMore() {
		return false;
	}

	@Override
	public void event() {

	}


	/**
	 * Finds the cross-info text views and the chart, then sets the chart's size, colours, axes,
	 * listeners and order overlays. It must run before loadChartData, which calls chart.setCycle.
	 */
	public void initViews(View view) {

		crossInfoView = view.findViewById(R.id.crossInfoView);
		timeText = crossInfoView.findViewById(R.id.tv_time);// 时间
		openText = crossInfoView.findViewById(R.id.tv_open);// 开盘价
		closeText = crossInfoView.findViewById(R.id.tv_close); // 收盘价
		highText = crossInfoView.findViewById(R.id.tv_high); // 最高价
		lowText = crossInfoView.findViewById(R.id.tv_low);// 最低价
		rateText = crossInfoView.findViewById(R.id.tv_rate);// 涨跌
		rateChangeText = crossInfoView.findViewById(R.id.tv_rateChange);// 涨跌幅

		chart = (KLineView) view.findViewById(R.id.klineView);
		crossLineView = (KCrossLineView) view.findViewById(R.id.crossLineView);


		// Period "11" draws a 4dp line path; every other period draws 10dp candles.
		if ("11".equals(chartInterval)) {
			chart.setCandleWidth(DensityUtil.dpToPx(getActivity(), 4));
			chart.setChartType(ChartType.LINE_PATH);
		} else {
			chart.setCandleWidth(DensityUtil.dpToPx(getActivity(), 10));
			chart.setChartType(ChartType.CANDLE);
		}
		/*隐藏左端价格轴*/
		chart.setAxisXleftWidth(0);//隐藏左端价格轴
		/*  Candle K线图的颜色    */
		chart.setCandlePostColor(getResources().getColor(R.color.color_opt_gt));//Candle K线图的（阳）

		chart.setCandleNegaColor(getResources().getColor(R.color.color_opt_lt));//K线图的（阴）
		/*交叉线*/
		chart.setCrossLineView(crossLineView);
		//是否显示副图
		chart.setShowSubChart(false);

		chart.setAxisYtopHeight(0);        // 保留上
		chart.setAxisYmiddleHeight(DensityUtil.dpToPx(getActivity(),35));
		chart.setAxisTitlein(true);
		chart.setTouchEnable(true);
		chart.setShowTips(true);
		/*交叉线监听*/
		chart.setOnKCrossLineMoveListener(this);
		chart.setOnKChartClickListener(this);
		/*中间横轴 高度*/
		chart.setAxisYmiddleHeight(DensityUtil.dpToPx(getActivity(),15));
		/*显示7条纬度横轴线*/
		chart.setLatitudeLineNumber(7);
		/*纬度轴上字的颜色*/
		chart.setLatitudeFontColor(getResources().getColor(R.color.color_3E475A));
		chart.setLatitudeFontSize(getResources().getDimensionPixelSize(R.dimen.text_size_11sp));
		/* 经度轴上字的颜色*/
		chart.setLongitudeFontColor(getResources().getColor(R.color.color_4A5471));
		chart.setLongitudeFontSize(getResources().getDimensionPixelSize(R.dimen.text_size_8sp));
		/*经度轴上线数*/
		chart.setLongitudeLineNumber(8);
		/*图上y价格 右轴 空间大小*/
		chart.setMainChartRightSpace(DensityUtil.dpToPx(getActivity(),100));
		chart.setLatitudeLineRightSpace(DensityUtil.dpToPx(getActivity(),60));
		chart.setRightPriceHeight(DensityUtil.dpToPx(getActivity(),18));
		chart.setRightPriceTriangleHeight(DensityUtil.dpToPx(getActivity(),7.5f));
		chart.setMaxMinShowInScreen(false);


		// The expanded order is optional; without it the chart keeps whatever expanded-order state
		// it already has.
		if (null != expandOrder) {

			chart.setExpandOptionTradeOrderObj(expandOrder);
		}


		// Applied before the product check below, so a closed product ("2") still turns the lines
		// off whatever the argument said.
		chart.setShowSPSLLine(showSPSLLine);

	   if(null!=tradeProduct){
		   chart.setCurrentProduct(tradeProduct);
		   if ("2".equals(tradeProduct.getIsClosed())) {
			   chart.setShowSPSLLine(false);
		   }
	   }
	}

	/**
	 * 用推送的行情数据更新K线
	 * @param option
	 */
	public void onTickUpdate(Optional option) {
		// kCandleList is null from loadChartData until the load finishes; a tick merged earlier
		// would be overwritten by the history anyway.
		if (kCandleList == null) {
			//数据还未加载就先ticks,忽略。
			return;
		}
		// The builder decides from the chart and the quote whether a candle can be made; a null
		// result means nothing to merge.
		KCandle candle = TickCandleBuilder.buildFromOptional(chart, option);
		if (candle == null) {
			return;
		}

		//设置当前的周期
		candle.setCycle(chartInterval);

		// An update candle replaces the newest candle of the current period; any other candle
		// opens a new period and goes through the wait queue below.
		if (candle.isUpdate()) {
            if(chart.getChartModel().getCandles().size() == 0){
				chart.getChartModel().getCandles().add(candle);
			}else{
				KCandle lastCandle = chart.getChartModel().getCandles().get(chart.getChartModel().getCandles().size()-1);
				//确定为真行情
				if(!lastCandle.isUpdate()
						&& candle.isUpdate()){
					// In this branch candle.isUpdate() is always true, so this copies false onto
					// the replacing candle when the candle it replaces was not an update.
					candle.setUpdate(lastCandle.isUpdate());
				}
				chart.getChartModel().getCandles().set(chart.getChartModel().getCandles().size()-1,candle);
			}
		} else {
			// The model's candle list acts as a wait queue for the animation. Each new candle is
			// appended here and drained once more than two are waiting.
			List<KCandle> waitList = chart.getChartModel().getCandles();
			waitList.add(candle);
			//如果缓存的数据比动画的数量多2
			if (waitList.size() > 2) {
				DebugLog.debug(TAG, "wait list.size() =" + waitList.size());
				// Takes the queued head off the model and applies the following one to the visible
				// list: an update replaces the last visible candle, otherwise the window shifts
				// one step and the candle is appended.
				chart.getChartModel().consumeNext();
				KCandle nextCandle = chart.getChartModel().peekNext();
				//第1个
				if (nextCandle != null) {
					if (nextCandle.isUpdate()) {
						KCandle lastCandle = chart.getCandleList().get(chart.getCandleList().size() - 1);
						DebugLog.debug(TAG, "onAnimationEnd isReplace "+" l open="+lastCandle.getOpen()+" high="+lastCandle.getHigh()+" low="+lastCandle.getLow()+" close="+lastCandle.getLow()
								+" t="+lastCandle.getTimestamp()+" id="+lastCandle.getId());
						chart.getCandleList().set(chart.getCandleList().size() - 1, nextCandle);
					} else {
						chart.shiftWindow();
						chart.getCandleList().add(nextCandle);
					}
				}

				//存在缓存的 最后一个元素应该忽略让动画更新 //处理真K
				for (int i = 0; i < waitList.size() - 1; i++) {
					KCandle queuedCandle = waitList.get(i);
					if(queuedCandle!=null && queuedCandle.isUpdate()){
						//真K替换
						chart.getCandleList().set(chart.getCandleList().size() - 1, queuedCandle);
					}else{
						chart.shiftWindow();
						chart.getCandleList().add(queuedCandle);
					}
				}
				waitList.subList(0, waitList.size() - 1).clear();

				chart.postInvalidate();
			}
		}

		// Starts the animation only when none is running, so ticks that arrive during an animation
		// do not restart it.
		if (!chart.getChartModel().isAnimating()) {
			chart.startAnimation();
		}

        if (lastTopNorm!=-100) {
			lastTopNorm = chart.getTopNormIndex();
        }

		// Hands the history list to the chart again, which also re-reads the price scale and
		// re-applies the indicators.
		updateCandles(kCandleList);
	}
	/**
	 * 异步加载K线数据
	 */
	class LoadChartDataTask extends AsyncTask<String, Void, List<KCandle>> {
		@Override
		protected List<KCandle> doInBackground(String... params) {
			//耗时的方法
			try {
				String source = getArguments().getString("source");
				// Fetches only when nothing is loaded yet and AppState reports the network ready;
				// otherwise it returns the current list, which may be null.
				if (kCandleList == null && AppState.networkReady) {
					String code = getArguments().getString("code");
					// The field is assigned on the background thread. onTickUpdate starts using it
					// as soon as it is non-null, possibly before onPostExecute runs.
					kCandleList = KLineDataLoader.loadCandles(getActivity(), source, code,chartInterval);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return kCandleList;
		}

		@Override
		protected void onPostExecute(List<KCandle> result) {
			super.onPostExecute(result);
			// When the fragment is no longer attached, getString and the views can't be used, so
			// the result is dropped.
			if (!isAdded()) {
				return;
			}

			if (contentView != null) contentView.setVisibility(View.VISIBLE);
			if (loadingView != null) loadingView.setVisibility(View.GONE);

			// A null or empty result shows a message and leaves the content hidden; the chart
			// keeps its previous candles.
			if (result == null || result.size() == 0) {
				showToast(getString(R.string.s10_96));
				if (contentView != null) contentView.setVisibility(View.INVISIBLE);
				return;
			}
			updateCandles(kCandleList);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (contentView != null) contentView.setVisibility(View.INVISIBLE);
			if (loadingView != null)  loadingView.setVisibility(View.VISIBLE);
		}


	}

	/**
	 * Resets kCandleList first so the task really fetches again and ticks are ignored until new
	 * history arrives.
	 */
	public void loadChartData() {
		chart.setCycle(chartInterval);
		kCandleList = null;
		loadTask = new LoadChartDataTask();
		loadTask.executeOnExecutor(AppExecutors.getInstance().getBackgroundExecutor());
	}

	/**
	 * Derives the number of decimals from the first candle's close text and passes the list to the
	 * chart. For example, "1.2345" gives 4. A text without a '.' throws out of range and falls
	 * back to 0. A null or empty list keeps the old scale but is still passed to the chart.
	 */
	void updateCandles(List<KCandle> kCandleList) {
		if(kCandleList!=null && kCandleList.size()>0){
			try {
				//获取小数点后几位有效数
				String close = kCandleList.get(0).closeText;
				int scale = close.split("\\.")[1].length();
				chart.setNumberScal(scale);
			} catch (Exception e) {
				e.printStackTrace();
				chart.setNumberScal(0);
			}
		}


		chart.setkCandleObjList(kCandleList);


		refreshIndicator();
		chart.postInvalidate();
	}

	private List<KCandle> kCandleList = null;

	public int lastTopNorm = -100;//指标线

	// 刷新指标
	public void refreshIndicator(){
		// Period "11" is drawn as a line without indicators, so none are applied for it.
		if (!"11".equals(chartInterval)) {
			IndicatorParams.applyIndicatorNormal(getActivity(), chart, lastTopNorm);
		}
	}

	public void setVisibleCount(int count){
		chart.setVisibleCount(count);
	}

	public void setAutoExpandOrder(boolean expandOrder){
		chart.setAutoExpandOptionTradeOrder(expandOrder);
	}

	public void setCowHeadList(List<LeverageCopyOrder> copyOrders){
		chart.setCowHeadList(copyOrders);
	}

	public void setCurrentProduct(TradeProduct product){

		chart.setCurrentProduct(product);
	}
	public void setExpandOrder(OptionOrder order){
		chart.setExpandOptionTradeOrderObj(order);
	}
	/**
	 * Keeps its own reference as well as giving the list to the chart.
	 */
	public void setHoldList(List<OptionOrder> orders){
		holdList = orders;
		chart.setHoldList(orders);
	}

	/**
	 * Stores the chosen indicator, applies it at once and redraws. A value other than -100 also
	 * makes onTickUpdate keep it in step with the chart.
	 */
	public void setLastTopNorm(int lastTopNorm) {
		this.lastTopNorm = lastTopNorm;
		refreshIndicator();
		chart.postInvalidate();
	}
	public void setShowSPSLLine(boolean showSPSLLine) {
		chart.setShowSPSLLine(showSPSLLine);
	}

	public void setTradeOrderList(List<LeverageTradeOrder> tradeOrders){

		chart.setTradeOrderList(tradeOrders);
	}

	/**
	 * INVISIBLE keeps the panel's layout space, so the chart does not move when the cross line
	 * ends.
	 */
	@Override
	public void hideCrossInfo(){
		if(crossInfoView == null)return;
		crossInfoView.setVisibility(View.INVISIBLE);
	}


	/**
	 * Fills the info panel for the candle under the cross line. Prices are formatted with the
	 * chart's decimal scale, and each value is coloured by comparing it with a reference close.
	 * Any exception is swallowed, which leaves the panel as it was.
	 */
	@Override
	public void onCrossLineMove(KCandle kCandle) {
		try {
			if(crossInfoView == null)return;

			if (kCandle == null || chart.getCandleList() == null) return;

			// The reference close defaults to the candle's own close, so if the index below is out
			// of range the change is 0 and 0%.
			double prevClose = kCandle.getClose();
			//取前一根K线的收盘价
			int prevIndex = chart.getLastIndex() - 1;
			if (prevIndex >= 0 && prevIndex < chart.getCandleList().size()) {
				prevClose = chart.getCandleList().get(prevIndex).getClose();
			}

			timeText.setText(TimeUtils2.formatTime(getContext(), kCandle.getTime(), chartInterval));
			closeText.setText(ChartNumberUtil.formatPrice(kCandle.getClose(),chart.getNumberScale()));
			openText.setText(ChartNumberUtil.formatPrice(kCandle.getOpen(),chart.getNumberScale()));

			highText.setText(ChartNumberUtil.formatPrice(kCandle.getHigh(),chart.getNumberScale()));
			lowText.setText(ChartNumberUtil.formatPrice(kCandle.getLow(),chart.getNumberScale()));

			if(kCandle.getOpen()>=prevClose){
				openText.setTextColor(getResources().getColor(R.color.color_opt_gt));
			}else{
				openText.setTextColor(getResources().getColor(R.color.color_opt_lt));
			}

			// High, low and open are coloured against the previous close.
			if(kCandle.getHigh()>=prevClose){
				highText.setTextColor(getResources().getColor(R.color.color_opt_gt));
			}else{
				highText.setTextColor(getResources().getColor(R.color.color_opt_lt));
			}

			if(kCandle.getLow()>=prevClose){
				lowText.setTextColor(getResources().getColor(R.color.color_opt_gt));
			}else{
				lowText.setTextColor(getResources().getColor(R.color.color_opt_lt));
			}

			// Absolute change against the reference close. The percentage is rate*100/prevClose;
			// for example, 2.00 to 2.10 gives a rate of 0.10 and 5.
			double rate = kCandle.getClose() - prevClose;

			rateText.setText(ChartNumberUtil.formatPrice(rate,chart.getNumberScale()));
			//涨跌幅
			String rateChange = ChartNumberUtil.formatChangeRate(DecimalUtils.divide2(DecimalUtils.multiply2(rate, 100.0), prevClose));

			rateChangeText.setText(rateChange + "%");
			// A zero change uses the rising colour, the same as the >= checks above.
			if (rate >= 0) {
				rateText.setTextColor(getResources().getColor(R.color.color_opt_gt));
				rateChangeText.setTextColor(getResources().getColor(R.color.color_opt_gt));
			} else {
				rateText.setTextColor(getResources().getColor(R.color.color_opt_lt));
				rateChangeText.setTextColor(getResources().getColor(R.color.color_opt_lt));
			}


			// The panel's alignment follows the chart's right-aligned state.
			if(! chart.isRightAligned()) {
				crossInfoView.setGravity(Gravity.LEFT);
			}else{
				crossInfoView.setGravity(Gravity.RIGHT);
			}
			if(crossInfoView.getVisibility()!=View.VISIBLE){
				crossInfoView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	public static final int DEFAULT_DISPLAY_MODE = 2;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling a running load means AsyncTask calls onCancelled instead of onPostExecute, so
		// no views are touched after destruction.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}


}
