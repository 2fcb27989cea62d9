/*
 * Declares the verification-code step of the forgot-password flow: a code is sent to a mobile
 * number and then checked. The model methods take a BaseObserver that receives the network result.
 * The presenter methods mirror them without an observer, and the view gets success or failure for
 * each call.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import com.welvitix.base.framework.bean.CheckVerificationCodeEntity;
import com.welvitix.base.framework.bean.SendCheckCode;
import com.welvitix.base.framework.mvp.IMvpBaseView;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

public interface ForgetPwdDoingContract {
    interface IView extends IMvpBaseView {
        void sendCheckCodeSuccess(String message);
        void sendCheckCodeFail(String message);
        /**
         * A successful check yields a key and the password-strength flag, which matches the
         * boolean that changeToReset takes.
         */
        void checkCodeVerifySuccess(String key, boolean isStrongPwd);
        void checkCodeVerifyFail(String message);
    }

    interface IModel {
        void sendCheckCode(String mobile, String sendTarget, String mobileModulus,
                           BaseObserver<NetBase2Entity<SendCheckCode>> observer);
        void checkCodeVerify(String checkCode, String mobileModulus, BaseObserver<NetBase2Entity<CheckVerificationCodeEntity>> observer);
    }

    interface IPresenter {
        void sendCheckCode(String mobile, String sendTarget, String mobileModulus);
        void checkCodeVerify(String checkCode, String mobileModulus);
    }
}
