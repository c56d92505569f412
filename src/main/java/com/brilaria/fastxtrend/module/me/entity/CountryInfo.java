/*
 * Serializable country record filled through setters, with three derived getters. getDisplayName
 * picks countryName or falls back to nationalityName. getPinyin converts cName with PinyinUtils,
 * and getFirstLetter takes the first letter of that result as an uppercase index letter or "#".
 * Both derived values are computed on first read and cached in their fields, and later reads
 * return the cached value until setPinyin or setFirstLetter replace it.
 */
package com.brilaria.fastxtrend.module.me.entity;

import com.brilaria.fastxtrend.tools.PinyinUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.io.Serializable;

public class CountryInfo implements Serializable {

    private String areaCode;

    private String code;

    private String countryId;

    private String countryName;

    private String currency;

    private String firstLetter;

    private String hasGender;

    private String nationalityId;

    private String nationalityName;

    //汉字转成拼音
    private String pinyin;

    private String symbol;

    private String telCode;

    //中文名
    private String cName;

    public String getDisplayName(){
        // When StringUtils2 judges countryName empty, nationalityName is returned as it is, so the
        // result may still be null or empty.
        if(StringUtils2.isEmpty(countryName)){
            return nationalityName;
        }
        return countryName;
    }

    public String getFirstLetter() {
        if (firstLetter == null) {
            // Calling getPinyin first fills the pinyin field, which the substring then reads. For
            // pinyin "zhongguo" this gives "Z", and an empty pinyin gives "#".
            firstLetter = getPinyin().length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            // Any first character outside A to Z after upper-casing, such as a digit or
            // punctuation, becomes "#", so a computed value is one letter A to Z or "#".
            if (!firstLetter.matches("[A-Z]")) {// 如果不是字母
                firstLetter = "#";
            }
        }
        return firstLetter;
    }

    public String getPinyin() {

        // A null cName is replaced by "#" before conversion and the result is stored, so calling
        // setCName after the first read does not change pinyin.
        if (pinyin == null)
            //汉字转成拼音
             pinyin = PinyinUtils.toPinyin(cName!= null ? cName : "#");
        return pinyin;
    }

    public void setCName(String cname){
        cName = cname;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCode() {
        return code;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getHasGender() {
        return hasGender;
    }

    public String getNationalityId() {
        return nationalityId;
    }

    public String getNationalityName() {
        return nationalityName;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTelCode() {
        return telCode;
    }

    public String getCName() {
        return cName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setHasGender(String hasGender) {
        this.hasGender = hasGender;
    }

    public void setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
    }

    public void setNationalityName(String nationalityName) {
        this.nationalityName = nationalityName;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }
}
