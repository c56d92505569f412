/*
 * Presents the history screen of a fragment by linking six pull-to-refresh lists and a content
 * region view to the LiveData of two fragment-scoped view models. The fragment calls the public
 * request methods, which forward page and filter arguments to WalletRecordViewModel. Each observer
 * then stops its list's refresh and load-more, and on success with non-null data hands the data
 * and the fragment's current page counter to the content view; otherwise it shows a toast. A
 * second flow starts in setSelectedRechargeRecord, which stores a record and asks
 * AccountViewModel2 for recharge amounts, and ends in handleUnpaidDeposit, which builds a card
 * from that stored record and opens a pay-method dialog. selectAccountTab expands or collapses
 * account tabs and pushes the list back into the fragment's adapter.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.funds.util.CashInPayMethodDialog;
import com.brilaria.fastxtrend.module.me.entity.CapitalAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel2;
import com.brilaria.fastxtrend.module.optiontrade.dialog.RecordDetailDialog;
import com.brilaria.fastxtrend.module.optiontrade.entity.AccountTab;
import com.brilaria.fastxtrend.module.optiontrade.entity.CardOrderInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoAccountDetail;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoTradeSummary;
import com.brilaria.fastxtrend.module.optiontrade.entity.EwalletPayInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrderSummary;
import com.brilaria.fastxtrend.module.optiontrade.entity.OrderSummary;
import com.brilaria.fastxtrend.module.optiontrade.view.HistoryContentRegionView;
import com.brilaria.fastxtrend.module.optiontrade.vm.WalletRecordViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshRecyclerView;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import java.util.List;

public class OptionTradeHistoryPresenter {

    /**
     * Taken from fragment.requireActivity() in the constructor, so the presenter must be built
     * while the fragment is attached; used as the context for dialogs and API error handling.
     */
    private Activity activity;
    private OptionTradeHistoryFragment fragment;
    private View rootView;

    private HistoryContentRegionView contentRegionView;

    /**
     * Each refresh view pairs with exactly one observer below, which calls both finishRefresh and
     * finishLoadMore on every response, success or failure, so neither spinner is left running.
     */
    private PullToRefreshRecyclerView realAccountIntoRefresh;
    private PullToRefreshRecyclerView realAccountOutRefresh;
    private PullToRefreshRecyclerView realAccountQuickRefresh;
    private PullToRefreshRecyclerView realAccountLargeTradeRefresh;
    private PullToRefreshRecyclerView ewalletAccountInfoRefresh;
    private PullToRefreshRecyclerView simulatedAccountInfoRefresh;

    private AccountViewModel2 fundsViewModel;
    private WalletRecordViewModel tradeViewModel;
    /**
     * Set only through setSelectedRechargeRecord with a non-null value and never cleared, so a
     * later recharge-amount response reuses the last selection.
     */
    private RechargeRecord selectedRechargeRecord;

    /**
     * bindViews must run before observeViewModels so that the refresh and content fields are set
     * before any observer can be delivered a value.
     */
    public OptionTradeHistoryPresenter(OptionTradeHistoryFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.activity = fragment.requireActivity();
        bindViews(rootView);
        observeViewModels();
    }


    /**
     * Both view models are scoped to the fragment, so they are the same instances the fragment
     * gets. Observers use getViewLifecycleOwner, which needs the fragment's view to exist, and
     * they are dropped when that view is destroyed.
     */
    private void observeViewModels() {
        tradeViewModel = ViewModelProviders.of(fragment).get(WalletRecordViewModel.class);
        fundsViewModel = ViewModelProviders.of(fragment).get(AccountViewModel2.class);

        fundsViewModel.getRechargeAmountLiveData().observe(fragment.getViewLifecycleOwner(), this::handleUnpaidDeposit);
        //记录详情
        tradeViewModel.getCardDetailLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<HttpResult<CardOrderInfo>>() {
            @Override
            public void onChanged(HttpResult<CardOrderInfo> response) {
                // Ends the loading state started in onWithdrawalSelected; it is hidden before the
                // result check, so a failure or empty data also clears it.
                fragment.hideLoading();
                if (response.isSuccess()) {
                    CardOrderInfo data = response.getData();
                    if (data == null) {
                        return;
                    }
                    new RecordDetailDialog(activity, data).show(null);
                } else {
                    fragment.showToast(response.getErrorInfo());
                }
            }
        });
        //充值记录
        tradeViewModel.getRechargeRecordLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<HttpResult<DemoAccountDetail>>() {
            @Override
            public void onChanged(HttpResult<DemoAccountDetail> response) {
                // The same observer answers both pull-down refresh and load-more requests, so both
                // indicators are stopped without knowing which one started the request.
                realAccountIntoRefresh.finishRefresh();
                realAccountIntoRefresh.finishLoadMore();
                if (response.isSuccess()) {
                    DemoAccountDetail data = response.getData();
                    if (data == null) {
                        return;
                    }
                    // The page number is read from the fragment when the response arrives, not
                    // when the request was made.
                    contentRegionView.showRechargeRecord(data, fragment.transferInPage);
                } else {
                    fragment.showToast(StringUtils2.safeString(response.getErrorInfo()));
                }
            }
        });
        //提现记录
        tradeViewModel.getCashOutLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<HttpResult<CapitalAccountInfo>>() {
            @Override
            public void onChanged(HttpResult<CapitalAccountInfo> response) {
                realAccountOutRefresh.finishRefresh();
                realAccountOutRefresh.finishLoadMore();
                if (response.isSuccess()) {
                    CapitalAccountInfo data = response.getData();
                    if (data == null) {
                        return;
                    }
                    // Uses the fragment's transferOutPage counter, read at delivery time like the
                    // other observers.
                    contentRegionView.showWithdrawRecord(data, fragment.transferOutPage);
                } else {
                    fragment.showToast(StringUtils2.safeString(response.getErrorInfo()));
                }
            }
        });
        //交易记录
        tradeViewModel.getOptionHistoryLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<HttpResult<OrderSummary>>() {
            @Override
            public void onChanged(HttpResult<OrderSummary> response) {
                realAccountQuickRefresh.finishRefresh();
                realAccountQuickRefresh.finishLoadMore();
                if (response.isSuccess()) {
                    OrderSummary data = response.getData();
                    if (data == null) {
                        return;
                    }
                    // Shows trade data in the quick-trade list using quickTradePage.
                    contentRegionView.showTradeRecord(data, fragment.quickTradePage);
                } else {
                    fragment.showToast(StringUtils2.safeString(response.getErrorInfo()));
                }
            }
        });
        //大额交易 记录
        tradeViewModel.getTradeHistoryLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<HttpResult<OptionOrderSummary>>() {
            @Override
            public void onChanged(HttpResult<OptionOrderSummary> response) {
                realAccountLargeTradeRefresh.finishRefresh();
                realAccountLargeTradeRefresh.finishLoadMore();
                if (response.isSuccess()) {
                    OptionOrderSummary data = response.getData();
                    if (data == null) {
                        return;
                    }
                    // Shows large-trade data using leveragePage.
                    contentRegionView.showLeverageRecord(data, fragment.leveragePage);
                } else {
                    fragment.showToast(StringUtils2.safeString(response.getErrorInfo()));
                }
            }
        });

        //电子钱包 内容
        tradeViewModel.getEwalletRecordLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<HttpResult<EwalletPayInfo>>() {
            @Override
            public void onChanged(HttpResult<EwalletPayInfo> response) {
                ewalletAccountInfoRefresh.finishRefresh();
                ewalletAccountInfoRefresh.finishLoadMore();
                if (response.isSuccess()) {
                    EwalletPayInfo data = response.getData();
                    if (data == null) {
                        return;
                    }
                    // Shows e-wallet data using ewalletPage.
                    contentRegionView.showEwalletRecord(data, fragment.ewalletPage);
                } else {
                    fragment.showToast(StringUtils2.safeString(response.getErrorInfo()));
                }
            }
        });

        //模拟账户 内容
        tradeViewModel.getDemoRecordLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<HttpResult<DemoTradeSummary>>() {
            @Override
            public void onChanged(HttpResult<DemoTradeSummary> response) {
                simulatedAccountInfoRefresh.finishRefresh();
                simulatedAccountInfoRefresh.finishLoadMore();
                if (response.isSuccess()) {
                    DemoTradeSummary data = response.getData();
                    if (data == null) {
                        return;
                    }
                    // Shows simulated-account data using demoTopUpPage.
                    contentRegionView.showDemoRecord(data, fragment.demoTopUpPage);
                } else {
                    fragment.showToast(StringUtils2.safeString(response.getErrorInfo()));
                }
            }
        });
    }


    /**
     * Looks up all views in rootView by id. The observers call methods on these fields without
     * null checks, so every id must exist in the inflated layout.
     */
    private void bindViews(View rootView) {
        contentRegionView = rootView.findViewById(R.id.view_content_region);

        realAccountIntoRefresh = rootView.findViewById(R.id.real_account_into_pull_to_refresh);
        realAccountOutRefresh = rootView.findViewById(R.id.real_account_out_pull_to_refresh);
        realAccountQuickRefresh = rootView.findViewById(R.id.real_account_quick_pull_to_refresh);
        realAccountLargeTradeRefresh = rootView.findViewById(R.id.real_account_large_trade_pull_to_refresh);
        ewalletAccountInfoRefresh = rootView.findViewById(R.id.ewallet_account_info_pull_to_refresh);
        simulatedAccountInfoRefresh = rootView.findViewById(R.id.simulated_account_info_pull_to_refresh);
    }


    /**
     * Receives the recharge-amount result requested by setSelectedRechargeRecord. On failure the
     * error code and text go to ApiRequestHelper.handleApiError; a successful response is ignored
     * if it has no data or if no record has been selected yet.
     */
    private void handleUnpaidDeposit(HttpResult result) {
        if (!result.isSuccess()) {
            ApiRequestHelper.handleApiError(activity, result.getErrorCode(), result.getErrorInfo());
            return;
        }
        if (result.getData() == null) {
            return;
        }
        RechargeInfo data = (RechargeInfo) result.getData();
        if (selectedRechargeRecord == null) {
            return;
        }


        // Paid share of the total, for example paid "50" of total "200" gives 0.25 before
        // formatting. Missing amounts are parsed as "0".
        // A zero total gives a share of 0.
        double totalAmount = Double.parseDouble(NumberUtils.valueOrDefault(selectedRechargeRecord.getTotalAmount(), "0"));
        // Double.parseDouble throws NumberFormatException for amount strings that are present but
        // not numeric, and that exception is not caught here.
        String percent = DecimalUtils.formatPercent(
                totalAmount == 0 ? 0 : Double.parseDouble(NumberUtils.valueOrDefault(selectedRechargeRecord.getPaidAmount(), "0")) /
                        totalAmount
                , 2, 0);
        // Arguments are coin amount, percent, paid amount, total amount and exchange rate, each
        // replaced by "" when missing, whereas the share calculation above substitutes "0".
        RechargeActivityCard card = new RechargeActivityCard(
                NumberUtils.valueOrDefault(selectedRechargeRecord.getCoinAmount(), ""),
                NumberUtils.valueOrDefault(percent, ""),
                NumberUtils.valueOrDefault(selectedRechargeRecord.getPaidAmount(), ""),
                NumberUtils.valueOrDefault(selectedRechargeRecord.getTotalAmount(), ""),
                NumberUtils.valueOrDefault(selectedRechargeRecord.getExchangeRate(), ""));
        // The record id is turned into a string by concatenation to serve as the card's parent id.
        card.setParentId(selectedRechargeRecord.getId() + "");
        CashInPayMethodDialog cashInPayMethodDialog = new CashInPayMethodDialog(activity, "deposit_record_unpaid_deposit", card);
        cashInPayMethodDialog.setCashInDialog(null);
    }


    /**
     * Calls fetchEwalletRecords; this method takes status before page, unlike the page-first
     * request methods below. Each request method does nothing if the view model is not set.
     */
    public void requestOrders(int status, int page) {
        if (tradeViewModel != null) {
            tradeViewModel.fetchEwalletRecords(status, page);
        }
    }

    /**
     * Calls fetchRechargeRecords with page then status.
     */
    public void requestEntrustments(int page, String status) {
        if (tradeViewModel != null) {
            tradeViewModel.fetchRechargeRecords(page, status);
        }
    }

    /**
     * Calls fetchTradeHistory; simulation and abTestType are passed through unchanged.
     */
    public void requestDeals(int page, int simulation, int abTestType) {
        if (tradeViewModel != null) {
            tradeViewModel.fetchTradeHistory(page, simulation, abTestType);
        }
    }

    /**
     * Calls fetchCashOutRecords with page then status.
     */
    public void requestPositions(int page, String status) {
        if (tradeViewModel != null) {
            tradeViewModel.fetchCashOutRecords(page, status);
        }
    }

    /**
     * Calls fetchOptionHistory; simulation and abTestType are passed through unchanged.
     */
    public void requestSettlements(int page, int simulation, int abTestType) {
        if (tradeViewModel != null) {
            tradeViewModel.fetchOptionHistory(page, simulation, abTestType);
        }
    }

    /**
     * A null record is ignored and the previous selection is kept. The dialog does not open here;
     * it opens in handleUnpaidDeposit when the amounts response arrives.
     */
    public void setSelectedRechargeRecord(RechargeRecord selectRechargeRecordObj) {
        if (fundsViewModel != null && selectRechargeRecordObj != null) {
            selectedRechargeRecord = selectRechargeRecordObj;
            fundsViewModel.loadRechargeAmounts();
        }
    }

    /**
     * Calls fetchDemoRecords with only a page number.
     */
    public void requestAccountInfo(int page) {
        if (tradeViewModel != null) {
            tradeViewModel.fetchDemoRecords(page);
        }
    }


    /**
     * Needs a non-null record with a non-empty id, but the detail request uses the order number,
     * not the id. The loading state shown here is hidden by the card-detail observer.
     */
    public void onWithdrawalSelected(CashOutRecord drawalObj) {
        if (drawalObj == null || !StringUtils2.isNotEmpty(drawalObj.getId())) {
            return;
        }
        fragment.showLoading();
        tradeViewModel.fetchCardDetail(drawalObj.getOrderNo());
    }

    /**
     * Changes the tabs in place. An open tab is always closed, even the one tapped, so tapping an
     * open tab collapses it. A closed tab opens only if it is at selectPosition, and then its
     * first model is checked; other closed tabs stay closed with all models unchecked. Example:
     * tabs [open, closed, closed] with selectPosition 1 give tab 0 closed, tab 1 open with model 0
     * checked, and tab 2 unchecked. Null tabs are skipped.
     */
    public List<AccountTab> selectAccountTab(int selectPosition, List<AccountTab> accountTypeTabs) {
        if (ListUtils.isNotEmpty(accountTypeTabs)) {
            for (int i = 0; i < accountTypeTabs.size(); i++) {
                AccountTab accountTab = accountTypeTabs.get(i);
                if (accountTab != null) {
                    if (accountTab.isOpen()) {
                        accountTab.setOpen(false);
                    } else {
                        if (selectPosition == i) {
                            accountTab.setOpen(true);
                            selectAccountType(0, accountTab.getAccountTypeModels());
                        } else {
                            accountTab.setOpen(false);
                            selectAccountType(-1, accountTab.getAccountTypeModels());
                        }
                    }
                }
            }
            // Replaces the adapter's contents with the updated tabs and redraws the whole list;
            // this is skipped if the fragment has no adapter yet.
            if (fragment.adapter != null) {
                fragment.adapter.getData().clear();
                fragment.adapter.getData().addAll(accountTypeTabs);
                fragment.adapter.notifyDataSetChanged();
            }
        }
        // Logs the tapped index under a fixed tag, whether or not the list was empty.
        DebugLog.debug("OptionTradeHistoryNewFrag","点击的下标  ==   "+selectPosition);
        return accountTypeTabs;
    }

    /**
     * Checks only the model at selectPosition and unchecks every other one, so an index outside
     * the list, such as -1, leaves all models unchecked. Example: position 0 in a list of three
     * checks the first model and unchecks the other two. The same list is returned, changed in
     * place.
     */
    public static List<AccountTab.AccountTypeModel> selectAccountType(int selectPosition, List<AccountTab.AccountTypeModel> accountTypeModels) {
        if (ListUtils.isNotEmpty(accountTypeModels)) {
            for (int i = 0; i < accountTypeModels.size(); i++) {
                AccountTab.AccountTypeModel accountTypeModel = accountTypeModels.get(i);
                if (i == selectPosition) {
                    accountTypeModel.setCheck(true);
                } else {
                    accountTypeModel.setCheck(false);
                }
            }
        }
        return accountTypeModels;
    }
}
