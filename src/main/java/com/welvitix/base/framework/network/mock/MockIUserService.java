/*
 * Serves fixed IUserService answers through Retrofit's mock BehaviorDelegate, which wraps a
 * response object into the same Observable type the real interface declares and applies the
 * delegate's network behavior. Only the verification-code and password-config methods build
 * responses, and the other methods return null. The two code methods work as a pair: sendCheckCode
 * hands out code 1234, and checkCodeVerify accepts exactly that code. A caller going through send
 * and then verify with the received code therefore gets status 0.
 */
package com.welvitix.base.framework.network.mock;

import com.welvitix.base.framework.bean.CheckVerificationCodeEntity;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.bean.SendCheckCode;
import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.network.IUserService;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetBase2Entity;
import com.welvitix.base.framework.network.entity.NetBaseEntity;
import com.welvitix.base.framework.network.entity.NetBindAliasEntity;
import com.welvitix.base.framework.network.entity.NetHospitalsListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.mock.BehaviorDelegate;

public class MockIUserService implements IUserService {
    /**
     * Supplied by the caller and used by every method that builds a response:
     * returningResponse(netData) yields a proxy whose matching method emits netData with the
     * delegate's delay and failure settings.
     */
    private final BehaviorDelegate<IUserService> delegate;

    public MockIUserService(BehaviorDelegate<IUserService> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Call<NetBase2Entity<LoginInfo>> login(String url, String name, String password, String loginType, String clientId) {
        return null;
    }

    @Override
    public Call<NetBase2Entity<LoginInfo>> loginEnc(String url, String data) {
        return null;
    }

    @Override
    public Call<NetBaseEntity> mergePassword(String url, String name, String old, String newPwd) {
        return null;
    }

    @Override
    public Call<NetBindAliasEntity> bindingAliasName(String id, String userName, String account, int loginType) {
        return null;
    }

    @Override
    public Call<NetHospitalsListEntity> getHospitalList() {
        return null;
    }

    @Override
    public Call<NetHospitalsListEntity> cloudAuthorizedInfo(String userName) {
        return null;
    }

    @Override
    public Observable<NetBase2Entity<List<CloudHospitalEntity>>> rxCloudAuthorizedInfo(String url, String userName) {
        return null;
    }

    /**
     * Always answers status 0 with verify code 1234, whatever account, verifyType or contactWay is
     * passed, so the same code works for any user.
     */
    @Override
    public Observable<NetBase2Entity<SendCheckCode>> sendCheckCode(String account, String verifyType, String contactWay) {
        SendCheckCode checkCode = new SendCheckCode();
        checkCode.setVerifyCode("1234");

        NetBase2Entity<SendCheckCode> netData = new NetBase2Entity<>();
        netData.setStatus(0);
        netData.setMessage("成功Mock");
        netData.setResult(checkCode);
        return delegate.returningResponse(netData).sendCheckCode(account, verifyType, contactWay);
    }

    /**
     * Compares only verifyCode, ignoring account: "1234" gives status 0, any other value,
     * including null, gives status 9007, and the message text is the same in both cases.
     */
    @Override
    public Observable<NetBase2Entity<CheckVerificationCodeEntity>> checkCodeVerify(String account, String verifyCode) {
        NetBase2Entity<CheckVerificationCodeEntity> netData = new NetBase2Entity<>();
        if ("1234".equals(verifyCode)) {
            netData.setStatus(0);
        } else {
            netData.setStatus(9007);
        }
        netData.setMessage("成功Mock");
        return delegate.returningResponse(netData).checkCodeVerify(account, verifyCode);
    }

    @Override
    public Observable<NetBase2Entity> resetPassword(String data) {

        return null;
    }

    /**
     * Returns a config that allows a password change by sms or mail for the given account, with a
     * fixed mobile number, an empty mail address and status 0, so both change paths can be
     * exercised.
     */
    @Override
    public Observable<NetBase2Entity<SysPasswordChangeConfig>> getSysPasswordChangeConfig(String account) {
        NetBase2Entity<SysPasswordChangeConfig> netData = new NetBase2Entity<>();
        SysPasswordChangeConfig changeConfig=new SysPasswordChangeConfig();
        changeConfig.setCanPswChange(true);
        changeConfig.setMobilePhone("13333334444");
        changeConfig.setMail("");
        changeConfig.setAccount(account);
        List<String> pswChangeWayList=new ArrayList<>();
        pswChangeWayList.add("sms");
        pswChangeWayList.add("mail");
        changeConfig.setPswChangeWay(pswChangeWayList);
        netData.setMessage("成功Mock");
        netData.setStatus(0);
        netData.setResult(changeConfig);
        return delegate.returningResponse(netData).getSysPasswordChangeConfig(account);
    }

    @Override
    public Call<NetBaseEntity> cloudSaveCopyCode(String userId, String copyCode, String account) {
        return null;
    }

    @Override
    public Call<NetBase2Entity> cloudChangeName(String userId, String copyCode, String account) {
        return null;
    }

    @Override
    public Call<String> updateCookies() {
        return null;
    }

    @Override
    public Call<String> updateCookies(String url) {
        return null;
    }

    @Override
    public Call<String> javaSpringCheck(String userName, String password) {
        return null;
    }

    @Override
    public Call<String> setUserInfo(String compCode, String copyCode, String account) {
        return null;
    }
}
