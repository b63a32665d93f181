/*
 * Adds identifying headers to every request before passing it on: the stored token type and token
 * as Authorization, the user id, app ids, a version, the device maker and model, and the OS
 * version.
 */
package com.valmeren.base.net.interceptor

import com.blankj.utilcode.util.DeviceUtils
import com.valmeren.base.config.Constants
import com.valmeren.base.util.DataManager
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any existing value with the same name instead of adding a second one,
        // so these values override headers set earlier.
        builder.header("Authorization", DataManager.USER_TOKEN_TYPE() + " " + DataManager.USER_TOKEN())
            .header("app-id", Constants.Net.APP_ID)
            .header("userId", DataManager.USER_ID())
            .header("appId", "YOUR_APP_ID")
            .header("l-b-version", Constants.Net.L_B_VERSION)
            .header("device", DeviceUtils.getManufacturer() + "," + DeviceUtils.getModel())
            .header("app-platform", "android")
            .header(
                "system-version",
                "android " + DeviceUtils.getSDKVersionName() + ",level " + DeviceUtils.getSDKVersionCode()
            )
        return chain.proceed(builder.build())
    }
}
