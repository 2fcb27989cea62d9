/*
 * Wraps the two network calls of the verification step: sending a code to a phone or mail address,
 * and checking an entered code. Both go through an IUserService built on the getRxOesOrHrpRetrofit
 * instance. Each request is subscribed on the IO scheduler and delivers results to the caller's
 * BaseObserver on the Android main thread. The resulting Disposable is passed to the base model's
 * addDisposable.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.util.Base64;

import com.welvitix.base.framework.bean.CheckVerificationCodeEntity;
import com.welvitix.base.framework.bean.SendCheckCode;
import com.welvitix.base.framework.mvp.MvpBaseModel;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.IUserService;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ForgetPwdDoingModel extends MvpBaseModel implements ForgetPwdDoingContract.IModel {


    @Override
    public void sendCheckCode(String account, String contactWay, String verifyType, BaseObserver<NetBase2Entity<SendCheckCode>> observer) {
        IUserService userService = RetrofitManager.getRxOesOrHrpRetrofit().create(IUserService.class);
        Observable<NetBase2Entity<SendCheckCode>> observable = userService.sendCheckCode(account, verifyType, contactWay);
        super.addDisposable(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer));
    }

    @Override
    public void checkCodeVerify(String account, String code, BaseObserver<NetBase2Entity<CheckVerificationCodeEntity>> observer) {
        IUserService userService = RetrofitManager.getRxOesOrHrpRetrofit().create(IUserService.class);
        // The code is sent Base64-encoded with the DEFAULT flag, which ends the output with a
        // newline; the bytes come from the platform default charset.
        Observable<NetBase2Entity<CheckVerificationCodeEntity>> observable = userService.checkCodeVerify(account, Base64.encodeToString(code.getBytes(), Base64.DEFAULT));
        super.addDisposable(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer));
    }
}
