/*
 * Declares the Retrofit endpoints as suspend functions, each returning a Response wrapping its
 * typed payload. Most POST a form to Urls.URL_COMMON_POST with two fields: data, a JSON string the
 * caller builds, and method, naming the server operation, with a per-function default so one
 * shared path serves every query and submission. login and updateVersion post to their own paths
 * with their own fields. Proxies come from RetrofitUtil.commonService, whose base URL all relative
 * paths here are resolved against.
 */
package com.welvitix.virtualstorage.web.retro

import com.welvitix.base.framework.bean.LoginInfo
import com.welvitix.virtualstorage.model.DeptAndStore
import com.welvitix.virtualstorage.model.HistoryMain
import com.welvitix.virtualstorage.model.Mate
import com.welvitix.virtualstorage.model.Receiver
import com.welvitix.virtualstorage.model.TransferInBill
import com.welvitix.virtualstorage.model.Version
import com.welvitix.virtualstorage.web.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import com.welvitix.base.framework.network.Urls

interface VirtualStorageApis {

    /**
     * Only the method value tells this call apart from the other common-path calls, so passing
     * another method string sends the same form to a different server operation while the result
     * is still decoded as a list of Mate.
     */
    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun loadMateList(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_metaSubBaseInvInfoQueryBO_bo"
    ): Response<List<Mate>>

    /**
     * Sends credentials as plain form fields account and password; loginType is sent as "0" unless
     * the caller passes another value.
     */
    @POST(Urls.URL_LOGIN)
    @FormUrlEncoded
    suspend fun login(@Field("account") name: String, @Field("password") password: String, @Field("loginType") loginType: String = "0"): Response<LoginInfo>

    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun loadStoresAndDepts(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_matesubbase_mateSubBaseUserInfoQueryBO_bo"
    ): Response<DeptAndStore>

    /**
     * 提交出入库数据
     */
    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun submitMateList(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_matesubbase_generateBusiBillBO_bo"
    ): Response<List<String>>

    /**
     * 加载可调拨库房列表
     */
    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun loadExchStoreList(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_matesubbase_exchStoreCodeQueryBO_bo"
    ): Response<List<LoginInfo.Store>>

    /**
     * 加载调拨入库主表
     */
    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun loadTransferInMain(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_matesubbase_transferInIsExsitBO_bo"
    ): Response<List<TransferInBill>>

    /**
     * 加载调拨入库列表
     */
    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun loadTransferInList(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_matesubbase_transferInListBO_bo"
    ): Response<List<TransferInBill>>

    /**
     * 加载调拨入库详情
     */
    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun loadTransferInDetail(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_matesubbase_scanTransferInDetailBO_bo"
    ): Response<List<Mate>>

    /**
     * 确认调拨入库
     */
    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun confirmTransferIn(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_matesubbase_mateSubBaseConfirmTransferInBO_bo"
    ): Response<String>

    /**
     * 加载部门人员
     */
    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun loadDeptUser(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_matesubbase_deptUserQueryBO_bo"
    ): Response<List<Receiver>>

    /**
     * The relative path getAppVersion is resolved against the base URL, which RetrofitUtil ends
     * with a slash, so it lands directly under the configured root; its single field is named
     * gson, not data.
     */
    @POST("getAppVersion")
    @FormUrlEncoded
    suspend fun updateVersion(@Field("gson") params: String): Response<Version>

    /**
     * 加载历史记录
     */
    @POST(Urls.URL_COMMON_POST)
    @FormUrlEncoded
    suspend fun loadHistory(
            @Field("data") dataJsonString: String,
            @Field("method") method: String = "mateCustom_app_matesubbase_historyBusiBillQueryBO_bo"
    ): Response<List<HistoryMain>>
}
