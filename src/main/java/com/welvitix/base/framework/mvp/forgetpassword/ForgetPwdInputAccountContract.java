/*
 * Declares the view, model and presenter roles for the account-entry step of password recovery.
 * The presenter loads either the local password-change config or the cloud list of authorized
 * hospitals for an account. The model does the matching requests through a BaseObserver, and the
 * view gets a success or failure callback for each request.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.mvp.IMvpBaseView;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

import java.util.List;

public interface ForgetPwdInputAccountContract {

    interface IView extends IMvpBaseView {
        void getSysPasswordChangeConfigSuccess(SysPasswordChangeConfig config);

        /**
         * When unSupport is true, the fragment also tells its listener that password change is
         * unsupported; otherwise it only shows and logs the message.
         */
        void getSysPasswordChangeConfigFail(boolean unSupport, String msg);

        void cloudAuthorizedInfoSuccess(List<CloudHospitalEntity> list);

        void cloudAuthorizedInfoFail(String msg);
    }

    interface IModel {

        void getSysPasswordChangeConfig(String account, BaseObserver<NetBase2Entity<SysPasswordChangeConfig>> observer);

        void cloudAuthorizedInfo(String account, BaseObserver<NetBase2Entity<List<CloudHospitalEntity>>> observer);
    }

    interface IPresenter {
        void getSysPasswordChangeConfig(String account);

        void cloudAuthorizedInfo(String account);
    }
}
