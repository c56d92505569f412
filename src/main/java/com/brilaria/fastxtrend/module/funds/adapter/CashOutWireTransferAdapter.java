/*
 * Shows saved accounts for a withdrawal method as a single-choice list with an unbind action on
 * each row. The integer method set through setCashoutMethod picks which account fields fill the
 * two text lines and whether the check mark and unbind control appear; it defaults to 7. Tapping a
 * row only moves selectedIndex and redraws, and the caller reads the choice later through
 * getSelectedCard. Unbind taps go to the registered listener by position, and setItemsEnabled
 * greys out and disables every row at once.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail.BankAccount;
import com.brilaria.flashtrade.R;

import java.util.List;

import listener.ViewClickListener;

public class CashOutWireTransferAdapter extends ArrayAdapter<BankAccount> {

    List<BankAccount> cards;
    Context context;
    /**
     * Starts at 0, so the first account counts as selected before any tap. addCard and addCards
     * leave it unchanged.
     */
    int selectedIndex = 0;
    boolean enabled = true;
    /**
     * Read only in getView, and setCashoutMethod doesn't notify, so a new method shows after the
     * next redraw.
     */
    int cashoutMethod = 7;
    UnbundlingListener unbundlingListener;
    public CashOutWireTransferAdapter(@NonNull Context context, int resource, @NonNull List<BankAccount> objects) {
        super(context, resource, objects);
        this.cards = objects;
        this.context = context;
    }

    public void addCard(BankAccount bank) {
        cards.add(bank);
        notifyDataSetChanged();
    }

    public void addCards(List<BankAccount> cs) {
        cards.addAll(cs);
        notifyDataSetChanged();
    }

    public void clearCards() {
        cards.clear();
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    public void setItemsEnabled(boolean select) {
        enabled = select;
        notifyDataSetChanged();
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cashout_wiretransfer_card, null);
        }
        View itemView = convertView.findViewById(R.id.line_cashout_method);
        TextView nameView = convertView.findViewById(R.id.tv_bankname);
        TextView limitamountView = convertView.findViewById(R.id.tv_bankaccount);
        TextView unbundlingView = convertView.findViewById(R.id.tv_unbundling);
        View checkedView = convertView.findViewById(R.id.checkView);
        View splitLiner = convertView.findViewById(R.id.view_spilt_line);
        BankAccount bank = cards.get(position);
        nameView.setText(bank.getBankName());
        limitamountView.setText(bank.getBankAccount());
        // Visibility is reset to the default layout on each bind before the method branches hide
        // parts, so recycled rows don't keep another method's layout.
        unbundlingView.setVisibility(View.VISIBLE);
        limitamountView.setVisibility(View.VISIBLE);
        checkedView.setVisibility(View.GONE);
        // Only method 1 uses getAccountNumber for the second line. Methods 5 and 7 put the account
        // in the name line and hide the second line, and only 7 shows the check mark and hides
        // unbind. Unlisted methods keep the bank name set above, with the account beneath.
        if (cashoutMethod == 1) {
            nameView.setText(bank.getBankName());
            limitamountView.setText(bank.getAccountNumber());
        } else if (cashoutMethod == 2) {
            nameView.setText(bank.getBankName());
            limitamountView.setText(bank.getBankAccount());
        } else if (cashoutMethod == 4) {
            nameView.setText(bank.getBankName());
            limitamountView.setText(bank.getBankAccount());
        } else if (cashoutMethod == 3) {
            nameView.setText(bank.getBankName());
            limitamountView.setText(bank.getBankAccount());
        } else if (cashoutMethod == 5) {
            nameView.setText(bank.getBankAccount());
            limitamountView.setVisibility(View.GONE);
        } else if (cashoutMethod == 7) {
            nameView.setText(bank.getBankAccount());
            limitamountView.setVisibility(View.GONE);
            unbundlingView.setVisibility(View.GONE);
            checkedView.setVisibility(View.VISIBLE);
        } else if (cashoutMethod == 12) {
            nameView.setText(bank.getBankName());
            limitamountView.setText(bank.getBankAccount());
        } else {
            limitamountView.setText(bank.getBankAccount());
        }
        // While disabled, selectedIndex is kept but no row is drawn as selected, so enabling again
        // restores the mark on the same row.
        if (enabled) {
            nameView.setTextColor(context.getResources().getColor(R.color.white));
            if (selectedIndex == position) {
                checkedView.setBackgroundResource(R.mipmap.cashin_selected_v3);
                itemView.setSelected(true);
            } else {
                checkedView.setBackgroundResource(R.mipmap.cashin_normal_v3);
                itemView.setSelected(false);
            }
        } else {
            checkedView.setBackgroundResource(R.mipmap.cashin_not_optional);
            nameView.setTextColor(context.getResources().getColor(R.color.color_6D778B));
            itemView.setSelected(false);
        }
        splitLiner.setVisibility(View.GONE);
        itemView.setEnabled(enabled);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection changes make no callback; only the redraw reflects them.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
        unbundlingView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Unbind taps are dropped when no listener has been set.
                if (unbundlingListener != null) {
                    unbundlingListener.onUnbundle(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Throws when the list is empty. clearCards resets selectedIndex to the first account.
     */
    public BankAccount getSelectedCard() {
        return cards.get(selectedIndex);
    }

    public void setCashoutMethod(int cashoutMethod) {
        this.cashoutMethod = cashoutMethod;
    }

    public void setUnbundlingListener(UnbundlingListener unbundlingListener) {
        this.unbundlingListener = unbundlingListener;
    }

    public interface UnbundlingListener{
        void onUnbundle(int position);
    }
}
