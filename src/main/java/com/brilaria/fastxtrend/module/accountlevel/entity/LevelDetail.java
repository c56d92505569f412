/*
 * Carries one level's number, its icon string and a list of DescItem rows. Each row holds a name,
 * a value, a color string and a confirm flag. Both classes use chained setters that return this
 * and keep every value as given.
 */
package com.brilaria.fastxtrend.module.accountlevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 等级详情实体
 */
public class LevelDetail implements Serializable {

    /**
     * Static nested, so rows can be built on their own without any LevelDetail instance and
     * serialize without one.
     */
    public static class DescItem implements Serializable {

        private String color;
        /**
         * False unless setConfirm(true) is called; it is read back through isConfirm().
         */
        private boolean isConfirm;
        private String name;
        private String value;

        public String getColor() {
            return color;
        }

        public String getValue() {
            return value;
        }

        public boolean isConfirm() {
            return isConfirm;
        }

        public DescItem setColor(String color) {
            this.color = color;
            return this;
        }

        public DescItem setConfirm(boolean confirm) {
            isConfirm = confirm;
            return this;
        }

        public DescItem setName(String name) {
            this.name = name;
            return this;
        }

        public DescItem setValue(String value) {
            this.value = value;
            return this;
        }

        public String getName() {
            return name;
        }
    }

    private int currentLevel;
    private String currentLevelIcon;
    /**
     * The setter keeps the caller's list itself, not a copy, so later edits to that list show
     * here; it is null until set.
     */
    private List<DescItem> descModels;

    public int getCurrentLevel() {
        return currentLevel;
    }

    public String getCurrentLevelIcon() {
        return currentLevelIcon;
    }

    public List<DescItem> getDescModels() {
        return descModels;
    }

    public LevelDetail setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
        return this;
    }

    public LevelDetail setCurrentLevelIcon(String currentLevelIcon) {
        this.currentLevelIcon = currentLevelIcon;
        return this;
    }

    public LevelDetail setDescModels(List<DescItem> descModels) {
        this.descModels = descModels;
        return this;
    }
}
