/*
 * Declares the Retrofit endpoints for the user flows: login, hospital/unit lookup and
 * authorization, alias binding, cookie refresh, password change and verification codes. Methods
 * with a fixed path resolve against the base URL of the Retrofit instance that creates the
 * service. Methods taking an @Url parameter let the caller choose the full or relative URL on each
 * call. Observable-returning methods can only be created from a Retrofit built with the RxJava2
 * call adapter, such as the Rx instances in RetrofitManager. Call<String> methods read the body as
 * text, which the scalars-converter instances in RetrofitManager provide.
 */
package com.welvitix.base.framework.network;

import com.welvitix.base.framework.bean.CheckVerificationCodeEntity;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.bean.SendCheckCode;
import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.NetBase2Entity;
import com.welvitix.base.framework.network.entity.NetBaseEntity;
import com.welvitix.base.framework.network.entity.NetBindAliasEntity;
import com.welvitix.base.framework.network.entity.NetHospitalsListEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 用户相关服务接口
 */
public interface IUserService {
    /**
     * 登录
     *
     * @param queryMap
     * @param account
     * @param password
     * @param loginType
     * @param clientId
     * @return
     */
    @POST
    @FormUrlEncoded
    Call<NetBase2Entity<LoginInfo>> login(@Url String queryMap,
                                          @Field("account") String account,
                                          @Field("password") String password,
                                          @Field("loginType") String loginType,
                                          @Field("clientId") String clientId);

    /**
     * Parses into the same NetHospitalsListEntity as cloudAuthorizedInfo, so both hospital lookups
     * share one response shape.
     */
    @GET(Urls.URL_HOSPITAL_LIST)
    Call<NetHospitalsListEntity> getHospitalList();

    /**
     * userName is sent as a query parameter of the authorizedInfo path.
     */
    @GET(Urls.URL_HOSPITAL_AUTHORIZED_INFO)
    Call<NetHospitalsListEntity> cloudAuthorizedInfo(@Query("userName") String userName);

    /**
     * Rx variant of cloudAuthorizedInfo with a caller-supplied URL. Unlike the Call version, it
     * parses a NetBase2Entity wrapping a list of CloudHospitalEntity.
     */
    @GET
    Observable<NetBase2Entity<List<CloudHospitalEntity>>> rxCloudAuthorizedInfo(@Url String url, @Query("userName") String userName);

    /**
     * userType is an int; Retrofit sends it as its decimal string in the form body.
     */
    @FormUrlEncoded
    @POST(Urls.URL_CLOUD_BINDING_ALIAS_NAME)
    Call<NetBindAliasEntity> bindingAliasName(@Field("id") String id,
                                              @Field("userName") String userName,
                                              @Field("account") String account,
                                              @Field("userType") int userType);

    /**
     * Sends the same three form fields as cloudChangeName with a PUT to the same authorizedInfo
     * path. The Java parameter id is sent as the field userId.
     */
    @PUT(Urls.URL_HOSPITAL_AUTHORIZED_INFO)
    @FormUrlEncoded
    Call<NetBaseEntity> cloudSaveCopyCode(@Field("userId") String id,
                                          @Field("copyCode") String code,
                                          @Field("account") String account);

    /**
     * Request is identical to cloudSaveCopyCode; only the parsed response type, NetBase2Entity,
     * differs.
     */
    @PUT(Urls.URL_HOSPITAL_AUTHORIZED_INFO)
    @FormUrlEncoded
    Call<NetBase2Entity> cloudChangeName(@Field("userId") String userId,
                                         @Field("copyCode") String code,
                                         @Field("account") String account);

    /**
     * This overload uses the fixed salt-key path against the instance's base URL.
     */
    @GET(Urls.URL_UPDATE_COOKIES)
    Call<String> updateCookies();

    /**
     * This overload lets the caller pass its own URL for the same kind of text response.
     */
    @GET
    Call<String> updateCookies(@Url String baseUrl);

    /**
     * j_username and j_password travel as query parameters of a GET, and the raw response text is
     * returned.
     */
    @GET(Urls.URL_JAVA_SPRING_CHECK)
    Call<String> javaSpringCheck(@Query("j_username") String userName, @Query("j_password") String password);

    /**
     * The caller supplies the full URL. The new password goes in field param and the old one in
     * param1.
     */
    @FormUrlEncoded
    @POST
    Call<NetBaseEntity> mergePassword(@Url String mergeUrl, @Field("account") String account, @Field("param") String newPassWord, @Field("param1") String oldPassWord);

    /**
     * The whole request travels as one pre-built data string; this interface does not shape its
     * contents.
     */
    @FormUrlEncoded
    @POST(Urls.URL_RESET_PASSWORD)
    Observable<NetBase2Entity> resetPassword(@Field("data") String data);

    /**
     * 判断密码复杂度
     *
     * @param account
     * @return
     */
    @FormUrlEncoded
    @POST(Urls.URL_GET_SYS_PASSWORD_CHANGE_CONFIG)
    Observable<NetBase2Entity<SysPasswordChangeConfig>> getSysPasswordChangeConfig(@Field("account") String account);

    /**
     * 新老接口兼容
     * 发送验证码
     *
     * @param account      登录名
     * @param verifyT      验证类型
     * @param contactwayNo 电话号码
     * @return
     */
    @FormUrlEncoded
    @POST(Urls.URL_SEND_CHECK_CODE)
    Observable<NetBase2Entity<SendCheckCode>> sendCheckCode(@Field("account") String account, @Field("verifyTpye") String verifyT, @Field("contactway") String contactwayNo);

    /**
     * 新老接口兼容
     * 校验验证码
     *
     * @param account    登录名
     * @param verifyCode 验证码
     * @return
     */
    @FormUrlEncoded
    @POST(Urls.URL_CHECK_VERIFY_CODE)
    Observable<NetBase2Entity<CheckVerificationCodeEntity>> checkCodeVerify(@Field("account") String account, @Field("verifyCode") String verifyCode);

    /**
     * 保存复制码
     *
     * @param account
     * @param compCode
     * @param copyCode
     * @return
     */
    @FormUrlEncoded
    @POST(Urls.URL_SET_USER_LOGIN_INFO)
    Call<String> setUserInfo(@Field("compCode") String compCode, @Field("copyCode") String copyCode, @Field("account") String account);

    /**
     * Like resetPassword, it posts a single data field, here to a caller-supplied URL, and parses
     * the result as LoginInfo.
     */
    @FormUrlEncoded
    @POST
    Call<NetBase2Entity<LoginInfo>> loginEnc(@Url String url, @Field("data") String data);
}
