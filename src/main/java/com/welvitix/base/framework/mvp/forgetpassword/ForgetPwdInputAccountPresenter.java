/*
 * Drives the account-entry step of password recovery: it looks up the cloud-authorized hospitals
 * for an account and fetches the server's password-change settings, then tells the view which path
 * to take. Each public method shows a loading indicator, hands a BaseObserver to
 * ForgetPwdInputAccountModel, and in the callbacks hides the indicator and reports one success or
 * failure call, but only while the view is still attached. Before its request,
 * getSysPasswordChangeConfig resets the static cookie string in BaseApplication and the Retrofit
 * instance dropped by RetrofitManager.clearOesHrpRetrofit, which are shared across the app.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

import java.util.List;

import retrofit2.HttpException;

public class ForgetPwdInputAccountPresenter extends MvpBasePresenter<ForgetPwdInputAccountContract.IView> implements ForgetPwdInputAccountContract.IPresenter {

    /**
     * Created once in the constructor; every request in this presenter goes through it.
     */
    private ForgetPwdInputAccountModel mModel;

    ForgetPwdInputAccountPresenter() {
        mModel = new ForgetPwdInputAccountModel();
    }

    @Override
    public void cloudAuthorizedInfo(String account) {

        getView().showLoading(false, "加载中");
        BaseObserver<NetBase2Entity<List<CloudHospitalEntity>>> observer = new BaseObserver<NetBase2Entity<List<CloudHospitalEntity>>>() {
            @Override
            public void onSuccess(NetBase2Entity<List<CloudHospitalEntity>> result) {
                // Responses can arrive after the screen is gone, so the view is touched only while
                // attached; a detached view gets no callback and its loading indicator is not
                // hidden here.
                if (isViewAttached()) {
                    getView().hideLoading();
                    // Status 0 is success, yet an empty hospital list is still reported as a
                    // failure with the fixed "user does not exist" message instead of passing an
                    // empty list on.
                    if (result.getStatus() == 0) {
                        List<CloudHospitalEntity> list = result.getResult();
                        if (list.size() == 0) {
                            getView().cloudAuthorizedInfoFail("用户不存在");
                        } else {
                            getView().cloudAuthorizedInfoSuccess(result.getResult());
                        }
                    } else {
                        getView().cloudAuthorizedInfoFail(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().cloudAuthorizedInfoFail(msg);
                }
            }
        };
        // The request starts after showLoading, so each hideLoading in the callbacks closes that
        // indicator.
        mModel.cloudAuthorizedInfo(account, observer);
    }

    @Override
    public void getSysPasswordChangeConfig(String account) {
        getView().showLoading();
        //清空cookie并重建Retrofit
        BaseApplication.sCookies = "";
        RetrofitManager.clearOesHrpRetrofit();
        mModel.getSysPasswordChangeConfig(account, new BaseObserver<NetBase2Entity<SysPasswordChangeConfig>>() {
            @Override
            public void onSuccess(NetBase2Entity<SysPasswordChangeConfig> result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (result.getStatus() == 0) {
                        SysPasswordChangeConfig config = result.getResult();
                        // For a successful response: pswChangeWay null or empty fails with the
                        // first argument true; one way "sms" needs a phone; any other single way
                        // needs a mail; two or more ways need either. The literal text "null"
                        // counts as missing, so pswChangeWay ["sms"] with mobilePhone "null" fails
                        // with the complete-phone-number message.
                        if (config.isCanPswChange()) {
                            //canPswChange为true代表可以进行忘记密码操作
                            List<String> changeWay = config.getPswChangeWay();
                            if (changeWay == null || changeWay.size() == 0) {
                                getView().getSysPasswordChangeConfigFail(true, "暂不支持忘记密码");
                                Logger.e("验证方式集为空");
                            } else if (changeWay.size() == 1) {
                                // Any single value other than "sms" falls to the mail check.
                                if ("sms".equals(changeWay.get(0))) {
                                    if (!"null".equals(config.getMobilePhone()) && !TextUtils.isEmpty(config.getMobilePhone())) {
                                        getView().getSysPasswordChangeConfigSuccess(result.getResult());
                                    } else {
                                        getView().getSysPasswordChangeConfigFail(false, "请补全手机号信息后重试");
                                    }
                                } else {
                                    if (!"null".equals(config.getMail()) && !TextUtils.isEmpty(config.getMail())) {
                                        getView().getSysPasswordChangeConfigSuccess(result.getResult());
                                    } else {
                                        getView().getSysPasswordChangeConfigFail(false, "请补全邮箱信息后重试");
                                    }
                                }
                            } else {
                                // With several ways, one usable contact is enough; mail "null"
                                // with a non-empty phone still succeeds.
                                if (("null".equals(config.getMail()) || TextUtils.isEmpty(config.getMail())) && ("null".equals(config.getMobilePhone()) || TextUtils.isEmpty(config.getMobilePhone()))) {
                                    getView().getSysPasswordChangeConfigFail(false, "请补全手机号或邮箱信息后重试");
                                } else {
                                    getView().getSysPasswordChangeConfigSuccess(result.getResult());
                                }
                            }
                        } else {
                            // Change not allowed: reported with true and an empty message, the
                            // same result given for HTTP 403 and 404 below.
                            getView().getSysPasswordChangeConfigFail(true, "");
                        }
                    } else {
                        // A non-zero status passes the server message on with the first argument
                        // false.
                        getView().getSysPasswordChangeConfigFail(false, result.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // HTTP 403 and 404 become the same fail(true, "") as a disallowed change; every
                // other error, HTTP or not, goes to the BaseObserver default handling.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    if (httpException.code() == 403 || httpException.code() == 404) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().getSysPasswordChangeConfigFail(true, "");
                        }
                    } else {
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().getSysPasswordChangeConfigFail(false, msg);
                }
            }
        });
    }

}
