/*
 * A Serializable holder for one answer choice of a Question. It has an id, a name and a code, two
 * int flags (optionSelected and rightOption), and hideQuestionIds, which is held as a single
 * string. None of these values is checked or parsed here, so any meaning given to the flags or the
 * string belongs to the code that reads them.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class QuestionOption implements Serializable {

    private String hideQuestionIds;
    /**
     * Both int flags start at 0 until they are set.
     */
    private int optionSelected;
    private int queOptionId;
    private String queOptionName;
    private String queOptionCode;
    private int rightOption;

    public String getHideQuestionIds() {
        return hideQuestionIds;
    }

    public int getOptionSelected() {
        return optionSelected;
    }

    public String getQueOptionCode() {
        return queOptionCode;
    }

    public int getQueOptionId() {
        return queOptionId;
    }

    public String getQueOptionName() {
        return queOptionName;
    }

    public int getRightOption() {
        return rightOption;
    }

    public void setHideQuestionIds(String hideQuestionIds) {
        this.hideQuestionIds = hideQuestionIds;
    }

    public void setOptionSelected(int optionSelected) {
        this.optionSelected = optionSelected;
    }

    public void setQueOptionCode(String queOptionCode) {
        this.queOptionCode = queOptionCode;
    }

    public void setQueOptionId(int queOptionId) {
        this.queOptionId = queOptionId;
    }

    public void setQueOptionName(String queOptionName) {
        this.queOptionName = queOptionName;
    }

    public void setRightOption(int rightOption) {
        this.rightOption = rightOption;
    }
}
