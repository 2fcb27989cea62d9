/*
 * Adds a fixed set of headers, collected through chainable put calls, to every request that passes
 * through an OkHttp client.
 */
package com.pelvivex.request.handler

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor:Interceptor {
    private var headers:HashMap<String,String> = HashMap()

    override fun intercept(chain: Interceptor.Chain):Response {
        val builder = chain.request().newBuilder()
        for (item in headers) {
            // addHeader appends rather than replaces, so a header the request already carries is
            // sent twice.
            builder.addHeader(item.key, item.value)
        }
        return chain.proceed(builder.build())
    }

    /**
     * 添加头
     */
    fun put(key:String,value:String):HeaderInterceptor {
        headers[key] = value
        return this
    }

    /**
     * 直接添加hashMap
     */
    fun put(headers: HashMap<String, String>): HeaderInterceptor {
        this.headers.putAll(headers)
        return this
    }

}
