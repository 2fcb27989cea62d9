/*
 * Implements IWebApi by turning each operation into a call on RetrofitUtil.commonService and
 * handing the outcome to an HttpRequestCallback. The private request helper launches on a
 * main-thread coroutine scope, moves only the network work to the IO dispatcher, and turns any
 * exception into user-facing text. Credentials and the account code are read from PreferenceHelper
 * or the application instance when each request block runs, not when the call is made. asyncCookie
 * uses an AsyncTask instead: it fetches a session cookie from the server root, installs it as a
 * header on the shared HTTP helper, and then blocks until the platform login call finishes. cancel
 * stops every call still running in this instance's scope.
 */
package com.welvitix.virtualstorage.web.impl

import android.os.AsyncTask
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonSyntaxException
import com.orhanobut.logger.Logger
import com.welvitix.base.framework.bean.LoginInfo
import com.welvitix.base.framework.utils.PreferenceHelper
import com.welvitix.base.framework.utils.ServerConfig
import com.welvitix.http.OkHttpClientHelper
import com.welvitix.http.RequestParam
import com.welvitix.http.callback.HttpRequestCallback
import com.welvitix.virtualstorage.VirtualStorageApplication
import com.welvitix.virtualstorage.model.DeptAndStore
import com.welvitix.virtualstorage.model.HistoryMain
import com.welvitix.virtualstorage.model.Mate
import com.welvitix.virtualstorage.model.Receiver
import com.welvitix.virtualstorage.model.TransferInBill
import com.welvitix.virtualstorage.model.Version
import com.welvitix.virtualstorage.web.IWebApi
import com.welvitix.virtualstorage.web.Response
import com.welvitix.virtualstorage.web.retro.CodeException
import com.welvitix.virtualstorage.web.retro.RetrofitUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.util.concurrent.CountDownLatch
import kotlin.io.NoSuchFileException
import com.welvitix.virtualstorage.model.BusiType

/**
 * Every call except asyncCookie goes through request, and each sends its parameters as one JSON
 * string built on the IO thread.
 */
class WebApi : IWebApi {

    /**
     * Read inside each request block, so a call sends the credentials saved at the moment it runs.
     */
    private val ph: PreferenceHelper = PreferenceHelper.getInstance()
    /**
     * Uses the Main dispatcher so every callback lands on the UI thread. There is one scope per
     * WebApi instance, so cancel affects all of its pending calls together.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Runs the call on the IO dispatcher and reports the result, or a readable error message, to the callback.
     */
    private fun <Res> request(callback: HttpRequestCallback<Res>, request: suspend () -> Res) {
        // onPreExecute, onSuccess, onFailure and onFinish all run on Main; only the request lambda
        // is moved to IO.
        scope.launch {
            callback.onPreExecute()
            try {
                // withContext suspends until the lambda returns. An exception thrown inside it is
                // rethrown here and lands in the catch block.
                val result = withContext(Dispatchers.IO) { request() }
                callback.onSuccess(result)
            } catch (e: Exception) {
                Logger.d(e)
                // ConnectException is a subclass of IOException, so it must be tested before the
                // IOException branch or it would only get its bare message.
                val errMsg = when (e) {
                    is CodeException -> e.message

                    is ConnectException -> "网络连接失败：请检查您的网络后重试\n详细信息：${e.message}"
                    is HttpException -> when (e.code()) {
                        // For example, a 404 gives the not-found text with code 404 and the HTTP
                        // status message. A 500 gets the server-error wording, and any other code,
                        // such as 403, takes the generic text.
                        404 -> "网络连接失败：您所请求的资源无法找到\n错误码：${e.code()}\n详细信息：${e.message()}"
                        500 -> "网络连接失败：服务器异常，请稍后再试\n错误码：${e.code()}\n详细信息：${e.message()}"
                        else -> "网络连接失败：网络异常，请稍后再试\n错误码：${e.code()}\n详细信息：${e.message()}"
                    }
                    is IOException -> e.message
                    is JSONException -> "数据错误：服务器数据异常\n详细信息：${e.message}"
                    is JsonSyntaxException -> "数据错误：服务器数据异常\n详细信息：${e.message}"
                    is NoSuchFileException -> "文件不存在"
                    else -> "未知错误：未知原因错误\n详细信息：${e.message}"
                }
                // The code argument is always 0, so callers can tell failures apart only by the
                // message or the exception itself.
                callback.onFailure(0, errMsg, e)
            } finally {
                // Runs whether the call succeeded or failed, so callers can rely on it to end a
                // loading state.
                callback.onFinish()
            }
        }
    }

