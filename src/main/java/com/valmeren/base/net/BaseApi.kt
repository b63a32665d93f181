/*
 * Declares the shared Retrofit endpoints, with paths relative to the base URL set in ApiManager.
 * Each method returns a cold RxJava Observable of BaseResponse, so nothing is sent until it is
 * subscribed, normally after RxRequest.get has added the code check and thread switching. Defaults
 * on parameters apply only when a Kotlin caller leaves the argument out.
 */
package com.valmeren.base.net

import com.valmeren.base.bean.HtmlBodyInfo
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.bean.PaymentMethodBean
import com.valmeren.base.bean.UpLoadVoucherBean
import com.valmeren.base.bean.UpdateVersionBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface BaseApi {

    @POST("login/login/user")
    fun login(@Body params: HashMap<String, Any?>): Observable<BaseResponse<LoginSuccessBean>>


    /**
     * type is sent as a query parameter and defaults to IMAGE.
     */
    @GET("third/file/getUploadVoucher")
    fun getUploadVoucher(@Query("type") type: String = "IMAGE"): Observable<BaseResponse<UpLoadVoucherBean>>


    @POST("third/verifycode/smsCodeApp/v2")
    fun getSMSCode(@Query("phone") phone: String): Observable<BaseResponse<Any>>

    /**
     * The Kotlin parameter named code is sent as the ticketType query parameter.
     */
    @GET("user/ticket/v2")
    fun queryTicket(@Query("ticketType") code: String): Observable<BaseResponse<String>>

    /**
     * Retrofit leaves a null payType out of the query string, and clientType defaults to APP.
     */
    @GET("payment/channel/pay/way")
    fun queryPaymentType(@Query("payType") payType: Int?, @Query("clientType") clientType: String = "APP"): Observable<BaseResponse<ArrayList<PaymentMethodBean>>>


    @GET("base/agreement/config")
    fun queryAppHtmlBody(): Observable<BaseResponse<HtmlBodyInfo>>


    @GET("base/version/getAppNewestVersion")
    fun queryQMSJDownUrl(@Query("appId") appId: String = "8688739192890330793"): Observable<BaseResponse<String>>

    @POST("base/version/verifyNewVersion")
    fun checkVersion(@Body params: HashMap<String, Any?>): Observable<BaseResponse<UpdateVersionBean>>

    @POST("base/version/add/machine")
    fun updateOaid(@Body params: HashMap<String, Any?>): Observable<BaseResponse<Any>>

    @PUT("base/version/add/users")
    fun updateUserVersion(@Body params: HashMap<String, Any?>): Observable<BaseResponse<Any>>

    @PUT("base/version/add/downloads")
    fun updateDownloadCount(@Body params: HashMap<String, Any?>): Observable<BaseResponse<Any>>


}
