package com.valmeren.base.util

import com.danikula.videocache.HttpProxyCacheServer
import com.valmeren.base.base.AppContext

/** One video cache proxy for the whole app. */
object VideoCacheHelper {
    private val server by lazy { HttpProxyCacheServer(AppContext.context!!) }

    fun getProxy(): HttpProxyCacheServer = server
}
