package callback;

import com.brilaria.fastxtrend.module.optiontrade.entity.AccountTab;

/**
 * Told which account tab of the history list is selected.
 */
public interface TabItemCallBack {
    /**
     * A host that only needs to be a callback target does nothing with the selection.
     */
    default void onTabSelected(int position, AccountTab.AccountTypeModel model) {
    }
}
