/*
 * A Serializable holder for one question. It carries an id, name, point value, status,
 * presentation pattern and free-text input, plus the QuestionOption list that makes up its
 * choices. Each field is read and set through plain accessors with no checks. The options list is
 * stored as handed in and is null until setOptions is called.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    private String optionInputText;//输入框类型输入内容
    private int    optionPattern;//结果呈现形式
    private int    point;
    private int    queId;
    private String queName;
    private int    status;

    private List<QuestionOption> options; //具体选项

    public String getOptionInputText() {
        return optionInputText;
    }

    public int getOptionPattern() {
        return optionPattern;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public int getPoint() {
        return point;
    }

    public int getQueId() {
        return queId;
    }

    public String getQueName() {
        return queName;
    }

    public int getStatus() {
        return status;
    }

    public void setOptionInputText(String optionInputText) {
        this.optionInputText = optionInputText;
    }

    public void setOptionPattern(int optionPattern) {
        this.optionPattern = optionPattern;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setQueId(int queId) {
        this.queId = queId;
    }

    public void setQueName(String queName) {
        this.queName = queName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
