/*
 * Lists the user's withdrawal cards with their balances and lets several be ticked so that
 * together they cover the amount typed into the owning fragment's money field. A row tap runs
 * onCardClicked, which may clear the selection and then calls toggleSelection. toggleSelection
 * re-checks the amount through updateAmount, which rewrites the fragment's tip text, colours and
 * submit button and may change which rows are disabled. Selection and disabling are kept as index
 * sets into the card list, and getView reads both on every bind.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAct;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawMethod.BankCardInfo;
import com.brilaria.fastxtrend.module.funds.event.BankCardSelectEvent;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutAutoFragment;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutBankCardFragment;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutWireTransferFragment;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewCache;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;
import app.logging.DebugLog;

public class CashOutCreditCardAdapter extends ArrayAdapter<BankCardInfo> {

    /**
     * This is the same list passed to ArrayAdapter, so addCard and replaceCards change it in place
     * and the adapter's count follows after notifyDataSetChanged.
     */
    List<BankCardInfo> cards;
    int selectedPosition = -1;
    /**
     * Holds the indices of ticked cards. A card whose balance is zero or less is never added by
     * toggleSelection or the select methods.
     */
    HashSet<Integer> selectedPositions = new HashSet<>();
    /**
     * Holds the indices drawn greyed out. getView applies this set after the balance check, so it
     * overrides the normal styling of a funded card.
     */
    HashSet<Integer> disabledPositions = new HashSet<>();
    CashOutAct activity;
    CashOutBankCardFragment fragment;
    public CashOutCreditCardAdapter(@NonNull CashOutAct context, CashOutBankCardFragment fragment, int resource, @NonNull List<BankCardInfo> objects) {
        super(context, resource, objects);
        this.cards = objects;
        this.activity = context;
        this.fragment = fragment;

    }
    /**
     * Handles a row tap. Example with balances 500, 300 and 200, an activity card total of 1000
     * and 600 typed: tapping the 500 card ticks it but leaves the amount short, so updateAmount
     * shows the tip and submit is disabled. Tapping the 300 card then brings the total to 800,
     * submit is enabled and the 200 card is disabled because more than one card is ticked.
     */
    private void onCardClicked(BankCardInfo card, int position, View view) {
        double balance = NumberUtils.parseDouble(card.getBalance(), 0);
        /**
         * <= 0 的卡不可以点击
         */
        if (balance <= 0) {
            // An unparsable balance parses as 0, so that card is ignored here too.
            return;
        }
        /**
         * The only selected card stays selected while an amount is entered
         */
        if (selectedPositions.contains(position) && selectedPositions.size() == 1
                && !StringUtils2.isEmpty(fragment.moneyInput.getText().toString())
                && (activity.bankList.size() == 1 || fragment.submitButton.isEnabled())) {
            // Reached when the tapped card is the only selection, an amount is typed, and either
            // the activity holds one bank entry or submit is already enabled. The tap is then
            // ignored, so the sole card can't be unticked.
            return;
        }

        DebugLog.error("CashOutCreditCardSelectEvent", "CashOutCreditCardSelectEvent===" + card.getBalance());
        // The event is posted after the early returns but before the coverage checks, so it also
        // fires for taps that are later dropped without changing the selection.
        EventBus.getDefault().post(new BankCardSelectEvent(card, false));

        double inputAmount = NumberUtils.parseDouble(fragment.moneyInput.getText().toString(), 0);
        // Snapshot of the selection total taken before any clearing below; the drop check further
        // down compares against this value.
        double totalSelect = getSelectedTotal();
        // first check whether this card alone covers the amount.
        if (activity.totalBankBalance > 0) {
            if (balance != 0 && balance >= inputAmount) {
                double surplus = activity.totalBankBalance - getSelectedTotal();
                if(surplus >= inputAmount) {
                    /**
                     * This card covers the amount, so the other selections are dropped
                     */
                    if (balance >= inputAmount && !selectedPositions.contains(position)) {
                        clearSelected();
                    }
                }else {
                    clearSelected();
                }
            }
        }else {
            if (balance != 0 && balance >= inputAmount) {
                clearSelected();
            }
        }


        // A card that can't cover the amount alone, tapped while the existing selection already
        // covers it, is not added: the covering selection stays, submit is re-enabled and the
        // tap is dropped, whether or not the second card in the list (index 1) covers the amount.
        if (!selectedPositions.contains(position) && selectedPositions.size() >= 1 && totalSelect >= inputAmount && balance < inputAmount){
            if (cards.size() > 1) {
                BankCardInfo bankCard = cards.get(1);
                if (NumberUtils.parseDouble(bankCard.getBalance(), 0) >= inputAmount) {
                    fragment.submitButton.setEnabled(true);
                    fragment.submitButton.setClickable(true);
                    return;
                }else {
                    fragment.submitButton.setEnabled(true);
                    fragment.submitButton.setClickable(true);
                    return;
                }
            }else {
                fragment.submitButton.setEnabled(true);
                fragment.submitButton.setClickable(true);
                return;
            }
        }
        // Unticks a ticked card or ticks a funded one. updateAmount then re-validates the typed
        // amount and sets the tip visibility that the next check reads.
        toggleSelection(position, false);

        if (fragment.inputTipsView.getVisibility() == View.VISIBLE) {
            // Keeps submit off whenever updateAmount left the shortfall tip showing.
            fragment.submitButton.setEnabled(false);
        }

        List<Integer> selected = new ArrayList<>();
        /**
         *  selected one then selected more , if more than amount , keep only the cards needed for the amount
         */
        if (getSelectedTotal() > inputAmount  &&  selectedPositions.size() > 2) {
            double selectedMoney = 0;
            for (int i = 0; i < cards.size(); i++) {
                if (selectedPositions.contains(i)) {
                    double nextBalance = NumberUtils.parseDouble(cards.get(i).getBalance(), 0);
                    selectedMoney+= nextBalance;
                    selected.add(i);
                    if (selectedMoney >= inputAmount) {
                        break;
                    }
                }
            }
            selectedPositions.clear();
            for (int i = 0; i < selected.size(); i++) {
                selectedPositions.add(selected.get(i));
            }
            disableUnselected();
        }

        // disableUnselected doesn't redraw by itself, so this call shows the trimmed state.
        notifyDataSetChanged();
    }

    public void addCard(BankCardInfo bank) {
        cards.add(bank);
        notifyDataSetChanged();
    }


    /**
     * Clears and refills the existing list rather than swapping the reference, so the ArrayAdapter
     * keeps reading the same list object.
     */
    public void replaceCards(List<BankCardInfo> objects) {
        DebugLog.error("CashOutCreditCardMethodAdapter", "objects===="+objects.size());
        cards.clear();
        cards.addAll(objects);
        notifyDataSetChanged();
    }

    /**
     * Sets the fragment's form for a typed amount against the current selection. When the
     * selection is short, the tip depends on whether more cards could cover the amount, whether
     * the amount exceeds the activity total and which other withdrawal fragments exist. The input
     * then turns to error colours and submit is disabled.
     */
    public void updateAmount(double money) {
        if (getSelectedTotal() < money) {
            fragment.inputTipsView.setVisibility(View.VISIBLE);
            // The selection is short but the activity total is larger, so more cards could be
            // ticked; clearDisabled below makes every row tappable again.
            if (getSelectedTotal() < activity.totalBankBalance) {
                // The amount exceeds the card total. The tip and the add-card or wire link come
                // from whichever alternative fragment is set: s4_105 when its list is empty,
                // s4_106 otherwise.
                if (money > activity.totalBankBalance) {
                    if (fragment.autoFragment != null) {
                        if (fragment.autoFragment.bankCards.size() == 0)
                            fragment.inputTipsView.setText(activity.getString(R.string.s4_105));
                        else
                            fragment.inputTipsView.setText(activity.getString(R.string.s4_106));
                        fragment.feeDetailView.setVisibility(View.GONE);
                        fragment.addCardOrWireView.setVisibility(View.VISIBLE);
                    } else if (fragment.wireTransferFragment != null) {
                        if (fragment.wireTransferFragment.cardList.size() == 0)
                            fragment.inputTipsView.setText(activity.getString(R.string.s4_105));
                        else
                            fragment.inputTipsView.setText(activity.getString(R.string.s4_106));
                        fragment.feeDetailView.setVisibility(View.GONE);
                        fragment.addCardOrWireView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.inputTipsView.setText(activity.getString(R.string.s4_130));
                    }
                }else {
                    fragment.inputTipsView.setText(activity.getString(R.string.s4_103));
                }
                clearDisabled();
                AnalyticsTracker.logEvent(activity, "whdw_bank_toast1");
            }else {
                // The selection already reaches the card total. The activity's fragment list is
                // scanned in order, and the first wire-transfer or auto fragment decides the tip.
                // Other entries set s4_130 and the scan continues, so s4_130 remains only when
                // neither kind is present.
                if (activity.fragmentList.size() > 1) {
                    for (int i = 0; i < activity.fragmentList.size(); i++) {
                        if (activity.fragmentList.get(i) instanceof CashOutWireTransferFragment) {
                            // A wire-transfer shortfall of at most 100 formats s4_104. For
                            // example, a total of 1000 with 1050 typed gives symbol+1000,
                            // symbol+100 and symbol+1100; with 1200 typed, s4_106 is shown
                            // instead.
                            if (money - activity.totalBankBalance > 100) {
                                fragment.inputTipsView.setText(R.string.s4_106);
                                AnalyticsTracker.logEvent(activity, "whdw_bank_toast3");
                            }else {
                                AnalyticsTracker.logEvent(activity, "whdw_bank_toast2");
                                fragment.inputTipsView.setText(activity.getString(R.string.s4_104,
                                        AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatPlain(activity.totalBankBalance),
                                        AppSettings.getInstance().getCurrencySymbol()+"100",
                                        AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatPlain(DecimalUtils.add2(activity.totalBankBalance, 100))));
                            }
                            if (fragment.wireTransferFragment != null) {
                                if (fragment.wireTransferFragment.cardList.size() == 0) {
                                    fragment.addCardOrWireView.setText(activity.getString(R.string.s4_110));
                                }else {
                                    fragment.addCardOrWireView.setText(activity.getString(R.string.s4_111));
                                }
                                fragment.feeDetailView.setVisibility(View.GONE);
                                fragment.addCardOrWireView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }else if (activity.fragmentList.get(i) instanceof CashOutAutoFragment) {
                            if (fragment.autoFragment != null) {
                                if (fragment.autoFragment.bankCards.size() == 0) {
                                    fragment.inputTipsView.setText(R.string.s4_105);
                                    fragment.addCardOrWireView.setText(activity.getString(R.string.s4_110));
                                } else {
                                    fragment.inputTipsView.setText(R.string.s4_106);
                                    fragment.addCardOrWireView.setText(activity.getString(R.string.s4_111));
                                }
                                fragment.feeDetailView.setVisibility(View.GONE);
                                fragment.addCardOrWireView.setVisibility(View.VISIBLE);
                            }
                            break;
                        } else {
                            fragment.inputTipsView.setText(R.string.s4_130);
                        }

                    }
                }else {
                    fragment.inputTipsView.setText(R.string.s4_130);
                }
            }


            fragment.inputLineView.setBackgroundResource(R.drawable.bg_cashout_inputerror);
            fragment.dollarView.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
            fragment.moneyInput.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
            fragment.submitButton.setEnabled(false);
            fragment.setLoadingVisible(false);
        }else {
            // A zero or unparsable amount counts as 0 and only disables submit, leaving the tip
            // and colours as they were.
            if (money > 0) {
                fragment.inputLineView.setBackgroundResource(R.drawable.bg_cashin_moneyinput);
                fragment.inputTipsView.setVisibility(View.GONE);
                fragment.dollarView.setTextColor(getContext().getResources().getColor(R.color.white));
                fragment.moneyInput.setTextColor(getContext().getResources().getColor(R.color.white));
                fragment.submitButton.setEnabled(true);
                fragment.submitButton.setClickable(true);
                // With two or more cards ticked and the amount covered, the rest are disabled so
                // no further card can be added. A single covering card leaves the others tappable.
                if (selectedPositions.size() > 1 ) {
                    disableUnselected();
                }
            }
            else {
                fragment.submitButton.setEnabled(false);
            }
        }

       notifyDataSetChanged();
    }

    public void clearDisabled() {
        disabledPositions.clear();
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Rows are recycled, and every view state below is set on each bind, so state left from
        // another card is overwritten.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_cashout_creditcard_method, null);
        }
        View itemView = ViewCache.findViewByIdCached(convertView, R.id.line_cashout_method);
        TextView nameView = ViewCache.findViewByIdCached(convertView, R.id.tv_bankname);
        View checkedView = ViewCache.findViewByIdCached(convertView, R.id.checkView);
        TextView limitamountView = ViewCache.findViewByIdCached(convertView, R.id.tv_card_limitamout);
        ImageView bankIconView = ViewCache.findViewByIdCached(convertView, R.id.img_bank);
        View splitLine = ViewCache.findViewByIdCached(convertView, R.id.view_spilt_line);
        BankCardInfo bank = cards.get(position);

        nameView.setText(bank.getCardName() + "(" + bank.getBankCard() + ")");
        if (selectedPositions.contains(position)) {
            checkedView.setBackgroundResource(R.mipmap.cashin_selected_v3);
            itemView.setSelected(true);
        } else {
            checkedView.setBackgroundResource(R.mipmap.cashin_normal_v3);
            itemView.setSelected(false);
        }

        // A zero or unparsable balance shows the not-optional mark and disables the row, even when
        // its index is in the selected set.
        double balance = NumberUtils.parseDouble(bank.getBalance(), 0);
        if (balance <= 0) {
            limitamountView.setTextColor(activity.getResources().getColor(R.color.color_6D778B));
            checkedView.setBackgroundResource(R.mipmap.cashin_not_optional);
            itemView.setEnabled(false);
            nameView.setTextColor(activity.getResources().getColor(R.color.color_6D778B));
        }else {
            limitamountView.setTextColor(activity.getResources().getColor(R.color.color_6D778B));
            itemView.setEnabled(true);
            nameView.setTextColor(activity.getResources().getColor(R.color.white));
        }
        limitamountView.setText(activity.getString(R.string.s4_2,bank.getBalance(), AppSettings.getInstance().getCurrencySymbol()));
        Glide.with(activity).load(bank.getPic()).into(bankIconView);
        splitLine.setVisibility(View.VISIBLE);
        if (position == cards.size()-1) {
            splitLine.setVisibility(View.GONE);
        }
        // This step runs last, so a disabled index greys out a funded, even ticked, row.
        if (disabledPositions.contains(position)) {
            limitamountView.setTextColor(activity.getResources().getColor(R.color.color_6D778B));
            checkedView.setBackgroundResource(R.mipmap.cashin_not_optional);
            itemView.setEnabled(false);
            nameView.setTextColor(activity.getResources().getColor(R.color.color_6D778B));
        }
        // The listener captures this bind's card and position, replacing the one from the row's
        // previous use.
        itemView.setOnClickListener(v -> onCardClicked(bank, position, v));
        return convertView;
    }

    /**
     * Builds the ticked cards in list order, not tap order. Only valid indices are visited, so
     * stale indices beyond the list end are skipped.
     */
    public List<BankCardInfo> getSelectedCards() {
        try {
            ArrayList<BankCardInfo> selectedCards = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                if (selectedPositions.contains(i)) {
                    selectedCards.add(cards.get(i));
                }
            }
            return selectedCards;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sums the parsed balances of the ticked cards, with an unparsable balance counting as 0; for
     * example, ticked 500 and 300 give 800.
     */
    public double getSelectedTotal() {
        double selectedTotal = 0;
        for (int i = 0; i < getSelectedCards().size(); i++) {
            double temp = NumberUtils.parseDouble(getSelectedCards().get(i).getBalance(), 0);
            if (temp != 0) {
                selectedTotal += temp;
            }
        }
        return selectedTotal;
    }

    /**
     * Disables each card whose balance is below the amount: 400 with balances 500 and 300 disables
     * only the second. Like the other disable and select methods below, it doesn't redraw, so the
     * caller must notify.
     */
    public void disableAboveAmount(double amount) {
        disabledPositions.clear();
        for (int i = 0; i < cards.size(); i++) {
            if (amount > DecimalUtils.parseAmount(cards.get(i).getBalance())) {
                disabledPositions.add(i);
            }
        }
    }

    public void disableUnselected() {
        disabledPositions.clear();
        for (int i = 0; i < cards.size(); i++) {
            if (!selectedPositions.contains(i)) {
                disabledPositions.add(i);
            }
        }
    }

    public void disableAll() {
        disabledPositions.clear();
        for (int i = 0; i < cards.size(); i++) {
            disabledPositions.add(i);
        }
    }

    public void selectAvailable() {
        selectedPositions.clear();
        for (int i = 0; i < cards.size(); i++) {
            if (NumberUtils.parseDouble(cards.get(i).getBalance(), 0) > 0) {
                selectedPositions.add(i);
            }
        }
    }

    public void selectAllAvailable() {
        selectedPositions.clear();
        for (int i = 0; i < cards.size(); i++) {
            if (NumberUtils.parseDouble(cards.get(i).getBalance(), 0) > 0) {
                selectedPositions.add(i);
            }
        }
    }

    /**
     * With isDefaultSelect set, the method only ticks a funded card and never unticks. Otherwise a
     * ticked card is unticked and an unticked funded card is ticked. Either way the typed amount
     * is re-checked through updateAmount, which may disable rows.
     */
    public void toggleSelection(int position, boolean isDefaultSelect) {
        if (isDefaultSelect) {
            if (NumberUtils.parseDouble(cards.get(position).getBalance(), 0) > 0) {
                selectedPositions.add(position);
            }
        }else {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position);
            } else {
                if (NumberUtils.parseDouble(cards.get(position).getBalance(), 0) > 0) {
                    selectedPositions.add(position);
                }
            }
        }
        double amount = NumberUtils.parseDouble(fragment.moneyInput.getText().toString(), 0);
        updateAmount(amount);
        notifyDataSetChanged();
    }

    public List<BankCardInfo> getCards() {
        return cards;
    }

    public HashSet<Integer> getDisabledPositions() {
        return disabledPositions;
    }

    /**
     * These getters return the live sets and list, so changes made by callers act on the adapter
     * directly and show on the next redraw.
     */
    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

}
