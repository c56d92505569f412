/*
 * Shows a RewardsRemindDialog for each credit tip with non-empty content that CreditTipViewModel
 * delivers. When a successful response has no tips and the static shownOnce flag is set, it clears
 * the flag and schedules one reload 5 seconds later; failed responses are ignored.
 */
package com.brilaria.fastxtrend.module.optiontrade.activity;

import androidx.lifecycle.ViewModelProviders;

import com.brilaria.fastxtrend.module.optiontrade.dialog.RewardsRemindDialog;
import com.brilaria.fastxtrend.module.optiontrade.entity.TradeDialogInfo;
import com.brilaria.fastxtrend.module.optiontrade.vm.CreditTipViewModel;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.UiThreadUtil;

import java.util.List;

public class OptionTradeTipController {
    private OptionTradeMainAct activity;
    private CreditTipViewModel viewModel;
    /**
     * Static, so it is shared by every instance. Clearing it before the delayed retry limits each
     * setting to one retry on an empty result.
     */
    public static boolean shownOnce;

    public OptionTradeTipController(OptionTradeMainAct activity) {
        this.activity = activity;
        observeCards();
    }

    private void observeCards() {
        viewModel = ViewModelProviders.of(activity).get(CreditTipViewModel.class);
        viewModel.getCreditTipLiveData().observe(activity, cards -> {
            if (cards.isSuccess()) {
                List<TradeDialogInfo> data = cards.getData();
                if (ListUtils.isNotEmpty(data)) {
                    for (TradeDialogInfo tip : data) {
                        if (tip != null && ListUtils.isNotEmpty(tip.getContentList())) {
                            RewardsRemindDialog dialog = new RewardsRemindDialog(activity, tip);
                            dialog.show();
                        }
                    }
                } else if (shownOnce) {
                    shownOnce = false;
                    UiThreadUtil.runDelayed(this::retry, 5000);
                }

            }
        });
    }

    private void retry() {
        reloadCards();
    }

    /**
     * Does nothing while viewModel is null.
     */
    public void reloadCards() {
        if (viewModel != null) {
            viewModel.fetchCreditTip();
        }
    }
}
