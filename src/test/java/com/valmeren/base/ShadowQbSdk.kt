package com.valmeren.base

import android.content.Context
import com.tencent.smtt.sdk.QbSdk
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Tests only (robolectric.properties): the X5 core's start, QbSdk.initX5Environment, does nothing. Its download
 * check runs on TBS's own thread, which outlives the test that started it and can keep TbsDownloadConfig's lock
 * for good; the next test's Application.onCreate then hangs on that lock. Web pages use the system WebView then,
 * as they do when the X5 core is missing.
 */
@Implements(QbSdk::class, isInAndroidSdk = false)
class ShadowQbSdk {
    companion object {
        @JvmStatic
        @Implementation
        fun initX5Environment(context: Context, callback: QbSdk.PreInitCallback?) = Unit
    }
}
