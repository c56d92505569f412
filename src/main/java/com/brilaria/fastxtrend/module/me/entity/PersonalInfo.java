/*
 * Serializable personal profile record. It holds names, birthday, address, city and zip code,
 * country and nationality, ID and US tax fields, several choices stored as an id plus a display
 * text, a list of QuestionAnswer entries and a boolean canModify. Every method is a plain getter
 * or setter with no validation, so values keep whatever form the source gave. The static codes at
 * the end are not read by any method here.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;
import java.util.List;

public class PersonalInfo implements Serializable {

    private String aboutYouStatus;

    private String address;

    /**
     * This field and the next begin with a capital letter, so their setters assign without this:
     * the lowercase parameter names do not shadow them.
     */
    private String AnnualNetIncomeId;

    private String AnnualNetIncomeText;

    /**
     * birthday is kept as the raw string given, with no date parsing or format check.
     */
    private String birthday;

    private String city;

    private String countryId;

    private String countryName;

    /**
     * 经济模式的问题
     */
    private List<QuestionAnswer> economicModelList;

    /**
     * Employment status, nature of work and official each come as an id with a matching text
     * field, and nothing here keeps the two in step.
     */
    private String employmentStatusId;

    private String employmentStatusText;

    private String firstName;

    private String gender;

    private String idNumber;

    private String lastName;

    private String middleName;

    private String nationalityId;

    private String nationalityName;

    private String natureOfWorkId;

    private String natureOfWorkText;

    private String official;

    private String officialText;

    /**
     * sexText is a separate display string from gender; setting one leaves the other unchanged.
     */
    private String sexText;

    /**
     * usCitizen and usTaxId are plain strings, so callers decide any yes/no meaning of usCitizen.
     */
    private String usCitizen;

    private String usTaxId;

    private String zipCode;

    /**
     * canModify is false unless set, and it is the only boolean field, read through isCanModify.
     */
    private boolean canModify;

    public boolean isCanModify() {
        return canModify;
    }

    public void setAboutYouStatus(String aboutYouStatus) {
        this.aboutYouStatus = aboutYouStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnnualNetIncomeId(String annualNetIncomeId) {
        AnnualNetIncomeId = annualNetIncomeId;
    }

    public void setAnnualNetIncomeText(String annualNetIncomeText) {
        AnnualNetIncomeText = annualNetIncomeText;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * The list reference is stored as given and the getter returns that same object, so changes
     * through either side affect this record; it stays null until set.
     */
    public void setEconomicModelList(List<QuestionAnswer> economicModelList) {
        this.economicModelList = economicModelList;
    }

    public void setEmploymentStatusId(String employmentStatusId) {
        this.employmentStatusId = employmentStatusId;
    }

    public void setEmploymentStatusText(String employmentStatusText) {
        this.employmentStatusText = employmentStatusText;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
    }

    public void setNationalityName(String nationalityName) {
        this.nationalityName = nationalityName;
    }

    public void setNatureOfWorkId(String natureOfWorkId) {
        this.natureOfWorkId = natureOfWorkId;
    }

    public void setNatureOfWorkText(String natureOfWorkText) {
        this.natureOfWorkText = natureOfWorkText;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public void setOfficialText(String officialText) {
        this.officialText = officialText;
    }

    public void setSexText(String sexText) {
        this.sexText = sexText;
    }

    public void setUsCitizen(String usCitizen) {
        this.usCitizen = usCitizen;
    }

    public String getAboutYouStatus() {
        return aboutYouStatus;
    }

    public void setUsTaxId(String usTaxId) {
        this.usTaxId = usTaxId;
    }

    public String getAddress() {
        return address;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAnnualNetIncomeId() {
        return AnnualNetIncomeId;
    }

    public String getAnnualNetIncomeText() {
        return AnnualNetIncomeText;
    }

    public String getCity() {
        return city;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<QuestionAnswer> getEconomicModelList() {
        return economicModelList;
    }

    public String getEmploymentStatusId() {
        return employmentStatusId;
    }

    public String getEmploymentStatusText() {
        return employmentStatusText;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNationalityId() {
        return nationalityId;
    }

    public String getNationalityName() {
        return nationalityName;
    }

    public String getNatureOfWorkId() {
        return natureOfWorkId;
    }

    public String getNatureOfWorkText() {
        return natureOfWorkText;
    }

    public String getOfficial() {
        return official;
    }

    public String getOfficialText() {
        return officialText;
    }

    public String getSexText() {
        return sexText;
    }

    public String getUsCitizen() {
        return usCitizen;
    }

    public String getUsTaxId() {
        return usTaxId;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * These codes are public static but not final, so any assignment changes them for all readers.
     * typeIdFirst is 1 and typeIdSecond is 0, the reverse of their name order.
     */
    public static int typeIdFirst = 1;
    public static int typeIdSecond = 0;

    /**
     * statusOne and statusZero hold the same values as typeIdFirst and typeIdSecond but are
     * separate fields, so changing one does not change the other.
     */
    public static int statusOne = 1;
    public static int statusZero = 0;

    /**
     * firstCode and secondCode are strings, so comparisons against string fields need equals, not
     * ==, and they never equal the int codes above.
     */
    public static String firstCode = "1";
    public static String secondCode = "2";
}
