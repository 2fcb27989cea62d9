/*
 * Connects the reset view to ForgetPwdResetModel: resetPassword forwards the account and new
 * password and maps the observer's answer to resetPasswordSuccess or resetPasswordFail. It also
 * carries isSafetyPassword, a standalone strength check that touches no presenter state.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

public class ForgetPwdResetPresenter extends MvpBasePresenter<ForgetPwdResetContract.IView> implements ForgetPwdResetContract.IPresenter {

    private ForgetPwdResetModel mModel;

    ForgetPwdResetPresenter() {
        mModel = new ForgetPwdResetModel();
    }

    @Override
    public void resetPassword(String account, String newPwd) {
        mModel.resetPassword(account, newPwd,new BaseObserver<NetBase2Entity>() {
            @Override
            public void onSuccess(NetBase2Entity result) {
                // Status 0 means success; any other status passes the server message on, and
                // nothing reaches the view once it has detached.
                if (isViewAttached()) {
                    if (result.getStatus() == 0) {
                        getView().resetPasswordSuccess();
                    } else {
                        getView().resetPasswordFail(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().resetPasswordFail(msg);
                }
            }
        });
    }

    /**
     * True only for a non-null string of at least 8 characters with no surrounding whitespace and
     * made solely of ASCII letters and digits. Examples: "abc12345" true, "abc1234" false (7
     * characters), "abc 1234" false (space), "ab_c1234" false; there is no upper length limit.
     */
    public boolean isSafetyPassword(String str) {
        if(str != null && !"".equals(str)) {
            if(str.length() < 8) {
                return false;
            } else {
                String trimmed = str.trim();
                if(!str.equals(trimmed)) {
                    return false;
                } else {
                    boolean flag = true;
                    char[] chars = str.toCharArray();
                    int length = chars.length;

                    for(int i = 0; i < length; ++i) {
                        char c = chars[i];
                        if((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9')) {
                            flag = false;
                            break;
                        }
                    }
                    return flag;
                }
            }
        } else {
            return false;
        }
    }
}
