/*
 * Callbacks a host activity implements so forget-password fragments can switch steps, go back, or
 * open the unsupported screen.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

public interface OnForgetPwdFragmentListener {
    void changeToSelectHospitalFragment();
    void changeToDoingFragment();
    void changeToResetSuccess();
    void changeToReset(boolean result);
    void onBackClick();
    void  onSysServerUnSupportChangePassword();
}
