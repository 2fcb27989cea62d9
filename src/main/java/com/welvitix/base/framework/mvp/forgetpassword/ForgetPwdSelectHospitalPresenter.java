/*
 * Maps server replies for the hospital step onto view callbacks. cloudAuthorizedInfo asks the
 * model for the hospitals a user name may use and reports an empty list as a failure.
 * getSysPasswordChangeConfig first points the OES/HRP host at the chosen hospital, then fetches
 * its password-change config and reduces it to one success or failure call; the failure's boolean
 * tells the view whether the server lacks recovery entirely. Loading is shown before each request,
 * and every reply handler checks isViewAttached before it hides loading and calls the view.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.Urls;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

import java.util.List;

import retrofit2.HttpException;

public class ForgetPwdSelectHospitalPresenter extends MvpBasePresenter<ForgetPwdSelectHospitalContract.IView> implements ForgetPwdSelectHospitalContract.IPresenter {
    /**
     * Created in the constructor and used for both requests.
     */
    private ForgetPwdSelectHospitalModel mModel;

    ForgetPwdSelectHospitalPresenter() {
        mModel = new ForgetPwdSelectHospitalModel();
    }

    @Override
    public void cloudAuthorizedInfo(String userName) {
        getView().showLoading(false, "加载中");
        BaseObserver<NetBase2Entity<List<CloudHospitalEntity>>> observer = new BaseObserver<NetBase2Entity<List<CloudHospitalEntity>>>() {
            @Override
            public void onSuccess(NetBase2Entity<List<CloudHospitalEntity>> listNetBase2Entity) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // Status 0 marks a usable reply; any other status forwards the server's
                    // message as a failure.
                    if (listNetBase2Entity.getStatus() == 0) {
                        List<CloudHospitalEntity> hospitalEntities = listNetBase2Entity.getResult();
                        if (hospitalEntities.size() == 0) {
//                            根据获取到的医院信息，返回结果为空，表示服务器上不存在这个用户
                            getView().cloudAuthorizedInfoFail("用户不存在");
                        } else {
                            getView().cloudAuthorizedInfoSuccess(listNetBase2Entity.getResult());
                        }
                    } else {
                        getView().cloudAuthorizedInfoFail(listNetBase2Entity.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().cloudAuthorizedInfoFail(message);
                }
            }
        };
        mModel.cloudAuthorizedInfo(userName, observer);
    }

    @Override
    public void getSysPasswordChangeConfig(CloudHospitalEntity mCurrentChosenHospital) {
        getView().showLoading();
        // Order matters: the host is set from the hospital's IP address and the cached OES/HRP
        // retrofit is cleared before the model builds its service, so the request goes to that
        // hospital's server.
        Urls.setOesHrpHostBaseUrl(mCurrentChosenHospital.getIpAddress());
        RetrofitManager.clearOesHrpRetrofit();
        // Queries by the hospital entry's user name, which is the same value the fragment later
        // saves as the account.
        mModel.getSysPasswordChangeConfig(mCurrentChosenHospital.getUserName(), new BaseObserver<NetBase2Entity<SysPasswordChangeConfig>>() {
            @Override
            public void onSuccess(NetBase2Entity<SysPasswordChangeConfig> sysPasswordChangeConfigNetBase2Entity) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (sysPasswordChangeConfigNetBase2Entity.getStatus() == 0) {
//                            SysPasswordChangeConfig有效数据
                        SysPasswordChangeConfig sysPasswordChangeConfig = sysPasswordChangeConfigNetBase2Entity.getResult();
                        // A false flag skips every check below and reports the server as
                        // unsupported.
                        if (sysPasswordChangeConfig.isCanPswChange()) {
//                                是否支持密码找回，该字段为false，则为不支持
//                                该字段用于判断验证方式:sms表示验证码,否则为邮箱
                            List<String> pswChangeWay = sysPasswordChangeConfig.getPswChangeWay();
                            // Decides by how many verification ways are listed: none means
                            // unsupported (true); one requires that contact to be filled in; two
                            // or more succeed if either phone or mail is present and fail with
                            // false only when both are missing. For example, ways sms and mail
                            // with phone "null" and a non-empty mail succeed.
                            if (pswChangeWay == null || pswChangeWay.size() == 0) {
//                                    验证方式为空，表示不支持验证方式，客户端需要提示:暂不支持忘记密码
                                getView().getSysPasswordChangeConfigFail(true, "暂不支持忘记密码");
                                Logger.e("验证方式集为空");
                            } else if (pswChangeWay.size() == 1) {
                                // A single "sms" entry checks the mobile phone, and any other
                                // single value checks mail. In both cases the literal text "null"
                                // counts as missing, the same as an empty value, and a missing
                                // contact fails with false so the user stays on this screen.
                                if ("sms".equals(pswChangeWay.get(0))) {
//                                        说明只有手机号验证的方式 mobilePhone
                                    if ("null".equals(sysPasswordChangeConfig.getMobilePhone()) || TextUtils.isEmpty(sysPasswordChangeConfig.getMobilePhone())) {
//                                            如果是空的需要用户进入个人信息补齐手机号或邮箱,然后才能忘记密码
                                        getView().getSysPasswordChangeConfigFail(false, "请补全手机号信息后重试");
                                    } else {
//                                            手机号验证方式不是空的，可以进行忘记密码
                                        getView().getSysPasswordChangeConfigSuccess(sysPasswordChangeConfigNetBase2Entity.getResult());
                                    }
                                } else {
//                                        说明只有邮箱验证的方式
                                    if ("null".equals(sysPasswordChangeConfig.getMail()) || TextUtils.isEmpty(sysPasswordChangeConfig.getMail())) {
//                                            如果是空的需要用户进入个人信息补齐手机号或邮箱,然后才能忘记密码
                                        getView().getSysPasswordChangeConfigFail(false, "请补全邮箱信息后重试");
                                    } else {
//                                            邮箱验证方式不是空的，可以进行忘记密码
                                        getView().getSysPasswordChangeConfigSuccess(sysPasswordChangeConfigNetBase2Entity.getResult());
                                    }
                                }
                            } else {
//                                    共有两种验证方式
                                if (("null".equals(sysPasswordChangeConfig.getMail()) || TextUtils.isEmpty(sysPasswordChangeConfig.getMail()))
                                        && ("null".equals(sysPasswordChangeConfig.getMobilePhone()) || TextUtils.isEmpty(sysPasswordChangeConfig.getMobilePhone()))
                                ) {
//                                        两种都为空的情况,需要用户登录后进入个人信息补齐手机号和邮箱才能修改密码
                                    getView().getSysPasswordChangeConfigFail(false, "请补全手机号或邮箱信息后重试");
                                } else {
//                                        有一个不为空的情况
                                    getView().getSysPasswordChangeConfigSuccess(sysPasswordChangeConfigNetBase2Entity.getResult());
                                }
                            }
                        } else {
                            // The server cannot change passwords: this is reported as unsupported
                            // with an empty message.
                            getView().getSysPasswordChangeConfigFail(true, "");
                        }
                    } else {
                        // A nonzero status is an ordinary failure that carries the server's
                        // message.
                        getView().getSysPasswordChangeConfigFail(false, sysPasswordChangeConfigNetBase2Entity.getMessage());
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // HTTP 403 or 404 from the hospital server means the server lacks this feature, so
                // the view is sent down the unsupported path; all other errors go to
                // BaseObserver's own onError.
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
            public void onFailure(String message) {
                // Failures that arrive as a message are ordinary ones, so the user stays on this
                // screen.
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().getSysPasswordChangeConfigFail(false, message);
                }

            }
        });
    }
}
