/*
 * Lazily builds one shared Retrofit instance and hands out service implementations from it. Each
 * create() call goes through getRetrofit(), which on first use configures an OkHttp client with
 * 20-second timeouts and a chain of interceptors, then binds it to the base URL with Gson
 * conversion and RxJava2 call adaptation. Services created later reuse that same client, so every
 * interceptor applies to each of their calls.
 */
package com.valmeren.base.net

import com.valmeren.base.config.Constants
import com.valmeren.base.net.interceptor.ChangeBaseUrlInterceptor
import com.valmeren.base.net.interceptor.HeaderInterceptor
import com.valmeren.base.net.interceptor.HttpLogInterceptor
import com.valmeren.base.net.interceptor.TokenInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiManager {

    private var retrofit: Retrofit? = null


    private fun getRetrofit(): Retrofit {
        // The outer null check skips taking the lock once the instance exists.
        if (retrofit == null) {
            synchronized(ApiManager::class.java) {
                val builder = OkHttpClient.Builder().apply {
                    connectTimeout(
                        20000,
                        TimeUnit.MILLISECONDS
                    )
                    readTimeout(20000, TimeUnit.MILLISECONDS)
                    writeTimeout(20000, TimeUnit.MILLISECONDS)
                    retryOnConnectionFailure(true)
                    // Application interceptors run in the order they are added, before OkHttp's
                    // own retry and redirect handling.
                    addInterceptor(ChangeBaseUrlInterceptor())//切换baseUrl
                    addInterceptor(HeaderInterceptor())//添加公共请求头
                    addInterceptor(TokenInterceptor())//请求Token失效
                    addInterceptor(HttpLogInterceptor())
                    val logging = HttpLoggingInterceptor()
                    // A release build logs nothing: BODY level prints full headers and bodies, tokens too.
                    logging.level = if (Constants.BUILD_TYPE != Constants.BuildType.RELEASE.value) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                    // As a network interceptor it logs what actually goes on the wire.
                    addNetworkInterceptor(logging)
                }
                val okHttpClient = builder.build()
                retrofit = Retrofit.Builder()
                    .baseUrl(Constants.Net.BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
        }

        // Not null here, because the block above assigns it whenever it was null.
        return this.retrofit!!
    }


    /**
     * 创建数据接口
     */
    fun <T> create(clazz: Class<T>): T {
        return getRetrofit().create(clazz)
    }
}
