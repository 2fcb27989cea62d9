/*
 * Builds and sends the reset-password request: the account, new password and an MD5 security code
 * are packed into JSON, Base64-encoded and passed to IUserService.resetPassword. The request runs
 * on the io scheduler, its result is delivered on the Android main thread, and the subscription is
 * registered with the base model through addDisposable.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.welvitix.base.framework.mvp.MvpBaseModel;
import com.welvitix.base.framework.network.BaseObserver;
import com.welvitix.base.framework.network.IUserService;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.entity.NetBase2Entity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigInteger;
import java.security.MessageDigest;

public class ForgetPwdResetModel extends MvpBaseModel implements ForgetPwdResetContract.IModel {

    @Override
    public void resetPassword(String account, String newPwd, BaseObserver<NetBase2Entity> observer) {

        // The code is the MD5 of account, then password, then the fixed salt string, in that
        // order; changing the order or the salt changes the value sent.
        String str = account + newPwd + "SECURITY_CODE_SALT";
        String strMd5 = getMD5String(str);

        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("account", account);
        jsonParam.addProperty("newPws", newPwd);
        jsonParam.addProperty("securitycode", strMd5);
        // With the DEFAULT flag, Android's Base64 wraps long output into lines and ends it with a
        // newline.
        String result = Base64.encodeToString(jsonParam.toString().getBytes(), Base64.DEFAULT);

        IUserService userService = RetrofitManager.getRxOesOrHrpRetrofit().create(IUserService.class);
        Observable<NetBase2Entity> observable = userService.resetPassword(result);
        super.addDisposable(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer));


    }

    private String getMD5String(String str) {
        // MD5摘要，转为十六进制字符串
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            BigInteger bi = new BigInteger(1, messageDigest);
            // Signum 1 keeps the value positive; toString(16) writes no leading zeros, so the hex
            // can be shorter than 32 characters.
            return bi.toString(16);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws.
        return null;
    }
}
