/*
 * Describes one account tab and the items shown under it: an AccountTab has a tab type, an open
 * flag, a notification count and a list of AccountTypeModel items, each with its own type, checked
 * flag, count and visibility flag. Three setters on AccountTab and three on AccountTypeModel
 * return this for chained setup, while the notification-count setters return void.
 * AccountTypeModel is a non-static inner class, so each instance belongs to an enclosing
 * AccountTab and must be created through one.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

public class AccountTab implements Serializable{

    /**
     * These three values are the same numbers as the STATUS constants in UserAccountInfo.
     */
    public static final int TAB_ZERO = 0;
    public static final int TAB_NINE = 9;
    public static final int TAB_TWO = 2;

    private int tabType;
    private List<AccountTypeModel> accountTypeModels;
    /**
     * A new tab starts closed until setOpen(true) is called.
     */
    private boolean isOpen = false;
    private int notifyNum;

    public List<AccountTypeModel> getAccountTypeModels() {
        return accountTypeModels;
    }

    public int getNotifyNum() {
        return notifyNum;
    }

    public int getTabType() {
        return tabType;
    }

    public AccountTab setAccountTypeModels(List<AccountTypeModel> accountTypeModels) {
        this.accountTypeModels = accountTypeModels;
        return this;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    public AccountTab setOpen(boolean open) {
        isOpen = open;
        return this;
    }

    public AccountTab setTabType(int tabType) {
        this.tabType = tabType;
        return this;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Because this class is inner rather than static, it is built as outerTab.new
     * AccountTypeModel() and, when serialized, carries its enclosing AccountTab along with it.
     */
    public class AccountTypeModel implements Serializable{

        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_EIGHT = 8;
        public static final int TYPE_TEN = 10;
        public static final int TYPE_NINE = 9;
        public static final int TYPE_ELEVEN = 11;
        public static final int TYPE_FIVE = 5;
        public static final int TYPE_SIX = 6;
        public static final int TYPE_SEVEN = 7;

        private int tabType;
        private boolean isCheck = false;
        private int notifyNum;
        private boolean showTab;

        public int getNotifyNum() {
            return notifyNum;
        }

        public int getTabType() {
            return tabType;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public boolean isShowTab() {
            return showTab;
        }

        public AccountTypeModel setCheck(boolean check) {
            isCheck = check;
            return this;
        }

        public void setNotifyNum(int notifyNum) {
            this.notifyNum = notifyNum;
        }

        public AccountTypeModel setShowTab(boolean showTab) {
            this.showTab = showTab;
            return this;
        }

        public AccountTypeModel setTabType(int tabType) {
            this.tabType = tabType;
            return this;
        }
    }
}
