/*
 * Shows the account history screen inside OptionTradeMainAct: a list of account tab groups, each
 * row holding a nested list of account types, plus the record list for the chosen type.
 * onCreateView builds the presenter, the recycler and the view-model observers, and registers for
 * EventBus events. onResume asks the view model for the tab data, and the observers update the
 * notification badge and the tab selection. Tab clicks and EventBus events reset or advance one
 * page counter per record list, then call the matching presenter request. In each of these calls,
 * altAccountMode turns the account type from 0 into 2.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.me.event.WithdrawalCancelSuccessEvent;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.OptionTradeHistoryAdapter;
import com.brilaria.fastxtrend.module.optiontrade.adapter.OptionTradeTabListAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.AccountTab;
import com.brilaria.fastxtrend.module.optiontrade.entity.UserAccountInfo;
import com.brilaria.fastxtrend.module.optiontrade.event.CheckTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RechargeTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventL;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeListEvent;
import com.brilaria.fastxtrend.module.optiontrade.view.HistoryContentRegionView;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2;
import com.brilaria.fastxtrend.module.optiontrade.vm.WalletRecordViewModel;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import callback.TabItemCallBack;
import de.greenrobot.event.EventBus;
import callback.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the head-click listener and the TabItemCallBack of the history adapter, so group
 * and type taps on the list arrive back in onHeadClick and onAccountTypeClick.
 */
public class OptionTradeHistoryFragment extends BaseFragment implements OptionTradeHistoryAdapter.OnHeadClickListener, TabItemCallBack {

    public static final String TAG = "OptionTradeHistoryNewFrag";

    /**
     * Static, so the value is shared by every instance of this fragment rather than kept per
     * screen.
     */
    public static int selectedTab = 1;

    private OptionTradeHistoryPresenter presenter;
    private OptionTradeViewModel2 optionViewModel;
    private WalletRecordViewModel historyViewModel;
    private RecyclerView optionRecycler;
    OptionTradeHistoryAdapter adapter;

    private OptionTradeMainAct mainActivity;
    private ActivityCallback navigator;

    private LinearLayout historyView;

    private List<AccountTab> historyItems;

    /**
     * Static filter value passed as the second argument to both tab fetches, so every instance
     * uses the latest value set anywhere.
     */
    public static int pendingFilterType = 0;

