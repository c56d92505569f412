/*
 * Holds a payee's address, email and first, middle and last names as a serializable record of
 * strings. Each getter and setter returns or stores the value unchanged, with no trimming,
 * formatting or check. Unset fields read as null, and no full name is built here.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class Payee implements Serializable {

    private String address;

    private String email;

    private String firstName;

    private String lastName;

    private String middleName;

    public String getAddress() {
        return address;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }
}
