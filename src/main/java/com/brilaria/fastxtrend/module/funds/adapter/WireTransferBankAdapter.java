/*
 * Builds the withdrawal bank account rows for a list view, with behaviour chosen by the app
 * currency code. Under "USD" each row is a radio-style choice: a tap stores its position in
 * selectedPosition and redraws, and getSelectedBank returns that row. Under any other code each
 * row instead shows an unbind action that passes the bank to OnWireBankClickListener. The same
 * list object is given to ArrayAdapter and kept in banks, so the add and clear methods change what
 * the superclass counts and then notify. setItemsEnabled greys out the USD rows and stops them
 * taking a choice.
 */
package com.brilaria.fastxtrend.module.funds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail2;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

import listener.ViewClickListener;

public class WireTransferBankAdapter extends ArrayAdapter<WithdrawDetail2.BankItem> {
    List<WithdrawDetail2.BankItem> banks;
    Context context;
    boolean enabled = true;

    public WireTransferBankAdapter(@NonNull Context context, int resource, @NonNull List<WithdrawDetail2.BankItem> objects) {
        // Passing objects to super and also keeping it here makes both refer to the same list.
        // Edits through banks therefore change the rows ArrayAdapter reports.
        super(context, resource, objects);
        this.banks = objects;
        this.context = context;
    }

    public void addBank(WithdrawDetail2.BankItem bank) {
        this.banks.add(bank);
        notifyDataSetChanged();
    }

    public void addBanks(List<WithdrawDetail2.BankItem> objects) {
        this.banks.addAll(objects);
        notifyDataSetChanged();
    }

    public void clearBanks() {
        this.banks.clear();
        notifyDataSetChanged();
    }

    /**
     * This affects only the USD layout: disabled rows show the not-optional icon, grey text and a
     * disabled line.
     */
    public void setItemsEnabled(boolean isEnable) {
        this.enabled = isEnable;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled convertView is reused, so every view below has its visibility and listener
        // reset on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cashout_wiretransfer_card, null);
        }
        View methodLine = convertView.findViewById(R.id.line_cashout_method);
        TextView bankNameText = convertView.findViewById(R.id.tv_bankname);
        TextView bankAccountText = convertView.findViewById(R.id.tv_bankaccount);
        View checkView = convertView.findViewById(R.id.checkView);
        TextView unbundlingText = convertView.findViewById(R.id.tv_unbundling);
        View splitLine = convertView.findViewById(R.id.view_spilt_line);
        WithdrawDetail2.BankItem bank = banks.get(position);
        bankAccountText.setVisibility(View.GONE);
        // show only the last four digits of the account
        if (StringUtils2.isEmpty(bank.getBankAccount())) {
            bankNameText.setText(bank.getBankName());
        } else {
            // Only the last four characters of the account are shown in brackets. For example,
            // "123456789" becomes "(6789)", and an account of four or fewer characters appears
            // whole.
            if (bank.getBankAccount().length() > 4) {
                bankNameText.setText(bank.getBankName() + "(" + bank.getBankAccount().substring(bank.getBankAccount().length() - 4) + ")");
            } else {
                bankNameText.setText(bank.getBankName() + "(" + bank.getBankAccount() + ")");
            }
        }
        // USD accounts are selectable, others can only be unbound
        if ("USD".equals(AppSettings.getInstance().getCurrencyCode())) {
            checkView.setVisibility(View.VISIBLE);
            unbundlingText.setVisibility(View.GONE);
            if (this.enabled) {
                bankNameText.setTextColor(context.getResources().getColor(R.color.white));
                if (selectedPosition == position) {
                    checkView.setBackgroundResource(R.mipmap.cashin_selected_v3);
                    methodLine.setSelected(true);
                } else {
                    checkView.setBackgroundResource(R.mipmap.cashin_normal_v3);
                    methodLine.setSelected(false);
                }
            } else {
                checkView.setBackgroundResource(R.mipmap.cashin_not_optional);
                bankNameText.setTextColor(context.getResources().getColor(R.color.color_6D778B));
                methodLine.setSelected(false);
            }
            // A disabled view does not deliver clicks, so the selection cannot change while items
            // are disabled.
            methodLine.setEnabled(this.enabled);
            methodLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole list is redrawn so that the previously checked row loses its mark.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        } else {
            // The last row hides its separator line.
            if (position == banks.size() - 1) {
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }
            checkView.setVisibility(View.GONE);
            unbundlingText.setVisibility(View.VISIBLE);
            unbundlingText.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onBankClick(bank);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The first row is selected by default.
     */
    int selectedPosition = 0;

    /**
     * There is no range check. With an empty list, or an index past the end, banks.get throws
     * IndexOutOfBoundsException.
     */
    public WithdrawDetail2.BankItem getSelectedBank() {
        return banks.get(selectedPosition);
    }

    public OnWireBankClickListener getListener() {
        return listener;
    }

    public interface OnWireBankClickListener {
        public void onBankClick(WithdrawDetail2.BankItem bank);
    }

    OnWireBankClickListener listener;

    public void setOnBankClickListener(OnWireBankClickListener myclick) {
        this.listener = myclick;
    }


}
