/*
 * A serializable bean carried between the authorisation steps; name and password are null and
 * userType is 0 until set, and the setters store values unchanged.
 */
package com.welvitix.base.framework.network.entity;

import java.io.Serializable;

/** What the authorisation steps gather: the hospital account, its password and login type. */
public class AuthEntity implements Serializable {
    private String name;
    private String password;
    /**
     * An int here, while CloudHospitalEntity keeps its userType as a String.
     */
    private int userType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
