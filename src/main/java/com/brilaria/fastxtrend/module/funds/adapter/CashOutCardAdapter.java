/*
 * Renders a form of bank-card fields, one row per BankCardItem, where the item type chooses the
 * editor. Type 0 is read-only, type 1 is free text copied back into the item, and type 2 is a
 * field that opens a bank selection dialog. Typed text and picked bank ids are written into the
 * same BankCardItem objects passed to refreshData, so the caller reads results from its own list.
 * A bind with a String payload shows that text as the row's error. The last bank picked in any row
 * is also kept in selectedBank.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.module.funds.entity.BankCard;
import com.brilaria.fastxtrend.module.funds.entity.BankCardItem;
import com.brilaria.fastxtrend.module.funds.util.BankSelectionAutoDialog;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.CashOutAddCardInputView;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CashOutCardAdapter extends RecyclerView.Adapter<CashOutCardAdapter.CardViewHolder> {
    List<BankCardItem> cards = new ArrayList<>();
    BankCard selectedBank = null;

    /**
     * The adapter's view type is the item's own type. A null item maps to 0, which makes it a
     * read-only row.
     */
    @Override
    public int getItemViewType(int position) {
        if (cards != null && cards.get(position) != null) {
            return cards.get(position).getItemType();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull CardViewHolder holder, int position) {
        BankCardItem card = cards.get(position);
        // type 2 is the row that opens the bank picker
        if (holder.getItemViewType() == 2) {
            holder.inputView.setVisibility(View.GONE);
            holder.arrowInput.setVisibility(View.VISIBLE);
            holder.arrowInput.setTitle(card.getTitle());
            holder.arrowInput.setEditInput(card.getValue());
            // The input callback returns showBankPicker's result, which is always false.
            holder.arrowInput.setInputCallback(message -> {
                return showBankPicker(holder, card, message);
            });
        } else {
            holder.inputView.setVisibility(View.VISIBLE);
            holder.arrowInput.setVisibility(View.GONE);
            if (StringUtils2.isNotEmpty(card.getHint())) {
                holder.inputView.setEditHint(card.getHint(), holder.inputView.getResources().getColor(R.color.color_B5B9C5));
            }
            holder.inputView.setTitle(card.getTitle());
            holder.inputView.setEditInput(card.getValue());
            EditText editText = holder.inputView.getEditText();
            // Type 0 is shown but disabled. Any other type apart from 2 is displayed editable, but
            // only type 1 gets a watcher that saves edits.
            if (card.getItemType() == 0) {
                holder.inputView.disableInput();
            }else if (card.getItemType() == 1) {
                if (editText != null) {
                    final TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Only text that changes while the field holds focus is stored in the
                            // item.
                            if (editText.hasFocus()) {
                                card.setValue(s.toString());
                            }
                            // Any non-blank text removes an error previously shown through a
                            // payload bind.
                            if (s.toString().trim().length() > 0) {
                                holder.inputView.clearError();
                            }
                        }
                    };
                    // the watcher is only attached while the field has focus
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                editText.addTextChangedListener(watcher);
                                // Gaining focus also shows the item's remark under the field.
                                holder.inputView.setRemark(card.getRemark());
                            } else {
                                // Removing the watcher on focus loss limits saving to active
                                // editing. Text set by a later setEditInput on rebind is not
                                // written back into an item.
                                editText.removeTextChangedListener(watcher);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * This clears any error, then opens the dialog only when the item has a non-empty bank list.
     * With a null or empty list the tap changes nothing else.
     */
    private boolean showBankPicker(CardViewHolder holder, BankCardItem card, Message message) {
        holder.arrowInput.clearError();
        if (card.getBankList() != null && !card.getBankList().isEmpty()) {
            BankSelectionAutoDialog selectionDialog = new BankSelectionAutoDialog(holder.arrowInput.getContext(), card.getBankList());
            selectionDialog.setListener(new BankSelectionAutoDialog.BankSelectedListener() {
                @Override
                public void onBankSelected(BankCard bank) {
                    applyBank(holder, card, bank);
                }
            });
            selectionDialog.show();
        }

        return false;
    }

    /**
     * selectedBank is overwritten even with null. A non-null bank shows its name in the field but
     * stores its id as text, so id 12 is saved as "12".
     */
    private void applyBank(CardViewHolder holder, BankCardItem card, BankCard bank) {
        selectedBank = bank;
        if (bank != null) {
            holder.arrowInput.setEditInput(bank.getName());
            card.setValue("" + bank.getId());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull CardViewHolder holder, int position, @NonNull @NotNull List<Object> payloads) {
        // RecyclerView's default payload method, reached through super, performs the full bind
        // first. A payload's error is then shown on top of the freshly bound row.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // a payload carries an error message for the row
            String remark = (String) payloads.get(0);
            if (StringUtils2.isNotEmpty(remark)) {
                if (StringUtils2.isNotEmpty(remark)) {
                    if (holder.getItemViewType() == 2) {
                        holder.arrowInput.showError(remark);
                    } else {
                        holder.inputView.showError(remark);
                    }
                }
            }
        }
    }

    @NonNull
    @NotNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_cash_out_card, null);
        return new CardViewHolder(view);
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the list is used by reference, not
     * copied.
     */
    public void refreshData(List<BankCardItem> mList) {
        if (mList != null) {
            this.cards = mList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    /**
     * Each row holds both editors. The bind picks one by view type and hides the other.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        CashOutAddCardInputView inputView;
        CashOutAddCardInputView arrowInput;

        public CardViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            inputView = itemView.findViewById(R.id.coadciv_input);
            arrowInput = itemView.findViewById(R.id.coactv_arrow);
        }
    }
}
