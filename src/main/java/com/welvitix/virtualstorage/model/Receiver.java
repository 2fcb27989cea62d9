/*
 * Carries one receiver's user code, name and department name as strings with plain accessors. It
 * is Serializable, so a picked receiver can travel in an intent extra.
 */
package com.welvitix.virtualstorage.model;

import java.io.Serializable;

/**
 * A member of a department's staff who may receive materials (领料人).
 */
public class Receiver implements Serializable {
    /**
     * No field is checked, so any of them may be null.
     */
    private String userCode;
    private String userName;
    private String deptName;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
