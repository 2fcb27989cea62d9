/*
 * Replaces the body of successful responses from listed URLs with its Base64-decoded text, but
 * only while BaseApplication.sEnc is on. intercept lets the request proceed, buffers and reads the
 * body, and then rebuilds the response around the decoded string. Other URLs, failed responses,
 * empty bodies and bodies that look like an HTML page or server error text pass through unchanged.
 */
package com.welvitix.base.framework.network.interceptor

import android.util.Base64
import android.util.Log

import com.orhanobut.logger.Logger
import com.welvitix.base.framework.BaseApplication

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import com.welvitix.base.framework.network.Urls

/**
 * @description: 网络请求返回值解码
 */
class ResponseInterceptor : Interceptor {
    companion object {
        private const val TAG = "ResponseInterceptor"
    }

    /**
     * Holds URL fragments whose responses get decoded; checkContain matches them as substrings.
     */
    private val mNeedDecodeUrls = mutableListOf<String>()

    init {
        //需要解码的请求
        mNeedDecodeUrls.add(Urls.URL_LOGIN_ENC)

    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestUrl = originalRequest.url().url().toString()
        var response = chain.proceed(originalRequest)
        if (checkContain(requestUrl) && BaseApplication.sEnc) {
            if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) {
                    try {
                        val source = responseBody.source()
                        // Buffers the whole body so it can be read here without consuming the
                        // stream.
                        source.request(Long.MAX_VALUE)
                        val buffer = source.buffer()
                        var charset = Charset.forName("UTF-8")
                        val contentType = responseBody.contentType()
                        if (contentType != null) {
                            // A charset from the Content-Type header is used when present;
                            // otherwise UTF-8 is the fallback.
                            charset = contentType.charset(charset)
                        }

                        //原始数据
                        val bodyString = buffer.clone().readString(charset)
                        if (bodyString.contains("DOCTYPE HTML PUBLIC") || bodyString.contains("全局异常")) {
                            return response
                        } else {
                            val bs = Base64.decode(bodyString.toByteArray(), Base64.DEFAULT)
                            //解密后的数据
                            val responseData = String(bs)
                            // The new body keeps the original content type and holds the decoded
                            // text with surrounding whitespace trimmed.
                            val newResponseBody =
                                ResponseBody.create(
                                    contentType,
                                    responseData.trim()
                                )
                            response = response.newBuilder().body(newResponseBody).build()
                            Logger.d("解密后数据: $responseData")
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: IllegalArgumentException) {
                        // Not Base64 after all: the response goes back as the server sent it.
                        e.printStackTrace()
                    }
                } else {
                    Log.i(TAG, "onHttpResultResponse: 响应体为空")
                }
            }
        }
        return response
    }

    /**
     * Returns true if any listed fragment occurs anywhere in the full URL, so longer paths or
     * query strings that contain it also match.
     */
    private fun checkContain(requestUrl: String): Boolean {
        for (url in mNeedDecodeUrls) {
            if (requestUrl.contains(url)) {
                return true
            }
        }
        return false
    }
}
