/*
 * Serializable record tying an invCode to a factoryInvCode, with a nullable Long id and an
 * updateTime; DaoSession registers it under InvFactoryCodeDao, and Mate holds a list of these in
 * barList.
 */
package com.welvitix.virtualstorage.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 二维码个数表与器材关联
 */
public class InvFactoryCode implements Serializable {

    private Long id;

    private String invCode;

    private String factoryInvCode;

    private Date updateTime;

    /**
     * Stores the given references as they are, including null; the Date is not copied, so later
     * changes to it show through getUpdateTime.
     */
    public InvFactoryCode(Long id, String invCode, String factoryInvCode, Date updateTime) {
        this.id = id;
        this.invCode = invCode;
        this.factoryInvCode = factoryInvCode;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public InvFactoryCode() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInvCode() {
        return this.invCode;
    }

    public void setInvCode(String invCode) {
        this.invCode = invCode;
    }

    public String getFactoryInvCode() {
        return this.factoryInvCode;
    }

    public void setFactoryInvCode(String factoryInvCode) {
        this.factoryInvCode = factoryInvCode;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

}
