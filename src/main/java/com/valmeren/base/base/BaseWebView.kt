/*
 * Wraps the Tencent X5 WebView so that every constructor runs the same setup. It first makes sure
 * the web cache folder from DataManager exists. It then turns on JavaScript, storage, file and
 * geolocation access, registers the view itself with page scripts under the name JSHandle, tags
 * the user agent and applies single-column, screen-fitted layout. Each settings block is skipped
 * when settings is null.
 */
package com.valmeren.base.base

import android.content.Context
import android.util.AttributeSet
import com.valmeren.base.util.DataManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import java.io.File

/**
 * @Des: 优化过的webView
 */
class BaseWebView : WebView {

    constructor(context: Context, flag: Boolean) : super(context, flag) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * The cache folder is created before setAppCachePath runs, so the path given to the settings
     * already exists.
     */
    private fun init() {
        //初始化缓存文件夹
        initCacheDir()
        settings?.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            databaseEnabled = true
            loadsImagesAutomatically = true
            useWideViewPort = true
            allowFileAccess = true
            setGeolocationEnabled(true)
            setAppCacheEnabled(true)
            setAppCachePath(DataManager.getWebCacheDirPath(context))
            textZoom = 100
            cacheMode = WebSettings.LOAD_NO_CACHE//不读取缓存
            domStorageEnabled = true
        }
        addJavascriptInterface(this, "JSHandle");//H5 端初始化 Android接口
        var userAgent = settings?.userAgentString
        // Appends a suffix to the current agent, so "Mozilla/5.0 ..." becomes "Mozilla/5.0
        // ...;errand_agent".
        settings?.userAgentString = "$userAgent;errand_agent"
        //桌面浏览适配
        settings?.run {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新排版
            loadWithOverviewMode = true //缩放至屏幕的大小
            setSupportZoom(true)
            blockNetworkImage = false //显示网络图片
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW //设计混合模式,允许所有在线内容加载
        }
    }

    private fun initCacheDir() {
        var file = File(DataManager.getWebCacheDirPath(context))
        if (!file.exists()) file.mkdirs()
    }
}
