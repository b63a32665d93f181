/*
 * Logs each request's URL path together with up to 1 MiB of its response body, then returns the
 * response unchanged.
 */
package com.valmeren.base.net.interceptor

import com.blankj.utilcode.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response

class HttpLogInterceptor : Interceptor {

    private val TAG = "OkHttp"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // peekBody copies the bytes, so the caller can still read the full body.
        val responseBody = response.peekBody(1024*1024)
        LogUtils.dTag(TAG, "okhttp request Url : " + request.url().url().path, "okhttp response : " + responseBody.string())
        return response
    }
}
