/*
 * Sits between the verification fragment and ForgetPwdDoingModel. Each request first shows a
 * loading view, then builds a BaseObserver that hides it and maps the reply onto the view's
 * success or fail callback. A status of 0 counts as success; any other status passes the server
 * message to the fail callback, and transport failures pass their message the same way. Every
 * callback checks isViewAttached first, so a reply that arrives after the view detaches is
 * dropped.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import com.welvitix.base.framework.bean.CheckVerificationCodeEntity;
import com.welvitix.base.framework.bean.SendCheckCode;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

public class ForgetPwdDoingPresenter extends MvpBasePresenter<ForgetPwdDoingContract.IView> implements ForgetPwdDoingContract.IPresenter {

    /**
     * Created in the constructor, so each presenter owns exactly one model.
     */
    private ForgetPwdDoingModel mModel;

    ForgetPwdDoingPresenter(){
        mModel = new ForgetPwdDoingModel();
    }

    @Override
    public void sendCheckCode(String account, String verifyType, String contractWay) {
        // getView() is used here without an attach check, so this method must only be called while
        // the view is attached.
        getView().showLoading(false, "请求中");

        BaseObserver<NetBase2Entity<SendCheckCode>> observer = new BaseObserver<NetBase2Entity<SendCheckCode>>() {
            @Override
            public void onSuccess(NetBase2Entity<SendCheckCode> result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (result.getStatus() == 0) {
                        getView().sendCheckCodeSuccess(result.getMessage());
                    } else {
                        getView().sendCheckCodeFail(result.getMessage());
                    }


                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().sendCheckCodeFail(msg);
                }
            }
        };

        // The last two parameters are handed on swapped, contact before verify type, to match the
        // model's signature.
        mModel.sendCheckCode(account, contractWay, verifyType, observer);
    }

    @Override
    public void checkCodeVerify(String account, String code) {
        getView().showLoading(false, "提交中");
        BaseObserver<NetBase2Entity<CheckVerificationCodeEntity>> observer = new BaseObserver<NetBase2Entity<CheckVerificationCodeEntity>>() {
            @Override
            public void onSuccess(NetBase2Entity<CheckVerificationCodeEntity> result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (result.getStatus() == 0) {
                        CheckVerificationCodeEntity checkVerificationCodeEntity = result.getResult();
                        // The strong-password flag is true only when pswstrong equals
                        // CheckVerificationCodeEntity.TRUE; a null value yields false.
                        getView().checkCodeVerifySuccess(result.getMessage(), CheckVerificationCodeEntity.TRUE.equals(checkVerificationCodeEntity.getPswstrong()));
                    } else {
                        getView().checkCodeVerifyFail(result.getMessage());
                    }


                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().checkCodeVerifyFail(msg);
                }
            }
        };
        mModel.checkCodeVerify(account, code, observer);
    }

}
