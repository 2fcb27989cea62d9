/*
 * Callbacks through which the login presenter reports each outcome to the screen: success, general
 * failure, invalid name or password, missing authorization, several hospitals to choose from, or a
 * failed hospital login.
 */
package com.welvitix.base.framework.mvp.login2;

import com.welvitix.base.framework.mvp.IMvpBaseView;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;

import java.util.List;

public interface ILogin2View extends IMvpBaseView {
    void loginSuccess();

    void loginFailure(String message);

    void loginFailureByNameInvalid();

    void loginFailureByPasswordInvalid();

    void loginFailureByNoAuth();

    /**
     * 多个医院表现
     */
    void hasMultiItem(List<CloudHospitalEntity> data);

    /**
     * 多个医院弹窗提示登录不成功
     */
    void loginFailureByMultiHospital(String hospitalName, String msg);
}
