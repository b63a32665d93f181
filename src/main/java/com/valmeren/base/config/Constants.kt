package com.valmeren.base.config

import android.net.Uri

/**
 * Build type and server addresses. The addresses come from settings (JVM system properties, as
 * the launcher and the tests set them) that point at this machine; the defaults are loopback.
 */
object Constants {

    enum class BuildType(val value: String) { DEV("dev"), TEST("test"), RELEASE("release") }

    val BUILD_TYPE: String = BuildType.TEST.value

    object Net {
        /** Retrofit base URL; ends with "/" because paths such as "login/login/user" are appended. */
        val BASE_URL: String get() = System.getProperty("allloveagent.base_url", "http://127.0.0.1:8080/")
        /** IM WebSocket endpoint (scheme, host, port and path; IMModelUtil appends the query). */
        val IM_URL: String get() = System.getProperty("allloveagent.im_url", "ws://127.0.0.1:8081/ws")
        /** True when [url] is on the backend's own host: only its pages are handed the user's token. */
        fun isOwnHost(url: String?) = url != null && Uri.parse(url).host == Uri.parse(BASE_URL).host
        const val APP_ID = "allloveagent"
        const val L_B_VERSION = "1.0.0"
        const val IM_SYSTEM_ID = "agent"
    }

    object Common {
        val defaultImageUrl: String get() = Net.BASE_URL + "static/default_avatar.png"
    }
}
