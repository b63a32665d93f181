/*
 * Retrofit endpoints for login, verification codes and password changes; each is a POST whose
 * result arrives as an RxJava Observable wrapping a BaseResponse. Only login sends a request body,
 * and the other calls put every value in the URL query string.
 */
package com.valmeren.login.net

import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.net.BaseResponse
import com.valmeren.login.bean.WechatLoginBean

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {

    /**
     * The map is serialized as the body by the configured Retrofit converter, and its values may
     * be null.
     */
    @POST("login/login/user")
    fun login(@Body params: HashMap<String, Any?>): Observable<BaseResponse<LoginSuccessBean>>

    @POST("user/user/login/wechat/v2")
    fun wechatCheck(@Query("code") code: String): Observable<BaseResponse<WechatLoginBean>>

    @POST("third/verifycode/smsCodeApp/v2")
    fun getCode(@Query("phone") phone: String): Observable<BaseResponse<Any>>

    @POST("user/user/password")
    fun changePassword(
        @Query("code") code: String,
        @Query("password") password: String,
        @Query("confirmPassword") confirmPassword: String
    ): Observable<BaseResponse<Any>>


    @POST("user/user/password/forget")
    fun resetPassword(
        @Query("phone") phone: String,
        @Query("code") code: String,
        @Query("password") password: String,
        @Query("confirmPassword") confirmPassword: String
    ): Observable<BaseResponse<Any>>
}
