/*
 * Supplies one lazily created Handler bound to the main Looper, so anything posted to it runs on
 * the UI thread. getInstance builds it on first use, checking again inside the lock.
 */
package com.belletor.kulaims.utils

import android.os.Handler
import android.os.Looper

class PosterHandler private constructor() : Handler(Looper.getMainLooper()) {
    companion object {
        private var instance: PosterHandler? = null
        fun getInstance(): PosterHandler? {
            if (instance == null) {
                synchronized(PosterHandler::class.java) {
                    // Checks a second time because another thread may have created the instance
                    // while this one waited for the lock.
                    if (instance == null) {
                        instance = PosterHandler()
                    }
                }
            }
            return instance
        }
    }
}
