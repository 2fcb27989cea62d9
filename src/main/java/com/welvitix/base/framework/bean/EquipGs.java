/*
 * A serializable bean with a plain getter and setter for each of its two String fields; both stay
 * null until set.
 */
package com.welvitix.base.framework.bean;

import java.io.Serializable;

/** An asset-ownership unit (资产归属): its code and name. */
public class EquipGs implements Serializable {
    private String attCode;
    private String attName;

    public String getAttCode() {
        return attCode;
    }

    public void setAttCode(String attCode) {
        this.attCode = attCode;
    }

    public String getAttName() {
        return attName;
    }

    public void setAttName(String attName) {
        this.attName = attName;
    }
}
