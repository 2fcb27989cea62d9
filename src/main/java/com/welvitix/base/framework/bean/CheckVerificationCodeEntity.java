package com.welvitix.base.framework.bean;

/**
 * pswstrong is a string. Compare it with TRUE or FALSE rather than parsing it as a boolean.
 */
public class CheckVerificationCodeEntity {

    /**
     * 是否一符合验证码
     */
    public static final String TRUE = "true";
    /**
     * 是否不符合验证码
     */
    public static final String FALSE = "false";

    /**
     * true 显示密码规则
     */
    private String pswstrong;

    public String getPswstrong() {
        return pswstrong;
    }

    public void setPswstrong(String pswstrong) {
        this.pswstrong = pswstrong;
    }
}
