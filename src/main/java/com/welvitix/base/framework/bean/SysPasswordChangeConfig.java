/*
 * A serializable bean of five fields with plain getters and setters; nothing is checked or
 * derived, and every field keeps its Java default until set.
 */
package com.welvitix.base.framework.bean;

import java.io.Serializable;
import java.util.List;

/** How an account may change its password: allowed or not, and by "sms" or "mail". */
public class SysPasswordChangeConfig implements Serializable {
    private String account;
    /**
     * False on a fresh instance, so a config whose flag was never filled reads as not allowed.
     */
    private boolean canPswChange;
    private List<String> pswChangeWay;
    private String mobilePhone;
    private String mail;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isCanPswChange() {
        return canPswChange;
    }

    public void setCanPswChange(boolean canPswChange) {
        this.canPswChange = canPswChange;
    }

    public List<String> getPswChangeWay() {
        return pswChangeWay;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getPswChangeWay.
     */
    public void setPswChangeWay(List<String> pswChangeWay) {
        this.pswChangeWay = pswChangeWay;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
}
