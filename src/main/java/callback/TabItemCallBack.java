package callback;

import com.brilaria.fastxtrend.module.optiontrade.entity.AccountTab;

/**
 * Told when an account type tab of the trade history list is tapped.
 */
public interface TabItemCallBack {
    void onAccountTypeClick(int position, AccountTab.AccountTypeModel model);
}
