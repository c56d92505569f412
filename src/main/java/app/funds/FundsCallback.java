/*
 * Callback interface that delivers account fields as strings and a list of withdrawal bank card
 * entries.
 */
package app.funds;

import com.brilaria.fastxtrend.module.funds.entity.WithdrawMethod;

import java.util.List;

public interface FundsCallback {

    void onAccountUpdated(String uid, String balance, String currency, String loginName);

    void onFundsLoaded(List<WithdrawMethod.BankCardInfo> withdrawBankCardList);
}
