/*
 * Loads the hospital list once through the model, caches it, and filters that cache locally on
 * each search. loadHospitals shows loading and queues the request. The callback hides loading and
 * then either caches the results and passes them to the view, or reports a message. search reads
 * only the cache, so a search made before the load completes finds nothing. The view used is the
 * one given to the constructor.
 */
package com.welvitix.base.framework.mvp.choosehospital;

import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetHospitalsListEntity;
import com.welvitix.base.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseHospitalPresenter extends MvpBasePresenter<IChooseHospitalView> {
    private IChooseHospitalView mView;
    private ChooseHospitalModel mModel;
    /**
     * addAll appends, so each successful load adds its results again after any earlier ones.
     */
    private List<CloudHospitalEntity> mHospitalInfoEntities = new ArrayList<>();

    public ChooseHospitalPresenter(IChooseHospitalView view, ChooseHospitalModel model) {
        mView = view;
        mModel = model;
    }

    void loadHospitals() {
        mView.showLoading();
        Callback<NetHospitalsListEntity> callback = new Callback<NetHospitalsListEntity>() {
            @Override
            public void onResponse(Call<NetHospitalsListEntity> call, Response<NetHospitalsListEntity> response) {
                mView.hideLoading();
                NetHospitalsListEntity netHospitalsListEntity = response.body();
                if (netHospitalsListEntity != null) {
                    // Status 0 counts as success. Any other status shows the server's message
                    // instead.
                    if (netHospitalsListEntity.getStatus() == 0) {
                        List<CloudHospitalEntity> hospitalInfoEntities = netHospitalsListEntity.getResult();
                        mHospitalInfoEntities.addAll(hospitalInfoEntities);
                        mView.loadHospitalResult(hospitalInfoEntities);
                    } else {
                        mView.loadHospitalResultFail(netHospitalsListEntity.getMessage());
                    }
                } else {
                    // A null body occurs when Retrofit gets a non-2xx response. A fixed fallback
                    // message is shown instead.
                    mView.loadHospitalResultFail("获取医院失败");
                }
            }

            @Override
            public void onFailure(Call<NetHospitalsListEntity> call, Throwable t) {
                // Loading is not hidden here; the view's failure handler hides it.
                mView.loadHospitalResultFail("获取医院失败");
            }
        };
        mModel.loadHospitals(callback);
    }

    void search(String s) {
        List<CloudHospitalEntity> hospitals = new ArrayList<>();
        // Input must be non-empty and at least four characters long. "abc" gives an empty result,
        // while "abcd" keeps every cached name that contains "abcd" as a case-sensitive substring.
        if (!StringUtils.isNullOrEmpty(s) && s.length() > 3) {
            for (CloudHospitalEntity hospitalInfoEntity : mHospitalInfoEntities) {
                if (hospitalInfoEntity.getName().contains(s)) {
                    hospitals.add(hospitalInfoEntity);
                }
            }
        }
        // Always reports, even with an empty list, which the adapter turns into a placeholder row.
        mView.searchResult(hospitals);
    }
}
