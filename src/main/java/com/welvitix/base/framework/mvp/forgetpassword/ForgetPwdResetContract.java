/*
 * Declares the view, presenter and model roles for the final reset step: the presenter takes an
 * account and new password, the model sends them and answers through a BaseObserver, and the view
 * hears success or a failure message.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import com.welvitix.base.framework.mvp.IMvpBaseView;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

public interface ForgetPwdResetContract {

    interface IView extends IMvpBaseView {
        /**
         * 重置密码成功
         **/
        void resetPasswordSuccess();

        /**
         * 重置密码失败
         **/
        void resetPasswordFail(String msg);
    }

    interface IPresenter {
        /**
         * 重置密码
         **/
        void resetPassword(String account, String newPwd);
    }

    public interface IModel {
        /**
         * 重置密码
         **/
        void resetPassword(String account, String newPwd,BaseObserver<NetBase2Entity> observer);

    }
}
