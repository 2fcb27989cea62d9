package com.welvitix.virtualstorage.web

import com.welvitix.base.framework.bean.LoginInfo
import com.welvitix.http.callback.HttpRequestCallback
import com.welvitix.virtualstorage.model.DeptAndStore
import com.welvitix.virtualstorage.model.HistoryMain
import com.welvitix.virtualstorage.model.Mate
import com.welvitix.virtualstorage.model.Receiver
import com.welvitix.virtualstorage.model.TransferInBill
import com.welvitix.virtualstorage.model.Version

/**
 * Callback versions of the calls in VirtualStorageApis. Each result arrives through the callback
 * wrapped in Response, not as a return value.
 */
interface IWebApi {
    /**
     * The listener is nullable, so callers may pass null when they need no progress or result
     * notice.
     */
    fun asyncCookie(listener: OnAsyncCookieListener?)

    /**
     * 登陆接口
     *
     * @param username 用户名
     * @param pwd 密码
     * @param callback 回调
     */
    fun login(username: String, pwd: String, callback: HttpRequestCallback<Response<LoginInfo>>)

    /**
     * 获取版本信息
     */
    fun updateVersion(versionCode: String?, callback: HttpRequestCallback<Response<Version>>)

    /**
     * 加载我的部门和仓库
     */
    fun loadDeptsAndStores(callback: HttpRequestCallback<Response<DeptAndStore>>)

    /**
     * 查询物料
     *
     * @param invCode
     * @param storeCode
     * @param busTypeCode
     * @param invCodeType
     */
    fun loadMate(invCode: String?, storeCode: String?, busTypeCode: String?, invCodeType: String?,
                 callback: HttpRequestCallback<Response<List<Mate>>>)

    /**
     * 查询可调拨调出库房
     *
     * @param storeCode 库房
     */
    fun getExchStoreList(storeCode: String?, callback: HttpRequestCallback<Response<List<LoginInfo.Store>>>)

    /**
     * 查询部门人员
     */
    fun getDeptUser(deptCode: String?, spell: String?,
                    callback: HttpRequestCallback<Response<List<Receiver>>>)

    /**
     * 提交出入库数据
     */
    fun submitMateList(guid: String?, busTypeCode: String?, storeCode: String?, exchStoreCode: String?,
                       deptCode: String?, empCode: String?, invList: List<Mate>,
                       callback: HttpRequestCallback<Response<List<String>>>)

    /**
     * 加载调拨入库-移动单流水号等信息
     */
    fun loadTransferInMain(iowNo: String?,
                           callback: HttpRequestCallback<Response<List<TransferInBill>>>)

    /**
     * 加载调拨入库明细
     */
    fun loadTransferInDetail(busiTypeCode: String?, iowNo: String?,
                             callback: HttpRequestCallback<Response<List<Mate>>>)

    /**
     * 加载调拨入库列表
     */
    fun loadTransferInList(callback: HttpRequestCallback<Response<List<TransferInBill>>>)

    /**
     * 确认调拨入库
     */
    fun confirmTransferInBill(busiTypeCode: String?, iowNo: String?,
                              callback: HttpRequestCallback<Response<String>>)

    /**
     * 历史查询
     *
     * @param busiTypeCode 业务类型
     * @param storeCode 库房
     * @param deptCode 部门
     * @param dateStr 业务时间
     */
    fun queryHistory(busiTypeCode: String?, storeCode: String?, deptCode: String?, dateStr: String?,
                     callback: HttpRequestCallback<Response<List<HistoryMain>>>)

    /**
     * Callbacks for asyncCookie. onPreExecute is named to run before the work starts. onComplete
     * reports only success or failure and carries no data.
     */
    interface OnAsyncCookieListener {
        fun onPreExecute()
        fun onComplete(success: Boolean)
    }
}