    public static OptionTradeHistoryFragment newInstance(Bundle arguments) {
        OptionTradeHistoryFragment fragment = new OptionTradeHistoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only positions 1 and 2 trigger a fetch, and the position is passed through as the last
     * argument; any other value does nothing. It needs observeViewModels to have run first, since
     * both view models and mainActivity must be set.
     */
    public void loadHistory(int selectedPosition) {
        if (selectedPosition == 1) {
            if (historyViewModel != null) {
                int type = 0;
                if (mainActivity.altAccountMode) {
                    type = 2;
                }
                optionViewModel.fetchAccountTypeTabV2(type, pendingFilterType, 1);
            }
        } else if (selectedPosition == 2) {
            if (historyViewModel != null) {
                int type = 0;
                if (mainActivity.altAccountMode) {
                    type = 2;
                }
                optionViewModel.fetchAccountTypeTabV2(type, pendingFilterType, 2);
            }
        }
    }

    /**
     * The host activity must be an OptionTradeMainAct that also implements ActivityCallback;
     * requireActivity and the casts throw if it is not, or if the fragment is not attached.
     */
    private void initFields(View rootView) {
        presenter = new OptionTradeHistoryPresenter(this, rootView);
        mainActivity = (OptionTradeMainAct) requireActivity();
        navigator = (ActivityCallback) requireActivity();
    }

    /**
     * Both view models are scoped to this fragment, and observing with the view lifecycle owner
     * drops the observers when the view is destroyed, so a recreated view does not receive each
     * result twice.
     */
    private void observeViewModels() {
        optionViewModel = ViewModelProviders.of(this).get(OptionTradeViewModel2.class);
        historyViewModel = ViewModelProviders.of(this).get(WalletRecordViewModel.class);
        optionViewModel.getAccountTypeTab().observe(getViewLifecycleOwner(), new Observer<HttpResult<UserAccountInfo>>() {
            @Override
            public void onChanged(HttpResult<UserAccountInfo> response) {
                // Failed or empty responses are ignored, which leaves the badge and the current
                // tab list as they were.
                if (response.isSuccess() && response.getData() != null) {
                    UserAccountInfo info = response.getData();
                    if (info.getNotifyNum() > 0) {
                        mainActivity.tvNotifyNum.setVisibility(View.VISIBLE);
                        // Counts of 100 or more show "+99"; a count of 42 shows "42", and 0 or
                        // less hides the badge.
                        if (info.getNotifyNum() >= 100)
                            mainActivity.tvNotifyNum.setText("+99");
                        else
                            mainActivity.tvNotifyNum.setText(String.valueOf(info.getNotifyNum()));
                    } else
                        mainActivity.tvNotifyNum.setVisibility(View.GONE);

                    historyItems = response.getData().getUserAccountTabModes();
                    if (ListUtils.isNotEmpty(historyItems)) {
                        // The reply to the plain tab fetch always selects the first group, and the
                        // presenter's returned list replaces the field.
                        historyItems = presenter.selectAccountTab(0, historyItems);
                    }
                }
            }
        });

        // Finds the account type whose tabType equals statusPushOpen and selects it. For example,
        // with groups [types 1, 2] and [types 3, 4] and statusPushOpen 4, the search stops at i =
        // 1 and j = 1, and group 1 and its second type are selected.
        optionViewModel.getAccountTypeTabV2().observe(getViewLifecycleOwner(), new Observer<HttpResult<UserAccountInfo>>() {
            @Override
            public void onChanged(HttpResult<UserAccountInfo> response) {
                if (response.isSuccess() && response.getData() != null) {
                    historyItems = response.getData().getUserAccountTabModes();
                    if (ListUtils.isNotEmpty(historyItems)) {
                        for (int i = 0; i < historyItems.size(); i++) {
                            AccountTab tab = historyItems.get(i);
                            List<AccountTab.AccountTypeModel> typeModels = tab.getAccountTypeModels();
                            if (ListUtils.isNotEmpty(typeModels)) {
                                for (int j = 0; j < typeModels.size(); j++) {
                                    AccountTab.AccountTypeModel typeModel = typeModels.get(j);
                                    // The break below ends only this inner loop, so the outer loop
                                    // keeps going, and every group that holds a matching type is
                                    // selected in turn.
                                    if (typeModel.getTabType() == response.getData().getStatusPushOpen()) {
                                        historyItems = presenter.selectAccountTab(i, historyItems);
                                        // Returns null for rows that are not laid out at the
                                        // moment; in that case the group is still selected, but
                                        // the nested type selection and refresh are skipped.
                                        RecyclerView.ViewHolder viewHolder = optionRecycler.findViewHolderForLayoutPosition(i);
                                        if (viewHolder != null && viewHolder.itemView != null && viewHolder.itemView.findViewById(R.id.recycler_items) != null) {
                                            RecyclerView nestedRecycler = viewHolder.itemView.findViewById(R.id.recycler_items);
                                            RecyclerView.Adapter adapter = nestedRecycler.getAdapter();
                                            if (adapter != null && adapter instanceof OptionTradeTabListAdapter) {
                                                OptionTradeTabListAdapter recyclerAdapter = (OptionTradeTabListAdapter) adapter;
                                                // The type model list is changed in place, so the
                                                // nested adapter only shows the new selection after
                                                // notifyDataSetChanged.
                                                OptionTradeHistoryPresenter.selectAccountType(j, typeModels);
                                                recyclerAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Must run after initRecyclerView, because it uses the adapter and historyView built there.
     */
    private void setupListeners() {
        adapter.setOnHeadClickListener(this);
        // A null listener still marks the view as clickable, so taps are consumed here and do not
        // reach the views underneath.
        historyView.setOnClickListener(null);
    }

    private void initRecyclerView(View rootView) {
        optionRecycler = rootView.findViewById(R.id.recycler_option);
        contentRegion = rootView.findViewById(R.id.view_content_region);
        historyView = rootView.findViewById(R.id.ll_history_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        optionRecycler.setLayoutManager(linearLayoutManager);

        // Starts with an empty list; setTabItemCallBack returns the adapter itself, so this
        // fragment is registered for type taps in the same step.
        adapter = new OptionTradeHistoryAdapter(requireActivity(), new ArrayList<>()).setTabItemCallBack(this);
        optionRecycler.setAdapter(adapter);

    }

    private HistoryContentRegionView contentRegion;

    /**
     * The order matters: observeViewModels uses the presenter from initFields and the recycler
     * from initRecyclerView, and setupListeners needs the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_option_trade_history_new, container, false);
        initFields(inflate);
        initRecyclerView(inflate);
        setupListeners();
        observeViewModels();
        // Events reach the onEventMainThread methods on the main thread. Registration is tied to
        // the view, so it is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Logged each time the view is created, including when it is recreated after coming back
        // to this page.
        AnalyticsTracker.logEvent(MyApplication.instance, "history_tab_click");
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Without this call, the next onCreateView would register the same object again, which
        // EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug(TAG, "onDestroy");
    }

    /**
     * Each record list keeps its own page number. It goes back to 1 on a tab tap or a pull-down
     * and up by one on a pull-up, so paging through one list leaves the others' positions alone.
     */
    int transferInPage = 1;
    /**
     * The transfer filters are stored so that paging events keep requesting with the checkbox
     * filter last set by CheckTypeEvent.
     */
    private String transferInFilter = "";

    int transferOutPage = 1;
    private String transferOutFilter = "";

    int quickTradePage = 1;
    int leveragePage = 1;

    int ewalletPage = 1;
    int demoTopUpPage = 1;

    /**
     * Event types 1 to 6 each map to one list and its counter. An event with neither refresh flag
     * re-requests the current page; for example, a pull-up with quickTradePage at 3 requests page
     * 4, and a later pull-down requests page 1.
     */
    public void onEventMainThread(TradeListEvent event) {
        //实盘转入
        if (1 == event.getType()) {
            if (event.isPullDownRefresh()) {
                transferInPage = 1;
            }
            if (event.isPullUpRefresh()) {
                transferInPage += 1;
            }
            presenter.requestEntrustments(transferInPage, transferInFilter);
        }
        //实盘转出
        else if (2 == event.getType()) {
            if (event.isPullDownRefresh()) {
                transferOutPage = 1;
            }
            if (event.isPullUpRefresh()) {
                transferOutPage += 1;
            }
            presenter.requestPositions(transferOutPage, transferOutFilter);
        }
        // 实盘快速交易
        else if (3 == event.getType()) {
            if (event.isPullDownRefresh()) {
                quickTradePage = 1;
            }
            if (event.isPullUpRefresh()) {
                quickTradePage += 1;
            }
            int tradeType = 0;
            if (mainActivity.altAccountMode) {
                tradeType = 2;
            }
            // The simulation value comes from the event, while taps in onAccountTypeClick pass
            // fixed values for this same list.
            presenter.requestSettlements(quickTradePage, event.getSimulation(), tradeType);
        }
        // 实盘杠杆交易
        else if (4 == event.getType()) {
            if (event.isPullDownRefresh()) {
                leveragePage = 1;
            }
            if (event.isPullUpRefresh()) {
                leveragePage += 1;
            }
            int type = 0;
            if (mainActivity.altAccountMode) {
                type = 2;
            }
            presenter.requestDeals(leveragePage, event.getSimulation(), type);
        }
        // 钱包注单
        else if (5 == event.getType()) {
            if (event.isPullDownRefresh()) {
                ewalletPage = 1;
            }
            if (event.isPullUpRefresh()) {
                ewalletPage += 1;
            }
            presenter.requestOrders(event.getStatus(), ewalletPage);
        }
        // 模拟充值记录
        else if (6 == event.getType()) {
            if (event.isPullDownRefresh()) {
                demoTopUpPage = 1;
            }
            if (event.isPullUpRefresh()) {
                demoTopUpPage += 1;
            }
            presenter.requestAccountInfo(demoTopUpPage);
        }
    }

    /**
     * Refetches the tabs on every resume; the first observer handles the reply and reselects group
     * 0 each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        int type = 0;
        if (mainActivity.altAccountMode) {
            type = 2;
        }
        optionViewModel.fetchAccountTypeTab(type, pendingFilterType);
    }

    @Override
    public void onHeadClick(AccountTab tab, int groupPosition) {
        //点击头部tab切换
        navigator.switchPage(9);
        // Switches the page before updating the selection of the tapped group in the shared list.
        presenter.selectAccountTab(groupPosition, historyItems);
    }

    /**
     * Each tabType resets its list to page 1 and requests that page. Types 3, 6 and 10 share
     * quickTradePage and differ only in the second argument (0, 2, 9). Types 4, 7 and 11 share
     * leveragePage in the same way, and types 8 and 9 share ewalletPage with status 0 or 4.
     */
    @Override
    public void onAccountTypeClick(int accountTypePosition, AccountTab.AccountTypeModel accountTypeModel) {
        //点击两极tab切换
        if (accountTypeModel == null || presenter == null) {
            return;
        }
        // Page 9 is shown for every tap, including unknown tab types; types 1 and 2 then switch
        // again to page 8 or 10.
        navigator.switchPage(9);
        if (accountTypeModel.getTabType() == 1) {
            // 实盘转入
            transferInPage = 1;
            // Clearing the filter means a new tap always starts unfiltered, even if the checkbox
            // was set before.
            transferInFilter = "";
            presenter.requestEntrustments(1, "");
            navigator.switchPage(8);
            AnalyticsTracker.logEvent(MyApplication.instance, "real_transfer_in_tab_click");
        } else if (accountTypeModel.getTabType() == 2) {
            // 实盘转出
            transferOutPage = 1;
            transferOutFilter = "";
            presenter.requestPositions(1, "");
            navigator.switchPage(10);
            AnalyticsTracker.logEvent(MyApplication.instance, "real_transfer_out_tab_click");
        } else if (accountTypeModel.getTabType() == 3) {
            // 实盘快速交易
            quickTradePage = 1;
            int type = 0;
            if (mainActivity.altAccountMode) {
                type = 2;
            }
            presenter.requestSettlements(1, 0, type);
            AnalyticsTracker.logEvent(MyApplication.instance, "real_quk_trade_tab_click");
        } else if (accountTypeModel.getTabType() == 4) {
            // 实盘杠杆交易
            leveragePage = 1;
            int type = 0;
            if (mainActivity.altAccountMode) {
                type = 2;
            }
            presenter.requestDeals(1, 0, type);
            AnalyticsTracker.logEvent(MyApplication.instance, "real_lvg_trade_tab_click");
        } else if (accountTypeModel.getTabType() == 8) {
            // 钱包交易
            ewalletPage = 1;
            presenter.requestOrders(0, 1);
            AnalyticsTracker.logEvent(MyApplication.instance, "ewallet_income_tab_click");
        } else if (accountTypeModel.getTabType() == 9) {
            // 钱包交易
            ewalletPage = 1;
            presenter.requestOrders(4, 1);
            AnalyticsTracker.logEvent(MyApplication.instance, "ewallet_invalid_tab_click");
        } else if (accountTypeModel.getTabType() == 10) {
            // 钱包快速交易
            quickTradePage = 1;
            int type = 0;
            if (mainActivity.altAccountMode) {
                type = 2;
            }
            presenter.requestSettlements(1, 9, type);
            AnalyticsTracker.logEvent(MyApplication.instance, "ewallet_quk_trade_tab_click");
        } else if (accountTypeModel.getTabType() == 11) {
            // 钱包杠杆交易
            leveragePage = 1;
            int type = 0;
            if (mainActivity.altAccountMode) {
                type = 2;
            }
            presenter.requestDeals(1, 9, type);
            AnalyticsTracker.logEvent(MyApplication.instance, "ewallet_lvg_trade_tab_click");
        } else if (accountTypeModel.getTabType() == 5) {
            //模拟充值记录
            demoTopUpPage = 1;
            presenter.requestAccountInfo(1);
            AnalyticsTracker.logEvent(MyApplication.instance, "demo_topup_tab_click");
        } else if (accountTypeModel.getTabType() == 6) {
            quickTradePage = 1;
            int type = 0;
            if (mainActivity.altAccountMode) {
                type = 2;
            }
            presenter.requestSettlements(1, 2, type);
            AnalyticsTracker.logEvent(MyApplication.instance, "demo_quk_trade_tab_click");
        } else if (accountTypeModel.getTabType() == 7) {
            leveragePage = 1;
            int type = 0;
            if (mainActivity.altAccountMode) {
                type = 2;
            }
            presenter.requestDeals(1, 2, type);
            AnalyticsTracker.logEvent(MyApplication.instance, "demo_lvg_trade_tab_click");
        }
    }

    /**
     * Unlike CheckTypeEvent, these actions run even when the fragment is not visible. Type 2 opens
     * the cash-in screen with the converted source, and type 5 only reposts a ReservedEventL for
     * other subscribers.
     */
    public void onEventMainThread(RechargeTypeEvent event) {
        if (1 == event.getType()) {
            presenter.setSelectedRechargeRecord(event.getSelectRechargeRecordObj());
        } else if (2 == event.getType()) {
            CashInNewAct.start(getActivity(), StringUtils2.convert(event.getRechargeSource()));
        } else if (3 == event.getType()) {
            presenter.onWithdrawalSelected(event.getDrawalObj());
        } else if (4 == event.getType()) {
            VipCardActivity.startByTabWithSource(getContext(), "", event.getRechargeSource());
        } else if (5 == event.getType()) {
            EventBus.getDefault().post(new ReservedEventL());
        }
    }

    /**
     * Ignored while the fragment is hidden, so only the visible history screen reacts to the
     * checkbox. A checked box filters transfer-in with "2" and transfer-out with "1", and an
     * unchecked box uses "". The filter is stored so that later paging keeps it.
     */
    public void onEventMainThread(CheckTypeEvent event) {
        if (!isVisible()) {
            return;
        }
        if (1 == event.getType()) {
            transferInPage = 1;
            String filter = "";
            if (event.isCheck()) {
                filter = "2";
            }
            transferInFilter = filter;
            presenter.requestEntrustments(transferInPage, filter);
        } else if (2 == event.getType()) {
            transferOutPage = 1;
            String filter = "";
            if (event.isCheck()) {
                filter = "1";
            }
            transferOutFilter = filter;
            presenter.requestPositions(transferOutPage, filter);
        }
    }

    public void onEventMainThread(WithdrawalCancelSuccessEvent withDrawalCancleSuccessEvent) {
        // Reload the transfer-out list from the first page.
        transferOutPage = 1;
        // Keeps the current transfer-out filter, so the reload matches what the list showed before
        // the cancel.
        presenter.requestPositions(1, transferOutFilter);
    }
}
