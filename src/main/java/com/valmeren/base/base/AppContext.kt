/*
 * Application subclass that sets up the app's third-party SDKs once the user has accepted the
 * privacy terms. onCreate runs the base class first, so sApp is set before this class stores
 * itself in its own companion context. It then sets up logging and screen-size defaults, and calls
 * initSdk only if DataManager.AGREE_PRIVACY() returns true. initSdk relies on both sApp and
 * context being set, because the WeChat, ARouter, X5, Bugly and OAID setup read them through get()
 * or context.
 */
package com.valmeren.base.base

import android.app.Application
import android.content.Context

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$base`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$login`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$message`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$mine`
import com.alipay.sdk.app.EnvUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.valmeren.base.config.Constants
import com.valmeren.base.util.DataManager
import com.tencent.bugly.Bugly
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk

import java.util.HashMap

import me.jessyan.autosize.AutoSizeConfig

class AppContext : BaseAppContext() {

  companion object {

    /**
     * WeChat API handle, created and registered by initWeChat; it stays null until initSdk runs.
     */
    var wxApi: IWXAPI? = null

    /**
     * This shadows BaseAppContext.context; onCreate stores the Application itself here, while the
     * base class keeps applicationContext in its own field.
     */
    var context: Context? = null

    fun get(): Application? {
      return sApp
    }

    fun initSdk() {
      initWeChat()
      initArouter()
      initX5Web()
      initBugly()
      initOAID()
      // Any build type other than release sets the Alipay SDK environment to sandbox, in both
      // branches.
      if (Constants.BUILD_TYPE != Constants.BuildType.RELEASE.value) {
        if (Constants.BUILD_TYPE == Constants.BuildType.TEST.value) {
          EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
        } else {
          EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
        }

      }

    }

    fun initArouter(){
      // No build plugin registers route groups and there is no dex for ARouter to scan, so the
      // groups are added by hand: ARouter's own (its interceptor service, which init looks up)
      // before init, the checked-in ones after it.
      LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
      ARouter.init(get()) // 尽可能早，推荐在Application中初始化
      listOf(`ARouter$$Group$$app`(), `ARouter$$Group$$base`(), `ARouter$$Group$$login`(), `ARouter$$Group$$message`(), `ARouter$$Group$$mine`())
        .forEach { ARouter.getInstance().addRouteGroup(it) }
    }

    var paymentType = -1
    /**
     * Starts as DeviceUtils' unique device id. It is replaced later, from the callback, only when
     * the device supports OAID and the lookup returns a non-null value.
     */
    var mOAId = ""
    private fun initOAID() {
      mOAId = DeviceUtils.getUniqueDeviceId()
      DeviceIdentifier.register(get())
      if (DeviceID.supportedOAID(get())) {
        // The result comes back asynchronously, so mOAId may still hold the device id when other
        // code reads it just after startup.
        DeviceID.getOAID(context, object : IGetter {
          override fun onOAIDGetComplete(result: String?) {
            LogUtils.d("get oaid 成功:$result")
            if (result != null) {
              mOAId = result
            }
          }

          override fun onOAIDGetError(error: Exception?) {
            LogUtils.e("get oaid 失败：${error?.message}")
          }
        })
      }
    }

    fun initWeChat(appId: String = "YOUR_WECHAT_APP_ID") {
      // The third argument turns on WeChat's signature check; registerApp then binds this app id
      // to the WeChat client.
      wxApi = WXAPIFactory.createWXAPI(context, appId, true)
      wxApi!!.registerApp(appId)
    }

    private fun initX5Web() {
      QbSdk.initX5Environment(context, object : QbSdk.PreInitCallback {

        override fun onCoreInitFinished() {
        }

        override fun onViewInitFinished(b: Boolean) {
        }
      })

      // TBS settings are passed separately, after the environment init call; both X5 callbacks
      // ignore their results.
      val map = HashMap<String, Any?>()
      map["use_speedy_classloader"] = true
      map["use_dexloader_service"] = true
      QbSdk.initTbsSettings(map)

    }
    private fun initBugly() {
      // The last argument turns Bugly's debug mode off.
      Bugly.init(get(), "YOUR_BUGLY_APP_ID", false)
    }
  }

  override fun onCreate() {
    super.onCreate()
    // Inside this class, unqualified context resolves to AppContext's companion, not to
    // BaseAppContext's.
    context = this
    Utils.init(sApp)
    // Turns all LogUtils output off, including the OAID success and failure logs.
    LogUtils.getConfig().setLogSwitch(false)
    // Font size then follows AutoSize's screen scaling and ignores the user's system font scale.
    AutoSizeConfig.getInstance().isExcludeFontScale = true
    if (DataManager.AGREE_PRIVACY()) {
      initSdk()
    }
  }
}
