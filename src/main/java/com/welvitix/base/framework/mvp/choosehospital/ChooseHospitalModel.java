/*
 * Fetches the hospital list from the cloud server: it creates the user service from the cloud
 * Retrofit instance and enqueues the request, so the callback runs later, not during this call.
 */
package com.welvitix.base.framework.mvp.choosehospital;

import com.welvitix.base.framework.network.IUserService;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.entity.NetHospitalsListEntity;

import retrofit2.Callback;

public class ChooseHospitalModel {

    void loadHospitals(Callback<NetHospitalsListEntity> callback) {
        IUserService userService = RetrofitManager.getCloudServerRetrofit().create(IUserService.class);
        userService.getHospitalList().enqueue(callback);
    }
}
