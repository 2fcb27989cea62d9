/*
 * Declares the view, presenter and model roles for choosing a hospital during password recovery:
 * first looking up the cloud-authorized hospitals for an account, then fetching the
 * password-change settings for the chosen entry. Model methods answer through a BaseObserver
 * wrapping NetBase2Entity, and view methods carry the list, the settings or a failure message.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.mvp.IMvpBaseView;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

import java.util.List;

public interface ForgetPwdSelectHospitalContract {

    interface IView extends IMvpBaseView {
        /** 云授权用户信息成功 **/
        void cloudAuthorizedInfoSuccess(List<CloudHospitalEntity> list);
        /** 用户信息失败 **/
        void cloudAuthorizedInfoFail(String msg);
        /***获取用户信息成功*/
        void getSysPasswordChangeConfigSuccess(SysPasswordChangeConfig result);
        /***获取用户信息失败*/
        void getSysPasswordChangeConfigFail(boolean maybeUpgrading,String msg);
    }

    interface IPresenter {
        /** 云授权用户信息 **/
        void cloudAuthorizedInfo(String account);
        /** 获取用户信息 **/
        void getSysPasswordChangeConfig(CloudHospitalEntity mEntity);
    }

    public interface IModel {

        /** 云授权用户信息 **/
        void cloudAuthorizedInfo(String input, BaseObserver<NetBase2Entity<List<CloudHospitalEntity>>> observer);
        /** 获取用户信息 **/
        void getSysPasswordChangeConfig(String userName, BaseObserver<NetBase2Entity<SysPasswordChangeConfig>> observer);

    }
}
