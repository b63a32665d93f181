/*
 * Rewrites the scheme, host and port of an outgoing request that carries a "baseUrl" header,
 * taking them from the configured base URL while keeping the original path and query. The marker
 * header is removed before sending, and requests without it pass through unchanged.
 */
package com.valmeren.base.net.interceptor

import com.valmeren.base.config.Constants
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ChangeBaseUrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()


        val oldUrl: HttpUrl = request.url()
        val builder: Request.Builder = request.newBuilder()
        val urlNameList = request.headers("baseUrl")

        if (urlNameList.size > 0) {
            builder.removeHeader("baseUrl")

            val newBaseUrl: HttpUrl? = if(urlNameList[0] == "oss"){
                HttpUrl.parse(Constants.Net.BASE_URL)
            }else{
                HttpUrl.parse(Constants.Net.BASE_URL)
            }

            // If the base URL fails to parse, the original request goes out as it was, with the
            // marker header still on it, because the builder is never applied.
            return newBaseUrl?.let {
                val newUrl: HttpUrl = oldUrl.newBuilder()
                    .scheme(it.scheme())
                    .host(it.host())
                    .port(it.port())
                    .build()

                request = builder.url(newUrl).build()
                chain.proceed(request)

            } ?: chain.proceed(request)

        } else {
            return chain.proceed(request)
        }
    }
}
