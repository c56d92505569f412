/*
 * Describes one account level for display: its number and name, an icon, two lists of LevelDesc
 * entries for the current and next level, an upgrade condition held in LevelCondition, and two UI
 * flags. All values are stored as given, and each setter returns the instance for chaining.
 * LevelCondition and LevelDesc are inner, not static, classes, so each one must be created from an
 * existing LevelInfo (info.new LevelDesc()) and keeps a hidden reference to it.
 */
package com.brilaria.fastxtrend.module.accountlevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 等级信息实体
 */
public class LevelInfo implements Serializable {

    /**
     * Keeps its three totals as strings with no parsing. Being an inner class, it also carries its
     * enclosing LevelInfo, which is written along with it when serialized.
     */
    public class LevelCondition implements Serializable {

        private String totalRechargeAmt;

        private String totalTradeAmt;

        private String totalTradeNum;

        public String getTotalRechargeAmt() {
            return totalRechargeAmt;
        }

        public String getTotalTradeAmt() {
            return totalTradeAmt;
        }

        public String getTotalTradeNum() {
            return totalTradeNum;
        }

        public LevelCondition setTotalRechargeAmt(String totalRechargeAmt) {
            this.totalRechargeAmt = totalRechargeAmt;
            return this;
        }

        public LevelCondition setTotalTradeAmt(String totalTradeAmt) {
            this.totalTradeAmt = totalTradeAmt;
            return this;
        }

        public LevelCondition setTotalTradeNum(String totalTradeNum) {
            this.totalTradeNum = totalTradeNum;
            return this;
        }
    }

    /**
     * One display line made of an icon, a name, a value, a status and a nextNew string. Like
     * LevelCondition, it can only be created through an enclosing LevelInfo.
     */
    public class LevelDesc implements Serializable {

        /**
         * String codes exposed for callers. setStatus accepts any string, so nothing here ties
         * status to these two values.
         */
        public final static String CODE_1 = "1";
        public final static String CODE_2 = "2";

        private String icon;
        private String name;
        private String nextNew;
        private String status;
        private String value;

        public String getNextNew() {
            return nextNew;
        }

        public String getStatus() {
            return status;
        }

        public String getValue() {
            return value;
        }

        public LevelDesc setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public LevelDesc setName(String name) {
            this.name = name;
            return this;
        }

        public LevelDesc setNextNew(String nextNew) {
            this.nextNew = nextNew;
            return this;
        }

        public LevelDesc setStatus(String status) {
            this.status = status;
            return this;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public LevelDesc setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Kept by reference as passed to the setter, so later changes to the list show through here;
     * null until set.
     */
    private List<LevelDesc> currentLevelDescModels;

    private String currentLevelIcon;

    /**
     * Both flags start false, the same as the Java default, and are read through isCheck() and
     * isSpacing() rather than get-style names.
     */
    private boolean isCheck = false;
    private boolean isSpacing = false;

    /**
     * Plain int with no range check; 0 when never set.
     */
    private int level;

    private String levelName;

    private List<LevelDesc> nextLevelDescModels;

    /**
     * Null until set, and getUpLevelCondition returns it as is.
     */
    private LevelCondition upLevelCondition;

    public List<LevelDesc> getCurrentLevelDescModels() {
        return currentLevelDescModels;
    }

    public String getCurrentLevelIcon() {
        return currentLevelIcon;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public List<LevelDesc> getNextLevelDescModels() {
        return nextLevelDescModels;
    }

    public LevelCondition getUpLevelCondition() {
        return upLevelCondition;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isSpacing() {
        return isSpacing;
    }

    public LevelInfo setCheck(boolean check) {
        isCheck = check;
        return this;
    }

    public LevelInfo setCurrentLevelDescModels(List<LevelDesc> currentLevelDescModels) {
        this.currentLevelDescModels = currentLevelDescModels;
        return this;
    }

    public LevelInfo setCurrentLevelIcon(String currentLevelIcon) {
        this.currentLevelIcon = currentLevelIcon;
        return this;
    }

    public LevelInfo setLevel(int level) {
        this.level = level;
        return this;
    }

    public LevelInfo setLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }

    public LevelInfo setNextLevelDescModels(List<LevelDesc> nextLevelDescModels) {
        this.nextLevelDescModels = nextLevelDescModels;
        return this;
    }

    public LevelInfo setSpacing(boolean spacing) {
        isSpacing = spacing;
        return this;
    }

    public LevelInfo setUpLevelCondition(LevelCondition upLevelCondition) {
        this.upLevelCondition = upLevelCondition;
        return this;
    }
}
