/*
 * Builds and caches one Retrofit instance on the ServerConfig root URL, with FastJson conversion
 * and the shared OkHttp client, and hands out VirtualStorageApis proxies from it; each
 * commonService read goes through retro, which rebuilds when the configured root changed.
 */
package com.welvitix.virtualstorage.web.retro

import com.welvitix.base.framework.utils.ServerConfig
import com.welvitix.http.OkHttpClientHelper
import retrofit2.Retrofit
import retrofit2.converter.fastjson.FastJsonConverterFactory

object RetrofitUtil {
    private var ins: Retrofit? = null
    private var currentUrl = ""

    // Rebuilt whenever the configured server root URL changes
    private val retro: Retrofit
        get() {
            if (ins == null || ServerConfig.buildInstance().fullRootUrl != currentUrl) {
                // Retrofit needs a base URL ending in a slash.
                ins = Retrofit.Builder()
                        .baseUrl(ServerConfig.buildInstance().fullRootUrl + "/")
                        .addConverterFactory(FastJsonConverterFactory.create())
                        .client(OkHttpClientHelper.getInstance().newClient)
                        .build()
                currentUrl = ServerConfig.buildInstance().fullRootUrl
            }

            return ins!!
        }

    val commonService: VirtualStorageApis
        get() = retro.create(VirtualStorageApis::class.java)
}
