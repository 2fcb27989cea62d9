/*
 * Performs the two account-step lookups as RxJava requests: the hospitals an account is authorized
 * for, from the cloud server, and the password-change config, from the getRxOesOrHrpRetrofit
 * server. Each builds an IUserService from the matching Retrofit instance and subscribes on the IO
 * scheduler. Results go to the caller's BaseObserver on the Android main thread, and the
 * Disposable is passed to the base model's addDisposable.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.mvp.MvpBaseModel;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.IUserService;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.Urls;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ForgetPwdInputAccountModel extends MvpBaseModel implements ForgetPwdInputAccountContract.IModel {


    @Override
    public void cloudAuthorizedInfo(String account, BaseObserver<NetBase2Entity<List<CloudHospitalEntity>>> observer) {
        IUserService userService = RetrofitManager.getRxCloudServerRetrofit().create(IUserService.class);
        // The service method receives a full URL made by joining the cloud base with the
        // authorized-info path.
        String url = Urls.URL_CLOUD_SERVER_BASE + Urls.URL_HOSPITAL_AUTHORIZED_INFO;
        Observable<NetBase2Entity<List<CloudHospitalEntity>>> observable = userService.rxCloudAuthorizedInfo(url, account);
        super.addDisposable(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer));
    }

    @Override
    public void getSysPasswordChangeConfig(String account, BaseObserver<NetBase2Entity<SysPasswordChangeConfig>> observer) {
        // Uses the same getRxOesOrHrpRetrofit instance as the send and verify requests of the
        // verification step.
        IUserService userService = RetrofitManager.getRxOesOrHrpRetrofit().create(IUserService.class);
        Observable<NetBase2Entity<SysPasswordChangeConfig>> observable = userService.getSysPasswordChangeConfig(account);
        super.addDisposable(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer));
    }

}
