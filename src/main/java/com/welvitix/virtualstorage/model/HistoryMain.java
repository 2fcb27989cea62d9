/*
 * Holds one history bill as strings: its number, counter store, department, user, make date and
 * state name, set and read through plain accessors. It is Serializable, so it can be passed in an
 * intent or a bundle.
 */
package com.welvitix.virtualstorage.model;

import java.io.Serializable;

/**
 * A bill made earlier, as the history lists it.
 */
public class HistoryMain implements Serializable {
    private String iowNo;
    private String exchStoreName;
    private String deptName;
    private String userName;
    /**
     * The date is kept as text, exactly as received; nothing here parses or checks its format.
     */
    private String makeDate;
    /**
     * Only a name is kept for the state; there is no separate code field.
     */
    private String stateName;

    public String getIowNo() {
        return iowNo;
    }

    public void setIowNo(String iowNo) {
        this.iowNo = iowNo;
    }

    public String getExchStoreName() {
        return exchStoreName;
    }

    public void setExchStoreName(String exchStoreName) {
        this.exchStoreName = exchStoreName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMakeDate() {
        return makeDate;
    }

    public void setMakeDate(String makeDate) {
        this.makeDate = makeDate;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
