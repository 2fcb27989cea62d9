/*
 * Issues the two network calls for the hospital step as RxJava observables built from
 * IUserService: the hospitals authorized for a user name on the cloud server, and the
 * password-change config for an account on the OES/HRP server. Each call subscribes on the IO
 * scheduler, delivers to the caller's BaseObserver on the Android main thread, and registers its
 * disposable through addDisposable.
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

public class ForgetPwdSelectHospitalModel extends MvpBaseModel implements ForgetPwdSelectHospitalContract.IModel {

    @Override
    public void cloudAuthorizedInfo(String userName, BaseObserver<NetBase2Entity<List<CloudHospitalEntity>>> observer) {
        IUserService CLOUD_SERVER_SERVICE = RetrofitManager.getRxCloudServerRetrofit().create(IUserService.class);
        // The full address is the cloud base URL plus the authorized-info path, passed to the
        // service on each call.
        String url = Urls.URL_CLOUD_SERVER_BASE + Urls.URL_HOSPITAL_AUTHORIZED_INFO;
        Observable<NetBase2Entity<List<CloudHospitalEntity>>> cloudObservable = CLOUD_SERVER_SERVICE.rxCloudAuthorizedInfo(url, userName);
        super.addDisposable(cloudObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer));
    }

    @Override
    public void getSysPasswordChangeConfig(String account, BaseObserver<NetBase2Entity<SysPasswordChangeConfig>> observer) {
        // The presenter sets the OES/HRP host and calls clearOesHrpRetrofit just before this, so
        // the service is created here on each call rather than kept in a field.
        IUserService oesHrpUserService = RetrofitManager.getRxOesOrHrpRetrofit().create(IUserService.class);
        Observable<NetBase2Entity<SysPasswordChangeConfig>> observable = oesHrpUserService.getSysPasswordChangeConfig(account);
        super.addDisposable(observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer));
    }

}
