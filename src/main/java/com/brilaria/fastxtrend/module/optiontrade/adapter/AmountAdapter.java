/*
 * Binds a list of amount strings into selectable rows, marking the chosen row, greying disabled
 * rows and showing a lock icon on amounts above an available maximum. Callers push state through
 * setData and setEwalletAmounts, and neither of them notifies the adapter, so the caller must
 * trigger a refresh afterwards. onBindViewHolder reads every field on each bind, so lock and
 * colour decisions always follow the values set last.
 */
package com.brilaria.fastxtrend.module.optiontrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

public class AmountAdapter extends HeaderFooterAdapter {
    /**
     * Owned list: setData clears it and copies the caller's elements in, so the caller's list is
     * not kept.
     */
    List<String> amounts;
    Context context;
    /**
     * Held by reference as passed in; it stays null until setEwalletAmounts is called, and null or
     * empty skips the coupon branch in onBindViewHolder.
     */
    List<String> ewalletAmounts;
    /**
     * Position drawn as selected; there is no range check, so a value outside the list selects no
     * row.
     */
    int selectIndex;
    /**
     * -1 disables nothing; any other value greys every position at or after it.
     */
    int disableIndex;
    /**
     * A value of 2 keeps the lock icon hidden in both branches of onBindViewHolder.
     */
    int userType;
    boolean isNewOpenRule;
    /**
     * Zero or below turns the lock check off entirely, because both lock tests require a positive
     * maximum.
     */
    double maxAvailableAmount;

    boolean isCheckCoupon;

    public AmountAdapter(Context ctx) {
        amounts = new ArrayList<>();
        context = ctx;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AmountViewHolder viewHolder = (AmountViewHolder) holder;
        String amount = amounts.get(position);
        // The amount passes through NumberUtils.valueOrDefault with "0" as the fallback before
        // formatting, and it is combined with the app-wide currency symbol in a string resource.
        viewHolder.amountText.setText(context.getString(R.string.s2_9, DecimalUtils.formatAmountByMode(NumberUtils.valueOrDefault(amount, "0")), AppSettings.getInstance().getCurrencySymbol()));

        if (position == selectIndex) {
            viewHolder.amountLayout.setSelected(true);
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.amountLayout.setSelected(false);
            viewHolder.selectIcon.setVisibility(View.INVISIBLE);
        }

        // Lock and colour are reset before the branches because holders are recycled, and a view
        // reused from a locked row would otherwise keep its icon.
        viewHolder.lockIcon.setVisibility(View.GONE);
        viewHolder.amountText.setTextColor(context.getResources().getColor(R.color.white));
        //判断币卷金额 哪些可以展示锁的标识，看是否超过资产
        if (userType != 2 && isNewOpenRule && isCheckCoupon && ewalletAmounts != null && ewalletAmounts.size() > 0) {
            // Coupon path: amounts found in the wallet list stay white and can lock, while the
            // others are greyed with no lock. For example, with a maximum of 50 and "100" in the
            // list, 50 > 0 and 50 < 100, so the lock shows.
            if (ewalletAmounts.contains(amount)) {
                viewHolder.amountText.setTextColor(context.getResources().getColor(R.color.white));
                if (maxAvailableAmount > 0 && maxAvailableAmount < DecimalUtils.parseAmount(amount)) {
                    viewHolder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lockIcon.setVisibility(View.GONE);
                }

            } else {
                viewHolder.amountText.setTextColor(context.getResources().getColor(R.color.color_3C4A6E));
            }
        } else {
            // Non-coupon path: the text is always white. For userType 2 the lock stays hidden from
            // the reset above.
            viewHolder.amountText.setTextColor(context.getResources().getColor(R.color.white));
            if (userType != 2) {
                if (maxAvailableAmount > 0 && maxAvailableAmount < DecimalUtils.parseAmount(amount)) {
                    viewHolder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lockIcon.setVisibility(View.GONE);
                }
            }
        }

        //禁用的金额置灰
        if (disableIndex != -1 && position >= disableIndex) {
            // This runs last so it overrides the colours chosen above. With disableIndex 3,
            // positions 3, 4 and so on are greyed, but their lock state is kept.
            viewHolder.amountText.setTextColor(context.getResources().getColor(R.color.color_3C4A6E));
        }
    }

    /**
     * The coupon branch needs this flag true, the list non-empty, isNewOpenRule set and userType
     * other than 2.
     */
    public void setEwalletAmounts(List<String> list, boolean isUseWallet) {
        ewalletAmounts = list;
        isCheckCoupon = isUseWallet;
    }

    /**
     * The list must be non-null, because ArrayList.addAll throws on null.
     */
    public void setData(List<String> list, int index, int disable, int type, boolean isNewRule, double maxAvailable) {
        amounts.clear();
        amounts.addAll(list);
        disableIndex = disable;
        selectIndex = index;
        userType = type;
        isNewOpenRule = isNewRule;
        maxAvailableAmount = maxAvailable;
    }

    @Override
    public int getDataCount() {
        return amounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new AmountViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_optiontrade_selectamount, parent, false));
    }

    @Override
    public String getItem(int position) {
        return amounts.get(position);
    }

    private class AmountViewHolder extends ClickableViewHolder {
        private View amountLayout;
        private TextView amountText;
        private ImageView selectIcon;
        private ImageView lockIcon;

        public AmountViewHolder(View itemView) {
            super(itemView);
            amountLayout = itemView.findViewById(R.id.ll_amount);
            amountText = (TextView) itemView.findViewById(R.id.text_amount);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
        }
    }

    /**
     * Returns the stored reference, which is null before setEwalletAmounts has been called.
     */
    public List<String> getEwalletAmounts() {
        return ewalletAmounts;
    }
}
