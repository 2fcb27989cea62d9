/*
 * Holds one transfer-in bill as six strings: number, own store, counter store, maker, make date
 * and state name, set and read through plain accessors. It is Serializable, so a bill can be
 * handed to another screen in an intent.
 */
package com.welvitix.virtualstorage.model;

import java.io.Serializable;

/**
 * A pending transfer-in (移库) bill: its number, stores, maker, date and state.
 */
public class TransferInBill implements Serializable {
    private String iowNo;
    private String storeName;
    /**
     * storeName and exchStoreName are separate fields for the two stores of the move, and nothing
     * here ties them together.
     */
    private String exchStoreName;
    private String makerName;
    /**
     * A string rather than a Date, so any formatting is kept as given.
     */
    private String makeDate;
    private String stateName;

    public String getIowNo() {
        return iowNo;
    }

    public void setIowNo(String iowNo) {
        this.iowNo = iowNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getExchStoreName() {
        return exchStoreName;
    }

    public void setExchStoreName(String exchStoreName) {
        this.exchStoreName = exchStoreName;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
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