    fun cancel() {
        // This cancels the scope itself rather than its children. Coroutines launched later by
        // request are cancelled before their body starts, so those calls never reach any callback.
        scope.cancel()
    }

    override fun asyncCookie(listener: IWebApi.OnAsyncCookieListener?) {
        // doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the
        // main thread.
        object : AsyncTask<Void, Void, Boolean>() {

            override fun doInBackground(vararg paramsAsync: Void?): Boolean {
                try {

                    val httpClient = OkHttpClientHelper.getInstance().newClient
                    val builder = Request.Builder()
                    // This plain GET to the server root is made only to obtain a Set-Cookie
                    // header.
                    val rootRequest = builder.url(ServerConfig.buildInstance().getFullRootUrl()).build()

                    val response = httpClient.newCall(rootRequest).execute()
                    // OkHttp's header returns the last value when several Set-Cookie headers
                    // arrive, so only that one is forwarded.
                    val cookieString = response.header("Set-Cookie")
                    // The body is never read, so the response is closed here to release the
                    // connection.
                    response.close()

                    // With no cookie, the login below still goes ahead without a Cookie header.
                    if (!TextUtils.isEmpty(cookieString)) {
                        OkHttpClientHelper.getInstance().addHeader("Cookie", cookieString)
                    }
                    val username = ph.loginUser
                    val password = ph.password
                    val params = RequestParam()

                    // The stored credentials are sent as request parameters under these fixed
                    // names.
                    params.addParam("j_username", username)
                    params.addParam("j_password", password)

                    // A latch of one turns the asynchronous get into a blocking wait on this
                    // background thread.
                    val doneSignal = CountDownLatch(1)
                    // The credentials go to the platform login; its end, whatever the answer, lets
                    // the task finish.
                    OkHttpClientHelper.getInstance().get(ServerConfig.buildInstance().platformLoginUrl, params, object : HttpRequestCallback<String>() {
                        // The response body is ignored, so the task's result does not depend on
                        // what the login returns.
                        override fun onSuccess(result: String) {
                        }

                        override fun onFinish() {
                            super.onFinish()
                            doneSignal.countDown()
                        }
                    })
                    // The wait has no timeout. The task continues only after onFinish counts down,
                    // or when the thread is interrupted.
                    doneSignal.await()

                } catch (e: IOException) {
                    e.printStackTrace()
                    // Any failure yields false. True means only that the login request finished.
                    return false
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    return false
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
                return true
            }

            override fun onPreExecute() {
                super.onPreExecute()
                listener?.onPreExecute()
            }

            override fun onPostExecute(aBoolean: Boolean?) {
                super.onPostExecute(aBoolean)
                // The listener receives false when any step threw, and true otherwise.
                listener?.onComplete(aBoolean!!)
            }
        }.execute()

    }

    override fun login(username: String, pwd: String, callback: HttpRequestCallback<Response<LoginInfo>>) {

        request(callback) {
            // Unlike the other calls, the username and password are passed as separate arguments
            // rather than built into a JSON string.
            RetrofitUtil.commonService.login(username, pwd)
        }
    }

    override fun loadDeptsAndStores(callback: HttpRequestCallback<Response<DeptAndStore>>) {
        request(callback) {
            val dataJson = JSONObject()
            dataJson.put("account", ph.loginUser)
            dataJson.put("password", ph.password)
            // The stored account and password go in the JSON body, so the values saved by login
            // are what get sent.
            RetrofitUtil.commonService.loadStoresAndDepts(dataJson.toString())
        }
    }

    override fun updateVersion(versionCode: String?, callback: HttpRequestCallback<Response<Version>>) {
        request(callback) {
            val dataJson = JSONObject()
            // The module code is fixed, and only the version string varies between calls.
            dataJson.put("modCode", "virtualStore")
            dataJson.put("vers", versionCode)
            RetrofitUtil.commonService.updateVersion(dataJson.toString())
        }
    }

    override fun getDeptUser(deptCode: String?, spell: String?, callback: HttpRequestCallback<Response<List<Receiver>>>) {
        request(callback) {
            val dataJson = JSONObject()
            // Fastjson's toString leaves out null values by default, so a null deptCode or spell
            // is dropped from the body rather than sent as null.
            dataJson.put("deptCode", deptCode)
            dataJson.put("spell", spell)
            RetrofitUtil.commonService.loadDeptUser(dataJson.toString())
        }
    }

    override fun loadMate(invCode: String?, storeCode: String?, busTypeCode: String?, invCodeType: String?, callback: HttpRequestCallback<Response<List<Mate>>>) {
        request(callback) {
            val dataJson = JSONObject()
            dataJson.put("storeCode", storeCode)
            dataJson.put("invCode", invCode)
            dataJson.put("busTypeCode", busTypeCode)
            dataJson.put("invCodeType", invCodeType)
            RetrofitUtil.commonService.loadMateList(dataJson.toString())
        }
    }

    override fun submitMateList(guid: String?, busTypeCode: String?, storeCode: String?, exchStoreCode: String?, deptCode: String?, empCode: String?, invList: List<Mate>, callback: HttpRequestCallback<Response<List<String>>>) {
        request(callback) {
            val dataJson = JSONObject()
            dataJson.put("guid", guid)
            dataJson.put("busTypeCode", busTypeCode)
            dataJson.put("storeCode", storeCode)
            dataJson.put("exchStoreCode", exchStoreCode)
            dataJson.put("deptCode", deptCode)
            // The user code here comes from the application's vsLoginInfo, whereas several other
            // calls read it from ph.loginInfo.
            dataJson.put("userCode", VirtualStorageApplication.getInstance().vsLoginInfo.account)
            dataJson.put("empCode", empCode)
            // Always sent as the string "1".
            dataJson.put("isReturn", "1")
            // The list is serialized and then parsed back into a JSONArray so it nests as an
            // array. Putting the string directly would embed it as a quoted string.
            val jsonList = JSON.toJSONString(invList)
            val jsonArray = JSONArray.parseArray(jsonList)
            dataJson.put("invList", jsonArray)
            RetrofitUtil.commonService.submitMateList(dataJson.toString())
        }
    }

    /**
     * 加载转入列表
     */
    override fun loadTransferInMain(iowNo: String?, callback: HttpRequestCallback<Response<List<TransferInBill>>>) {

        request(callback) {
            val dataJson = JSONObject()
            dataJson.put("iowNo", iowNo)
            // The business type is fixed to BusiType.MOVE here, while the detail and confirm calls
            // take it as an argument.
            dataJson.put("busTypeCode", BusiType.MOVE)
            dataJson.put("userCode", ph.loginInfo.account)
            RetrofitUtil.commonService.loadTransferInMain(dataJson.toString())
        }
    }

    /**
     * 加载转入详情
     */
    override fun loadTransferInDetail(busiTypeCode: String?, iowNo: String?, callback: HttpRequestCallback<Response<List<Mate>>>) {
        request(callback) {
            val dataJson = JSONObject()
            dataJson.put("iowNo", iowNo)
            dataJson.put("busTypeCode", busiTypeCode)
            dataJson.put("userCode", ph.loginInfo.account)
            RetrofitUtil.commonService.loadTransferInDetail(dataJson.toString())
        }
    }

    override fun loadTransferInList(callback: HttpRequestCallback<Response<List<TransferInBill>>>) {
        request(callback) {
            val dataJson = JSONObject()
            // Only the user code is sent, so the server decides which bills to list from that
            // account alone.
            dataJson.put("userCode", VirtualStorageApplication.getInstance().vsLoginInfo.account)
            RetrofitUtil.commonService.loadTransferInList(dataJson.toString())
        }
    }

    override fun confirmTransferInBill(busiTypeCode: String?, iowNo: String?, callback: HttpRequestCallback<Response<String>>) {
        request(callback) {
            val dataJson = JSONObject()
            dataJson.put("iowNo", iowNo)
            dataJson.put("busTypeCode", busiTypeCode)
            dataJson.put("userCode", ph.loginInfo.account)
            RetrofitUtil.commonService.confirmTransferIn(dataJson.toString())
        }
    }

    override fun queryHistory(
            busiTypeCode: String?,
            storeCode: String?,
            deptCode: String?,
            dateStr: String?,
            callback: HttpRequestCallback<Response<List<HistoryMain>>>) {
        request(callback) {
            val dataJson = JSONObject()
            dataJson.put("busTypeCode", busiTypeCode)
            dataJson.put("storeCode", storeCode)
            dataJson.put("deptCode", deptCode)
            // The date string is passed through unchanged under the key "date", so its format is
            // whatever the caller supplies.
            dataJson.put("date", dateStr)
            dataJson.put("userCode", ph.loginInfo.account)
            RetrofitUtil.commonService.loadHistory(dataJson.toString())
        }
    }

    override fun getExchStoreList(storeCode: String?, callback: HttpRequestCallback<Response<List<LoginInfo.Store>>>) {
        request(callback) {
            val dataJson = JSONObject()
            dataJson.put("storeCode", storeCode)
            // The source store code is the only parameter. A null value is omitted from the body.
            RetrofitUtil.commonService.loadExchStoreList(dataJson.toString())
        }
    }
}
