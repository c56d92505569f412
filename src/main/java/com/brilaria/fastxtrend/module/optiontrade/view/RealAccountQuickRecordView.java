/*
 * Shows a paged list of quick trade records with a profit and count header. When the first page
 * has no orders, it shows an empty state instead, with a prompt chosen from account balances. The
 * owner calls loadHistory with each OrderSummary and page number. Pull-down and pull-up gestures
 * only post a TradeListEvent on the EventBus, so the data is fetched elsewhere. The last summary
 * and its simulation value are kept in fields and reused to tag refresh requests, item-click
 * analytics and the empty-state buttons handled in onClick.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.QuickRecordAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeHistoryData;
import com.brilaria.fastxtrend.module.optiontrade.entity.OrderSummary;
import com.brilaria.fastxtrend.module.optiontrade.event.RealTradeNavigateEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.DemoTradeNavigateEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RechargeTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeListEvent;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeHistoryDialog;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshRecyclerView;
import com.brilaria.fastxtrend.view.rv.OnItemClickListener;
import com.brilaria.fastxtrend.view.rv.CommonViewHolder;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RealAccountQuickRecordView extends BaseHistoryRecordView implements PullToRefreshBase.OnRefreshListener<RecyclerView>, View.OnClickListener {

	public static final String TAG = "RealAccountQuickRecordView";

	private static final String VALUE_ZERO = "0";
	private static final String VALUE_ONE = "1";

	private View rootView;
	private PullToRefreshRecyclerView listView;
	private LinearLayout emptyHeadLayout;
	private TextView profitText;
	private TextView countText;
	private TextView hintText1;
	private TextView hintText2;

	private QuickRecordAdapter historyAdapter;
	/**
	 * Last summary passed to loadHistory. It is null until the first load; until then refresh
	 * events carry no simulation value and item clicks log no analytics event.
	 */
	private OrderSummary tradeHistoryObj;
	/**
	 * Simulation value of the last empty first page, read by onClick. It keeps the int default 0
	 * until such a load happens with a valid main activity, so before that the go-trade button
	 * acts as for simulation 0.
	 */
	private int tradeStatus;
	/**
	 * Recharge source sent by the deposit button. Only the simulation 0 low-balance branch sets it
	 * and nothing clears it, so later empty states keep the earlier value.
	 */
	private String depositSource = "";

	public RealAccountQuickRecordView(Context context) {
		super(context);
	}

	public RealAccountQuickRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RealAccountQuickRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RealAccountQuickRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void initAttributes(Context context, AttributeSet attrs) {
		// Inflates the layout into this view itself and caches its children; buyText and
		// emptyImage are inherited fields that are filled here too.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_option_trade_real_account_quick_record, this);
		listView = rootView.findViewById(R.id.real_account_quick_pull_to_refresh);
		profitText = rootView.findViewById(R.id.tv_text_01);
		countText = rootView.findViewById(R.id.tv_text_02);
		emptyHeadLayout = rootView.findViewById(R.id.ll_head_hint);
		hintText1 = rootView.findViewById(R.id.tv_hint_01);
		hintText2 = rootView.findViewById(R.id.tv_hint_02);
		buyText = rootView.findViewById(R.id.tv_buy);
		emptyImage = rootView.findViewById(R.id.img_empty_history);
		// Starting profit color. loadHistory replaces it only when the profit string is numeric.
		profitText.setTextColor(getContext().getResources().getColor(R.color.color_00BE7C));
		countText.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));

		RecyclerView historyRecyclerView = listView.getRefreshableView();
		// Both pull directions are enabled with this view as listener, so each gesture reaches
		// onPullDownToRefresh or onPullUpToRefresh.
		listView.setPullRefreshEnabled(true);
		listView.setPullLoadEnabled(true);
		listView.setOnRefreshListener(this);
		historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		// The adapter starts with an empty list, which loadHistory clears and appends to in place
		// through getData.
		historyAdapter = new QuickRecordAdapter(new ArrayList<>());
		historyRecyclerView.setAdapter(historyAdapter);

		hintText1.setText(getContext().getString(R.string.s2_46));
		hintText2.setText(getContext().getString(R.string.s2_47));

		setEmptyViewText(R.mipmap.empty_data4_tradehistory_night, getContext().getString(R.string.s2_248), false, false, false);

		historyAdapter.addItemClickListener(new OnItemClickListener<CommonViewHolder>() {
			@Override
			public void onItemClick(CommonViewHolder h, int position, Object item) {
				// Only OptionOrder items open the detail dialog. The analytics event depends on
				// the simulation of the last loaded summary; values other than 0, 9 and 2 log
				// nothing.
				if (item instanceof OptionOrder) {
					OptionOrder historyObj = (OptionOrder) item;
					TradeHistoryDialog dialog = new TradeHistoryDialog((BaseActivity) getContext(), new OptionTradeHistoryData(historyObj), false);
					dialog.show(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {

						}
					});

					if (tradeHistoryObj != null && tradeHistoryObj.getSimulation() == 0) {
						AnalyticsTracker.logEvent(MyApplication.instance, "r_quk_trade_date_click");
					} else if (tradeHistoryObj != null && tradeHistoryObj.getSimulation() == 9) {
						AnalyticsTracker.logEvent(MyApplication.instance, "e_quk_date_click");
					} else if (tradeHistoryObj != null && tradeHistoryObj.getSimulation() == 2) {
						AnalyticsTracker.logEvent(MyApplication.instance, "d_quk_date_click");
					}
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Type 3 with the pull-down flag requests the first page again; this view fetches nothing
		// itself and waits for the next loadHistory call.
		TradeListEvent event = new TradeListEvent().setType(3).setPullDownRefresh(true);
		if (tradeHistoryObj != null) {
			event.setSimulation(tradeHistoryObj.getSimulation());
		}
		EventBus.getDefault().post(event);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Same request as pull-down but with the pull-up flag, for the next page.
		TradeListEvent event = new TradeListEvent().setType(3).setPullUpRefresh(true);
		if (tradeHistoryObj != null) {
			event.setSimulation(tradeHistoryObj.getSimulation());
		}
		EventBus.getDefault().post(event);
	}

	/**
	 * Renders one page. Page 1 with no orders switches to the empty state, page 1 with orders
	 * resets the list and header, and later pages only append. The summary must not be null, since
	 * getOrders is called on it at once.
	 */
	public void loadHistory(OrderSummary tradeHistoryObj, int pageNum) {
		this.tradeHistoryObj = tradeHistoryObj;
		List<OptionOrder> dataList = tradeHistoryObj.getOrders();
		if (pageNum == 1 && ListUtils.isEmpty(dataList)) {
			listView.setVisibility(GONE);
			emptyHeadLayout.setVisibility(GONE);
			emptyLayout.setVisibility(VISIBLE);
			// The empty-state choice reads balances from the main activity. If that activity is
			// not valid, the empty layout shows whatever text was set before and tradeStatus keeps
			// its old value.
			OptionTradeMainAct act = BaseActivity.getOptionTradeMainAct();
			if (ActivityUtils2.isValid(act)) {
				tradeStatus = tradeHistoryObj.getSimulation();
				if (tradeHistoryObj.getSimulation() == 9) {
					// The two amounts are summed before comparing. Balance "0" plus unreceived "0"
					// gives 0, which takes this branch only while act.isTipVisible; a sum of 0
					// with the tip hidden falls through to the last else.
					if (DecimalUtils.parseAmount(act.balanceType9) + DecimalUtils.parseAmount(tradeHistoryObj.getUnReceiveAmount()) <= 0 && act.isTipVisible) {
						setEmptyViewText(R.mipmap.empty_data4_tradehistory_night,
								getContext().getString(R.string.s2_315),
								false, true, false);
						AnalyticsTracker.logEvent(MyApplication.instance, "e_quk_nodate2_show");
					} else if (DecimalUtils.parseAmount(act.balanceType9) + DecimalUtils.parseAmount(tradeHistoryObj.getUnReceiveAmount()) > 0) {
						setEmptyViewText(R.mipmap.empty_data4_tradehistory_night,
								getContext().getString(R.string.s2_51),
								false, false, true);
						AnalyticsTracker.logEvent(MyApplication.instance, "e_quk_nodate1_show");
					} else {
						setEmptyViewText(R.mipmap.empty_data4_tradehistory_night,
								getContext().getString(R.string.s2_51),
								false, false, false);
					}
				} else if (tradeHistoryObj.getSimulation() == 0) {
					// A balance at or above the minimum, such as 100 against 50, gets the go-trade
					// prompt. A balance below it, such as 20 against 50, gets the deposit prompt
					// and records its recharge source.
					if (DecimalUtils.parseAmount(act.balanceType0) >= DecimalUtils.parseAmount(tradeHistoryObj.getMinAmount())) {
						setEmptyViewText(R.mipmap.empty_data4_tradehistory_night,
								getContext().getString(R.string.s2_51),
								false, false, true);
						AnalyticsTracker.logEvent(MyApplication.instance, "r_quk_trade_nodate1_show");
					} else {
						depositSource = "trade_record_quick_real_deposit";
						setEmptyViewText(R.mipmap.empty_data4_tradehistory_night,
								getContext().getString(R.string.s2_248),
								true, false, false);
						AnalyticsTracker.logEvent(MyApplication.instance, "r_quk_trade_nodate2_show");
					}
				} else if (tradeHistoryObj.getSimulation() == 2) {
					setEmptyViewText(R.mipmap.empty_data4_tradehistory_night,
							getContext().getString(R.string.s2_51),
							false, false, false);
					// Only simulation 2 shows the second go-trade layout and registers this view
					// as its click listener; onClick handles it.
					goTradeV2Layout.setVisibility(VISIBLE);
					goTradeV2Layout.setOnClickListener(this);
					AnalyticsTracker.logEvent(MyApplication.instance, "d_quk_nodate_show");
				} else {
					setEmptyViewText(R.mipmap.empty_data4_tradehistory_night,
							getContext().getString(R.string.s2_51),
							false, false, false);
				}
			}
		} else {
			listView.setVisibility(VISIBLE);
			emptyHeadLayout.setVisibility(VISIBLE);
			// Only the first page resets the items and rebuilds the header totals; later pages
			// leave the header unchanged.
			if (pageNum == 1) {
				historyAdapter.getData().clear();
				emptyLayout.setVisibility(GONE);
				// Non-numeric profit keeps the previous color, and a profit of exactly zero is
				// shown in the gain color.
				if (DecimalUtils.isNumericOrScientific(tradeHistoryObj.getProfitLoss())) {
					if (DecimalUtils.parseAmount(tradeHistoryObj.getProfitLoss()) >= 0) {
						profitText.setTextColor(getResources().getColor(R.color.color_00be7c));
					} else {
						profitText.setTextColor(getResources().getColor(R.color.color_FF4063));
					}
				}
				String profit = StringUtils2.nullToEmpty(tradeHistoryObj.getProfitLoss());
				if (AppSettings.getInstance().useUnitFormat()) {
					// The sign is removed before unit formatting and added back, because
					// formatWithUnit receives the absolute value.
					String symbol = profit.contains("-") ? "-" : "";
					profit = symbol + DecimalUtils.formatWithUnit(Math.abs(Double.parseDouble(NumberUtils.toStringOrDefault(profit, VALUE_ZERO))));
				}
				// The sign goes before the currency symbol: "-5" is shown as "- ", then the
				// symbol, then "5", and "5" as "+ ", then the symbol, then "5".
				if (profit.contains("-")) {
					String replace = DecimalUtils.trimTrailingZeros(profit).replace("-", "- " +
							AppSettings.getInstance().getCurrencySymbol() + "");
					profitText.setText(replace);
				} else {
					profitText.setText("+ " + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.trimTrailingZeros(profit) + "");
				}

				countText.setText(NumberUtils.toStringOrDefault(tradeHistoryObj.getCount(), VALUE_ZERO));
				// The data-shown analytics events fire only on page 1, so paging up does not
				// repeat them.
				if (tradeHistoryObj.getSimulation() == 0) {
					AnalyticsTracker.logEvent(MyApplication.instance, "r_quk_trade_date_show");
				} else if (tradeHistoryObj.getSimulation() == 9) {
					AnalyticsTracker.logEvent(MyApplication.instance, "e_quk_date_show");
				} else if (tradeHistoryObj.getSimulation() == 2) {
					AnalyticsTracker.logEvent(MyApplication.instance, "d_quk_date_show");
				}
			}
			// An empty later page returns here and leaves the rows already shown unchanged.
			if (ListUtils.isEmpty(dataList)) {
				return;
			}
			// Appends after the page 1 clear, so rows appear in the order the pages were loaded.
			historyAdapter.getData().addAll(dataList);
			historyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		ClickTracker.trackClick(v);
		if (v.getId() == R.id.rlt_go_trade || v.getId() == R.id.rlt_go_trade_v2) {
			OptionTradeMainAct act = BaseActivity.getOptionTradeMainAct();
			if (ActivityUtils2.isValid(act)) {
				if (tradeStatus == 0) {
					act.switchToHomeTab(true);
					EventBus.getDefault().post(new RealTradeNavigateEvent());
					AnalyticsTracker.logEvent(MyApplication.instance, "r_quk_trade_nodate1_click");
				} else if (tradeStatus == 9) {
					// Shows the warning only when the activity's current account type is not 9,
					// but reloads and switches to account type 9 in every case.
					if (act.currentAccountType != tradeStatus) {
						showMessage(getContext().getString(R.string.s2_316));
					}
					act.reloadHome();
					act.setAccountType(9);
					AnalyticsTracker.logEvent(MyApplication.instance, "e_quk_nodate1_click");
				} else if (tradeStatus == 2) {
					act.switchToHomeTab(true);
					EventBus.getDefault().post(new DemoTradeNavigateEvent());
					AnalyticsTracker.logEvent(MyApplication.instance, "d_quk_nodate_trade_click");
				}
			}

		} else if (v.getId() == R.id.tv_deposit) {
			DebugLog.debug(TAG, StringUtils2.nullToEmpty(depositSource));
			// Type 2 recharge with the stored source, which is empty unless the simulation 0
			// low-balance branch ran earlier.
			EventBus.getDefault().post(new RechargeTypeEvent().setType(2).setRechargeSource(depositSource));
			if (tradeStatus == 0) {
				AnalyticsTracker.logEvent(MyApplication.instance, "r_quk_trade_nodate2_click");
			}
		} else if (v.getId() == R.id.tv_buy) {
			// The buy button posts type 4 with a fixed source, whatever tradeStatus is.
			EventBus.getDefault().post(new RechargeTypeEvent().setType(4).setRechargeSource("buy_card_ewallet_trade_nodate"));
			AnalyticsTracker.logEvent(MyApplication.instance, "e_quk_nodate2_click");
		}
	}

}
