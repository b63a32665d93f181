/*
 * Hosts an X5 WebView and registers the fragment itself as the page's JavaScript bridge. Page
 * scripts call its @JavascriptInterface methods for payment, image picking, contacts, location, QR
 * scanning, routing, and title or bar changes. Results go back to the page by loading javascript:
 * URLs that call page functions such as resultImgByBase64, onSelectContact, resultCodeScan,
 * getCityCode and aliAppPaySuccess, once activity results, compression or location callbacks
 * finish. The host learns of page requests through OnWebInteractiveListener, which must be set
 * before getData runs to receive initWebViewComplete. mUrl is written by navigation and read by
 * the bridge, which withholds the token and routing unless it names an own host.
 */
package com.valmeren.base.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.provider.ContactsContract
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.donkingliang.imageselector.utils.ImageSelector
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.R
import com.valmeren.base.bean.AddressBean
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.bean.WechatOrderInfo
import com.valmeren.base.config.Constants
import com.valmeren.base.player.FullPlayerActivity
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.Base64Util
import com.valmeren.base.util.BasePayUtils
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.FileSizeUtil
import com.valmeren.base.util.LogUtil
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.yzq.zxinglibrary.android.CaptureActivity
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class BaseWebFragment : BaseFragment() {

    /**
     * Request codes 1, 0 and 3 must stay distinct, because onActivityResult picks its branch by
     * them: contact pick, image pick and QR scan.
     */
    private val REQUEST_CODE_ADDRESS_BOOK = 1
    private var REQUEST_CODE_WEB_CHOOSE_IMG = 0
    private val REQUEST_CODE_SCAN = 3
    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    /**
     * All WebView setup happens here, so the bridge, the user agent and the URL handling exist
     * only after getData has run.
     */
    override fun getData() {
        initView()
    }

    /**
     * Returned to the page by checkLoadInHome; this class never changes it, so whoever embeds the
     * fragment must set it.
     */
    var isLoadInHome = false
    /** The page shown now (the bridge's callers read it on their own thread). */
    @Volatile
    var mUrl: String = ""
    /**
     * Optional; every use goes through ?., so without a listener the page's close, title, bar and
     * init notifications are dropped.
     */
    private var listener: OnWebInteractiveListener? = null

    /**
     * Looks the WebView up on each call through requireView, which throws while the fragment has
     * no view, so callers may use it only while the view exists.
     */
    fun getWeb() = requireView().findViewById<WebView>(R.id.webView)

    /**
     * The bridge, user agent and clients are installed before initWebViewComplete fires, so a host
     * that loads a URL from that callback already has them in place.
     */
    private fun initView() {
        initCacheDir()

        //使用js
        getWeb()?.settings?.javaScriptEnabled = true
        getWeb()?.settings?.javaScriptCanOpenWindowsAutomatically = true
        getWeb()?.settings?.databaseEnabled = true
        getWeb()?.settings?.loadsImagesAutomatically = true
        getWeb()?.settings?.allowFileAccess = true
        getWeb()?.settings?.setGeolocationEnabled(true)
        getWeb()?.settings?.setAppCacheEnabled(true)
        getWeb()?.settings?.setAppCachePath(DataManager.getWebCacheDirPath(requireContext()))

        getWeb()?.settings?.textZoom = 100 //设置webView字体大小不随系统字体放大而放大
        getWeb()?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        getWeb()?.settings?.domStorageEnabled = true
        // Registers this fragment under the name JSHandle, so each @JavascriptInterface method
        // below is callable from page script as JSHandle.methodName(...).
        getWeb()?.addJavascriptInterface(this, "JSHandle")

        //增加 ua
        val ua = getWeb()?.settings?.userAgentString
        // Appends ;errand_agent to the stock user agent, so pages and servers receive this marker
        // in every request's agent string.
        getWeb()?.settings?.userAgentString = "$ua;errand_agent"

        //缩放适配
        getWeb()?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        getWeb()?.settings?.loadWithOverviewMode = true
        getWeb()?.settings?.setSupportZoom(true)
        getWeb()?.settings?.blockNetworkImage = false

        getWeb()?.settings?.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        getWeb()?.webViewClient = MyWebClient()
        getWeb()?.webChromeClient = MyWebChromeClient()
        listener?.initWebViewComplete()

        LogUtils.d("ua:" + getWeb()?.settings?.userAgentString)
    }

    /**
     * Creates the folder that the app cache path points to when it is missing; the result of
     * mkdirs is not checked.
     */
    private fun initCacheDir() {
        val path = DataManager.getWebCacheDirPath(requireContext())
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * Sets mUrl before loading, so bridge checks made while the first page starts already see the
     * target; onPageStarted later replaces it with the URL actually started.
     */
    fun loadUrl(url: String) {
        LogUtil.d("url:$url")
        mUrl = url
        getWeb()?.loadUrl(url)
    }

    /**
     * Wraps an HTML fragment in a page whose images and videos fill the width and whose body is
     * transparent; the base URL is null and mUrl is left unchanged, so bridge host checks still
     * use the last loaded URL.
     */
    fun loadHtmlBody(data: String) {
        val html = "<!DOCTYPE html>" +
                "<html lang=\"en\">" +
                "<head>" +
                "<meta charset=\"UTF-8\">" +
                "<style>" +
                "img,video {" +
                "vertical-align: bottom; " +
                "width: 100% !important;" +
                "height: auto;" +
                "object-fit: contain;" +
                "} " +
                "body,p{" +
                "background-color: transparent !important;" +
                "margin:0;" +
                "padding:0;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>" +
                data +
                "</body>" +
                "</html>"
        getWeb()?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * Builds a full page with the given text colour (default #000000) and paragraph size (default
     * 18px). Its script sets the root font size to width/750*100 px, with the width capped at 750.
     * A 375 px window gives 50px, and any window 750 or wider gives 100px. The size is recomputed
     * 300 ms after the last orientation or resize event, and when the page is restored from the
     * back-forward cache.
     */
    private fun convertHtmlByStyle(
        body: String,
        textColor: String = "#000000",
        textSize: Int = 18
    ): String {
        return "<!DOCTYPE html>" +
                "<html lang='en'>" +
                "<head>" +
                "<meta charset='UTF-8'>" +
                "<title>内容详情</title>" +
                "<style>" +
                " * {" +
                "box-sizing: border-box;" +
                "margin: 0;" +
                "padding: 0;" +
                "font-family: PingFang SC;" +
                "} " +
                " html, body {" +
                "width: 100%;" +
                "height: 100%;" +
                "color:$textColor;" +
                "} " +
                " p {" +
                "font-size: ${textSize}px!important;" +
                "} " +
                " img, video {" +
                "width: 100% !important;" +
                "height: auto;" +
                "object-fit: contain;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "$body" +
                "<script> function setFontSize() {" +
                "let winWidth = window.innerWidth;" +
                "winWidth = winWidth > 750 ? 750 : winWidth;" +
                "document.documentElement.style.fontSize = (winWidth / 750) * 100 + 'px';}" +

                "window.onload = function () {" +
                "let evt = 'onorientationchange' in window ? 'orientationchange' : 'resize';" +
                "let timer = null;" +

                "window.addEventListener(evt, function () {" +
                "clearTimeout(timer);" +
                "timer = setTimeout(setFontSize, 300);" +
                "}, false);" +

                "window.addEventListener('pageshow', function (e) {" +
                "if (e.persisted) {" +
                "clearTimeout(timer);" +
                "timer = setTimeout(setFontSize, 300);" +
                "}" +
                "}, false);" +

                "setFontSize();}</script>" +
                "</body>" +
                "</html>"

    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setOnWebInteractiveListener(listener: OnWebInteractiveListener) {
        this.listener = listener
    }

    /**
     * Same logic as back: goes back in WebView history when possible, otherwise closes the page.
     * The WebView is touched only inside the posted block, not on the bridge's calling thread.
     */
    @JavascriptInterface
    fun backByNative() {
        LogUtil.d("backByNative")
        PosterHandler.getInstance()?.post {
            if (getWeb()!!.canGoBack()) {
                getWeb()!!.goBack()
            } else {
                closePage()
            }
        }
    }

    @JavascriptInterface
    fun back() {
        LogUtil.d("back")
        PosterHandler.getInstance()?.post {
            if (getWeb()!!.canGoBack()) {
                getWeb()!!.goBack()
            } else {
                closePage()
            }
        }
    }

    /**
     * Called straight from the bridge and from both back paths; the listener decides what closing
     * means, and with no listener nothing happens.
     */
    @JavascriptInterface
    fun closePage() {
        listener?.onClosePage()
    }

    /**
     * h5 调起支付宝原生支付
     */
    @JavascriptInterface
    fun aliAppPay(payStr: String) {
        // paymentType records that the payment started from the page; onEventReceive reacts to
        // messages whose what equals this value.
        LogUtil.d("h5 ali原生支付:$payStr")
        AppContext.paymentType = EventBusMessage.MessageType.PAY_SUCCESS_HTML_APP_PAY.value
        PosterHandler.getInstance()!!.post {
            BasePayUtils.aliPay(requireContext(), payStr)
        }
    }

    /**
     * h5 调起微信原生支付
     */
    @JavascriptInterface
    fun wxAppPay(orderJson: String) {
        LogUtil.d("h5 wx原生支付:$orderJson")
        // Uses the same payment type as aliAppPay, so both flows end in the page's
        // aliAppPaySuccess callback. The order JSON is parsed inside the posted block, so a
        // malformed string throws there rather than in the bridge call.
        AppContext.paymentType = EventBusMessage.MessageType.PAY_SUCCESS_HTML_APP_PAY.value
        PosterHandler.getInstance()!!.post {
            val info = Gson().fromJson(orderJson, WechatOrderInfo::class.java)
            BasePayUtils.wxPay(requireContext(), info)
        }
    }


    /**
     * 添加图片
     */
    @JavascriptInterface
    fun webRequestImage() {
        LogUtil.d("webRequestImage")
        PosterHandler.getInstance()?.post {
            // Multi-select mode capped at one image; the choice returns to onActivityResult under
            // REQUEST_CODE_WEB_CHOOSE_IMG as the select_result list.
            ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(false)  //设置是否单选
                .canPreview(true) //是否点击放大图片查看
                .setMaxSelectCount(1) // 图片的最大选择数量
                .setCrop(false)
                .start(this, REQUEST_CODE_WEB_CHOOSE_IMG)
        }
    }

    /**
     * 改变标题栏显示隐藏
     */
    @JavascriptInterface
    fun changeTitleBar(isShow: Boolean) {
        LogUtil.d("changeTitleBar:$isShow")
        listener?.onTitleBarVisibleChanged(isShow)
    }

    @JavascriptInterface
    fun checkLoadInHome(): Boolean {
        LogUtil.d("checkLoadInHome:$isLoadInHome")
        return isLoadInHome
    }

    /**
     * 选择收货地址
     */
    @JavascriptInterface
    fun doCheckedAddress(addressJson: String) {
        LogUtil.d("doCheckedAddress:$addressJson")
        // An empty string does nothing. Otherwise the parsed AddressBean goes back to the hosting
        // activity's caller as the addressBean extra, and that activity finishes, so this fits
        // only an activity started for a result.
        if (addressJson.isEmpty()) return
        val bean = Gson().fromJson(addressJson, AddressBean::class.java)
        val intent = Intent()
        intent.putExtra("addressBean", bean)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    @JavascriptInterface
    fun changeHomeBottomBarVisible(isVisible: Boolean) {
        LogUtil.d("changeHomeBottomBarVisible:$isVisible")
        listener?.onBottomBarVisibleChanged(isVisible)
    }


    /**
     * Adds nothing beyond the default progress handling.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }


    }

    /**
     * 选择联系人
     */
    @JavascriptInterface
    fun openAddressBook() {
        LogUtil.d("打开通讯录")

        // Needs both phone-state and contacts permissions. The phone picker opens only when all
        // are granted, and a partial grant does nothing.
        XXPermissions.with(requireContext()).permission(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
        )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String?>?, all: Boolean) {
                    LogUtils.e("XXPermissions all:$all")
                    if (all) {
                        val intent = Intent(
                            Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                        )
                        startActivityForResult(intent, REQUEST_CODE_ADDRESS_BOOK)
                    }
                }

                override fun onDenied(permissions: MutableList<String?>?, never: Boolean) {
                    // Only a permanent denial gets the hint; 2000 ms after it, the app's system
                    // settings page opens.
                    if (never) {
                        ToastUtils.showLong("该功能需要使用读取联系人权限，请在应用设置>权限中开启权限")
                        PosterHandler.getInstance()!!.postDelayed(
                            { PermissionUtils.launchAppDetailsSettings() }, 2000
                        )
                    }
                }

            })
    }

    /**
     * 获取 定位权限
     */
    @JavascriptInterface
    fun getLocation() {
        LogUtil.e("JavascriptInterface  getLocation")
        XXPermissions.with(requireContext()).permission(
            Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION
        ).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all) {
                    // The AMap privacy consent flags are set before the location client is
                    // created, because the SDK expects consent first.
                    AMapLocationClient.updatePrivacyAgree(ActivityUtils.getTopActivity(), true)
                    AMapLocationClient.updatePrivacyShow(ActivityUtils.getTopActivity(), true, true)
                    val locationClient = AMapLocationClient(ActivityUtils.getTopActivity())
                    val locationOption = AMapLocationClientOption()
                    // 设置定位模式为高精度模式
                    locationOption.locationMode =
                        AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    // Asks for a single fix with a reverse-geocoded address, with no cached fix
                    // and with mock locations accepted.
                    locationOption.isOnceLocation = true
                    locationOption.isNeedAddress = true//可选，设置是否返回逆地理地址信息
                    locationOption.isLocationCacheEnable = false //可选，设置是否使用缓存定位
                    locationOption.isMockEnable = true
                    locationClient.setLocationOption(locationOption)
                    locationClient.setLocationListener { aMapLocation ->
                        LogUtils.e("开启定位")
                        // errorCode 0 means success, and only then is the area code passed to the
                        // page's getCityCode; any other result is dropped without telling the
                        // page.
                        if (aMapLocation.errorCode == 0) {
                            LogUtils.e("定位结果：" + aMapLocation.toStr())
                            PosterHandler.getInstance()?.post {
                                // the page may have been left before the fix came
                                view?.findViewById<WebView>(R.id.webView)
                                    ?.loadUrl("javascript:getCityCode('${aMapLocation.adCode}')")
                            }
                        }
                    }
                    locationClient.startLocation()
                }
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                if (never) {
                    ToastUtils.showShort("请开启定位权限后再试试")
                }
            }
        })
    }


    /**
     * 获取 userdata 给web
     */
    @JavascriptInterface
    fun getUserData(): String {
        LogUtils.e("web获取token")
        val map = HashMap<String, Any?>()
        // only the backend's own pages get the user's token
        if (!Constants.Net.isOwnHost(mUrl)) return Gson().toJson(map)
        map["userName"] = DataManager.USER_NAME()
        map["userId"] = DataManager.USER_ID()
        map["userToken"] = DataManager.USER_TOKEN()

        return Gson().toJson(map)
    }


    inner class MyWebClient : WebViewClient() {

        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            // A null URL is stored as an empty string, so mUrl is never null.
            mUrl = url.orEmpty()
        }

        /**
         * Http and https pages load in the WebView (false), except WeChat Pay pages on
         * wx.tenpay.com, which are reloaded with a Referer header. Weixin wap pay and alipay links
         * open an external app when one resolves, otherwise a toast is shown. Every other scheme
         * is consumed (true) and ignored.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String): Boolean {
            LogUtils.e("shouldOverrideUrlLoading url:$url")
            return if (url.startsWith("http:") || url.startsWith("https:")) {
                if (url.startsWith("https://wx.tenpay.com")) {
                    val header = HashMap<String, String>()
                    // Uses the host reported through getWechatPayAuthHost, or a fixed fallback
                    // when the page never sent one.
                    header["Referer"] =
                        if (wechatPayAuthHost.isEmpty()) "https://pay.example" else wechatPayAuthHost
                    webView?.loadUrl(url, header)
                    return true
                }
                false
            } else {
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    val uri = Uri.parse(url)
                    intent.data = uri
                    if (intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivity(intent)
                    } else {
                        ToastUtils.showShort("未安装客户端app！")
                    }
                }
                true
            }
        }

        override fun onReceivedSslError(
            webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError
        ) {
            LogUtil.e("sslError: $sslError")
            // Every certificate error cancels the load, whatever the error kind.
            sslErrorHandler.cancel()
        }
    }

    /**
     * 唤起二维码扫描仪
     */
    @JavascriptInterface
    fun codeScan() {
        // The scan result comes back in onActivityResult under REQUEST_CODE_SCAN as the
        // codedContent extra.
        XXPermissions.with(this).permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    if (all) {
                        val intent = Intent(requireContext(), CaptureActivity::class.java)
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                    }
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    if (never) {
                        ToastUtils.showLong("该功能需要使用相机权限，请在应用设置>权限中开启权限")
                    }
                }

            })
    }

    /**
     * 修改title颜色
     */
    @JavascriptInterface
    fun setTitleBarColor(color: String) {
        LogUtil.d("setTitleBarColor: $color")
        listener?.onTitleBarColorChanged(color)
    }

    /**
     * 播放示范视频
     */
    @JavascriptInterface
    fun playExampleVideo(url: String) {
        PosterHandler.getInstance()!!.post {
            // Passes the URL unchanged as the url extra to the full-screen player.
            val intent = Intent(requireContext(), FullPlayerActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    @JavascriptInterface
    fun toast(content: String?) {
        PosterHandler.getInstance()!!.post {
            showToast(content)
        }
    }

    /**
     * js触发分享
     */
    @JavascriptInterface
    fun toShare() {
        PosterHandler.getInstance()!!.post {
            RouteUtil.jump("/mine/invite")
        }
    }

    /**
     * js触发用户认证
     */
    @JavascriptInterface
    fun toAuth() {
        PosterHandler.getInstance()!!.post {
            RouteUtil.jump("/mine/certificationActivity")
        }
    }

    /**
     * js按本地路由打开页面
     */

    @JavascriptInterface
    fun openActivityByLocalRoute(route: String, json: String?) {
        LogUtils.e("openActivityByRoute: $route")
        // only the backend's own pages open the app's screens
        if (!Constants.Net.isOwnHost(mUrl)) return
        val bundle = Bundle()
        // The JSON travels as the extra string in the bundle and may be null; the route string is
        // passed to RouteUtil as given.
        bundle.putString("extra", json)
        RouteUtil.jump(route, bundle)
    }

    /**
     * Empty until the page calls getWechatPayAuthHost; read only when a tenpay URL is intercepted.
     */
    private var wechatPayAuthHost: String = ""

    /**
     * 获取微信支付的H5页面 host 以供Referer使用，去掉末尾的一个字符后保存
     */
    @JavascriptInterface
    fun getWechatPayAuthHost(host: String) {
        if (host.isNotEmpty()) {
            LogUtils.e("host:$host")
            // Drops exactly one trailing character: abc/ becomes abc. A one-character host leaves
            // an empty value, which then falls back to the fixed Referer.
            wechatPayAuthHost = host.substring(0, host.length - 1)
            LogUtils.e("wechatPayAuthHost:$wechatPayAuthHost")
        }
    }


    /**
     *显示登录的提示框
     */

    @JavascriptInterface
    fun showLoginHint() {
        LogUtils.e("showLoginHint")
        // Runs straight from the bridge call, without posting through PosterHandler.
        UIHelper.showLoginHintDialog(requireContext())
    }

    /**
     *token过期
     */

    @JavascriptInterface
    fun userTokenError() {
        LogUtils.e("userTokenError")
        // Stored user data is cleared before the login screen opens with tokenException set to
        // true.
        DataManager.clearUserData()
        ARouter.getInstance().build("/login/loginActivity", ).withBoolean("tokenException", true)
            .navigation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes by request code; each branch needs non-null data, so a result without data does
        // nothing.
        if (requestCode == REQUEST_CODE_WEB_CHOOSE_IMG && data != null) {
            val selectList = data.getStringArrayListExtra("select_result")
            if (selectList != null) {
                try {
                    // Only the first selected path is used; an empty list throws and lands in the
                    // catch, which shows the toast.
                    val filePath = selectList[0]
                    val options = BitmapFactory.Options()
                    // 解码失败时抛出异常，视为文件不可用
                    BitmapFactory.decodeFile(filePath, options).width
                    LogUtil.e("filePath:$filePath")
                    // The extension runs from the last dot, so /x/a.gif gives .gif; a path with no
                    // dot throws and is caught.
                    val ext = filePath.substring(filePath.lastIndexOf("."))
                    if (ext == ".gif") {
                        ToastUtils.showShort("文件不可用，请重新选择")
                        return
                    }
                    zipFile(filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort("文件不可用，请重新选择")
                }

            }
            //拿到手机联系人
        } else if (requestCode == REQUEST_CODE_ADDRESS_BOOK && data != null) {
            getPhone(data)
        } else if (requestCode == REQUEST_CODE_SCAN && data != null) {
            val result = data.getStringExtra("codedContent")
            LogUtils.d("扫描结果为：$result")
            // 转义后再拼入 js 字符串
            val escaped = result?.replace("\\", "\\\\")?.replace("'", "\\'")
                ?.replace("\n", "\\n")?.replace("\r", "\\r")
            // A null scan result becomes the text null inside the quotes of the JS call.
            PosterHandler.getInstance()!!.post {
                getWeb()?.loadUrl("javascript:resultCodeScan('$escaped')")
            }
        }
    }


    private fun zipFile(filePath: String) {
        // Compresses into the internal cache dir; ignoreBy(200) sets Luban's size threshold for
        // skipping compression, and onSuccess then sends the file to the page.
        Luban.with(requireActivity()).load(filePath).ignoreBy(200)
            .setTargetDir(PathUtils.getInternalAppCachePath())
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    LogUtil.e("zip start")
                }

                override fun onSuccess(file: File) {
                    LogUtil.e("文件路径处理：${file.absolutePath}")
                    val postFilePath = file.absolutePath

                    val postSize =
                        FileSizeUtil.getAutoFileOrFilesSize(postFilePath)
                    LogUtil.e("压缩后文件大小：$postSize")
                    // The data URL always declares image/png, whatever the real format, and the
                    // whole Base64 text is placed inside a single-quoted JS string.
                    val fileBase64 = "data:image/png;base64," + Base64Util.fileToBase64(file)
                    LogUtil.e("debug", "fileBase64:  $fileBase64")
                    PosterHandler.getInstance()!!.post {
                        getWeb()?.loadUrl("javascript:resultImgByBase64('$fileBase64')")
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showShort("文件不可用，请重新选择")
                    LogUtil.e("zip error :" + e.message)
                }
            }).launch()
    }

    /**
     * 获取联系人
     */
    private fun getPhone(data: Intent) {
        // Any failure, including a null URI hitting uri!!, is logged, and the page hears nothing.
        try {
            val uri = data.data
            val resolver = requireContext().contentResolver
            val cursor = resolver.query(uri!!, null, null, null, null)
            var name: String //联系人姓名

            if (cursor != null && cursor.moveToFirst()) {
                //读取联系人
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                var phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                //去掉号码中的 +86 和空格
                phone = phone.replace("+86", "").replace(" ", "")
                cursor.close()
                LogUtils.e("读取通讯录的号码:$phone")
                PosterHandler.getInstance()!!.post {
                    getWeb()?.loadUrl("javascript:onSelectContact('$phone')")
                }
            } else {
                LogUtils.e("数据库游标不存在")
            }
        } catch (e: Exception) {
            LogUtils.e("获取号码失败：" + e.message)
        }
    }

    @JavascriptInterface
    fun getIsShowInView(): Boolean {
        // Delegates to BaseFragment's visibility state.
        return isVisibleToUser()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys the WebView after the base class has handled view teardown.
        getWeb()?.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceive(eventBusMessage: Message) {
        // Only PAY_SUCCESS_HTML_APP_PAY is handled, and any other what value is ignored; Alipay
        // and WeChat payments started from the page both end in the page's aliAppPaySuccess.
        when (eventBusMessage.what) {
            EventBusMessage.MessageType.PAY_SUCCESS_HTML_APP_PAY.value -> {
                LogUtil.d("paySuccess")
                PosterHandler.getInstance()?.post { getWeb()?.loadUrl("javascript:aliAppPaySuccess()") }
            }
        }
    }
}
