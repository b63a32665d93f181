/*
 * Holds one lazily created Handler on the main looper, shared so work from other threads can be
 * posted to the main thread.
 */
package com.valmeren.base.util

import android.os.Handler
import android.os.Looper

class PosterHandler private constructor() : Handler(Looper.getMainLooper()) {
    companion object {
        @Volatile
        private var instance: PosterHandler? = null
        fun getInstance(): PosterHandler? {
            // This is double-checked locking with @Volatile, so only the first callers take the
            // lock.
            if (instance == null) {
                synchronized(PosterHandler::class.java) {
                    if (instance == null) {
                        instance = PosterHandler()
                    }
                }
            }
            return instance
        }
    }
}
