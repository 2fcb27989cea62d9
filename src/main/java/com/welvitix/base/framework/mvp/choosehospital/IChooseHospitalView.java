/*
 * Callbacks the presenter drives: the full hospital list was loaded, the load failed with a
 * message, or a search returned its matches.
 */
package com.welvitix.base.framework.mvp.choosehospital;

import com.welvitix.base.framework.mvp.IMvpBaseView;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;

import java.util.List;

public interface IChooseHospitalView extends IMvpBaseView {
    void loadHospitalResult(List<CloudHospitalEntity> hospitals);
    void loadHospitalResultFail(String message);
    void searchResult(List<CloudHospitalEntity> hospitals);
}
