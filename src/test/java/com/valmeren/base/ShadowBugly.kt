package com.valmeren.base

import android.content.Context
import com.tencent.bugly.Bugly
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Tests only (robolectric.properties): Bugly's start, Bugly.init, does nothing. Its crash handler would end the
 * whole test JVM (System.exit(1)) on an exception in any thread, a test's server threads too; without it such an
 * exception is printed ("Exception in thread ...") and the run goes on.
 */
@Implements(Bugly::class, isInAndroidSdk = false)
class ShadowBugly {
    companion object {
        @JvmStatic
        @Implementation
        fun init(context: Context, appId: String, debug: Boolean) = Unit
    }
}
