/*
 * Inspects the JSON of each successful response for session codes before the caller sees it. Code
 * 100424 triggers a blocking refresh-token login on a separate OkHttpClient. If that returns
 * 100200 with a payload, the new token is saved and the original request is sent again with
 * rebuilt auth headers. Code 500432, from either the first response or the refresh reply, clears
 * user data, may show the server message and opens the login screen. Otherwise the original
 * response is returned; its body is read from a cloned buffer, so it can still be read downstream.
 */
package com.valmeren.base.net.interceptor

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.config.Constants
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.util.DataManager
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.nio.charset.Charset

class TokenInterceptor: Interceptor {

    private val mGson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) {

            response.body()!!.let { body ->
                val source = body.source()
                // Requesting Long.MAX_VALUE bytes buffers the whole body, so the buffer holds the
                // complete JSON.
                source.request(java.lang.Long.MAX_VALUE)
                val buffer = source.buffer
                // With a Content-Type its charset wins, and the platform default fills in when it
                // names none.
                var charset: Charset = Charset.defaultCharset()
                val contentType = body.contentType()
                if (contentType != null) {
                    charset = contentType.charset(charset)!!
                }
                // Reading from a clone leaves the original buffer intact, so whoever consumes the
                // returned response still gets the full body.
                val bodyString = buffer.clone().readString(charset)
                LogUtils.d("TokenInterceptor:${bodyString}")
                // Only the code and msg fields are read at this point, so the raw BaseResponse
                // type is enough.
                mGson.fromJson(bodyString, BaseResponse::class.java).let {
                    if (it.code == "100424") {
                        //token失效
                        //通过刷新token的方式进行登录----------------------------
                        val tempMap = HashMap<String, String>()
                        // The refresh logs in with the stored refresh token instead of a password.
                        tempMap["loginTypesEnum"] = "REFRESH_TOKEN"
                        tempMap["refreshToken"] = DataManager.USER_REFRESH_TOKEN()

                        // A new client has none of this app's interceptors, so the refresh call
                        // cannot re-enter this interceptor on another 100424.
                        val client = OkHttpClient()
                        val body = RequestBody.create(
                            MediaType.parse("application/json"),
                            mGson.toJson(tempMap)
                        )
                        // The headers mirror HeaderInterceptor's set without the device and
                        // platform fields, because this client adds no headers of its own.
                        val request = Request
                            .Builder()
                            .url("${Constants.Net.BASE_URL}login/login/user")
                            .header(
                                "Authorization",
                                DataManager.USER_TOKEN_TYPE() + " " + DataManager.USER_TOKEN()
                            )
                            .header("app-id", Constants.Net.APP_ID)
                            .header("appId", "YOUR_APP_ID")
                            .header("userId", DataManager.USER_ID())
                            .header("l-b-version", Constants.Net.L_B_VERSION)
                            .post(body)
                            .build()
                        // execute() blocks the thread running this interceptor until the refresh
                        // reply arrives.
                        val refreshResponse = client.newCall(request).execute()
                        // A non-2xx refresh reply is ignored, and the original 100424 response is
                        // returned.
                        if (refreshResponse.isSuccessful) {
                            refreshResponse.body()!!.let { refreshBody ->
                                val bodyStr = refreshBody.string()
                                LogUtils.d("Response: ${refreshResponse.code()}")
                                try {
                                    // The TypeToken keeps the generic argument, so resultObj
                                    // deserializes into a LoginSuccessBean rather than a map.
                                    mGson.fromJson<BaseResponse<LoginSuccessBean>>(
                                        bodyStr,
                                        object : TypeToken<BaseResponse<LoginSuccessBean>>() {}.type
                                    ).let { refreshResult ->
                                        when (refreshResult.code) {
                                            "500432" -> {
                                                //token已过期
                                                if (!refreshResult.msg.isNullOrEmpty()) {
                                                    ToastUtils.showShort(refreshResult.msg)
                                                }
                                                // User data is cleared before navigating, so the
                                                // login screen starts without the stale token; the
                                                // extra marks the navigation as caused by a token
                                                // error.
                                                DataManager.clearUserData()
                                                ARouter.getInstance()
                                                    .build("/login/loginActivity")
                                                    .withBoolean("tokenException", true)
                                                    .navigation()
                                            }
                                            "100200" -> {
                                                // A null resultObj falls through to the original
                                                // response. Otherwise saveToken runs first, so the
                                                // headers rebuilt from DataManager carry the new
                                                // token on the retried request.
                                                refreshResult.resultObj?.let { loginBean ->
                                                    // 刷新成功
                                                    DataManager.saveToken(loginBean)
                                                    //重新访问
                                                    return chain.proceed(
                                                        chain.request()
                                                            .newBuilder()
                                                            .header(
                                                                "Authorization",
                                                                DataManager.USER_TOKEN_TYPE() + " " + DataManager.USER_TOKEN()
                                                            )
                                                            .header("app-id", Constants.Net.APP_ID)
                                                            .header("appId", "YOUR_APP_ID")
                                                            .header(
                                                                "userId",
                                                                DataManager.USER_ID()
                                                            )
                                                            .header(
                                                                "l-b-version",
                                                                Constants.Net.L_B_VERSION
                                                            )
                                                            .build()
                                                    )
                                                }
                                            }

                                        }
                                    }
                                } catch (e: Exception) {
                                    // Any error while parsing or handling the refresh reply is
                                    // only logged, and the original response is still returned.
                                    e.printStackTrace()
                                    LogUtils.d("error:${e.message}")
                                }
                            }
                        }
                    } else if (it.code == "500432") {
                        //token已过期
                        if (!it.msg.isNullOrEmpty()) {
                            ToastUtils.showShort(it.msg)
                        }
                        // The first response itself reported the expiry, so it gets the same
                        // handling as an expired refresh.
                        DataManager.clearUserData()
                        ARouter.getInstance()
                            .build("/login/loginActivity")
                            .withBoolean("tokenException", true)
                            .navigation()
                    }
                }
            }
        }
        // Reached for non-2xx responses, unmatched codes and every refresh path that did not
        // return a retried response.
        return response
    }


}
