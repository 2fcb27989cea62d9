/*
 * A serializable bean whose one String field is read and written unchanged, null until set.
 */
package com.welvitix.base.framework.bean;

import java.io.Serializable;

/** Answer of sending a verification code. */
public class SendCheckCode implements Serializable {
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
