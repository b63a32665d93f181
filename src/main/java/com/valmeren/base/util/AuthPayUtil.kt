/*
 * Starts Alipay payment and authorization, and WeChat authorization and payment. The Alipay calls
 * block, so each runs on a new thread and posts its result as a Message to a shared handler. That
 * handler turns the status into a toast, and on success it fires EventUtil.poseEvent: code 4 for
 * payment, or code 3 plus the auth code for authorization. The WeChat calls only build a request
 * and send it through AppContext.wxApi, which must be set first because it is dereferenced with
 * !!. They return early with a toast when the WeChat client is not installed.
 */
package com.valmeren.base.util

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.AuthResult
import com.valmeren.base.bean.PayResult
import com.valmeren.base.bean.WechatSignInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq

object AuthPayUtil {

    /**
     * 阿里支付、授权
     */
    object Ali {

        private const val SDK_PAY_FLAG = 1
        private const val SDK_AUTH_FLAG = 2
        /**
         * The handler is created without a Looper, so it binds to the thread that first touches
         * Ali, and that thread must have one. Results from the worker threads are handled on it,
         * and returning true marks each message consumed.
         */
        private var mHandler = Handler {
            when (it.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(it.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus == "{9000}") {
                        ToastUtils.showShort("支付成功")
                        EventUtil.poseEvent(4)
                    } else if (resultStatus == "{6001}"){
                        ToastUtils.showShort("用户取消")
                    } else if (resultStatus == "{6002}") {
                        ToastUtils.showShort("网络错误")
                    } else if (resultStatus == "{8000}") {
                        ToastUtils.showShort("支付中，请稍后再试")
                    } else {
                        ToastUtils.showShort("支付失败")
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(it.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        EventUtil.poseEvent(3, authResult.authCode)
                        LogUtils.e(authResult.toString())
                        LogUtils.e(authResult.alipayOpenId)
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showShort("授权失败")
                    }
                }
                else -> {
                }
            }
            return@Handler true
        }

        /**
         * 支付宝支付业务
         */
        fun aliPay(sign: String) {
            val runnable = Runnable {
                val alipay = PayTask(ActivityUtils.getTopActivity())
                val result = alipay.pay(sign, true)
                LogUtils.e("result：$result")

                val map = HashMap<String, String>()
                // Each ';'-separated piece is split on '='; the part before the first '=' becomes
                // the key and the next part the value, so memo={} maps memo to {}.
                val split = result.split(";")
                for (item in split) {
                    val itemList = item.split("=")
                    map[itemList[0]] = itemList[1]
                }
                LogUtils.e("订单参数：$map")
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = map
                mHandler.sendMessage(msg)
            }

            // 在子线程中调用
            val payThread = Thread(runnable)
            payThread.start()
        }

        fun aliAuth(authInfo: String, activity: Activity) {
            val authRunnable = Runnable {
                // Unlike aliPay, the auth task runs against the activity passed in rather than the
                // top activity.
                val authTask = AuthTask(activity)
                // 调用授权接口，获取授权结果
                val result = authTask.authV2(authInfo, true)
                LogUtils.d("result msp", result.toString())
                val msg = Message()
                msg.what = SDK_AUTH_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val authThread = Thread(authRunnable)
            authThread.start()
        }

    }

    /**
     * 微信支付、授权
     */
    object WeChat {

        fun wechatAuth(appId: String?) {
            if (!AppContext.wxApi!!.isWXAppInstalled) {
                ToastUtils.showShort("您的设备未安装微信客户端")
                return
            }

            // A non-empty appId is handed to AppContext.initWeChat before the request; null or
            // empty keeps whatever AppContext already holds.
            if (!appId.isNullOrEmpty()) {
                AppContext.initWeChat(appId)
            }

            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "number_request"
            AppContext.wxApi!!.sendReq(req)
        }

        fun wechatPay(signInfo: WechatSignInfo?) {
            if (!AppContext.wxApi!!.isWXAppInstalled) {
                ToastUtils.showShort("您的设备未安装微信客户端")
                return
            }

            // A null signInfo sends nothing and shows no message.
            signInfo?.run {
                this.appid?.let {
                    AppContext.initWeChat(it)
                }

                // Any exception while building or sending the request is printed and its message
                // shown as a toast.
                try {
                    val req = PayReq()
                    req.appId           = signInfo.appid
                    req.partnerId       = signInfo.partnerId
                    req.prepayId        = signInfo.prepayId
                    // The package value is fixed rather than taken from signInfo.
                    req.packageValue    = "Sign=WXPay"
                    req.nonceStr        = signInfo.nonceStr
                    req.timeStamp       = signInfo.timestamp
                    req.sign            = signInfo.sign

                    AppContext.wxApi?.sendReq(req)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort(e.message)
                }
            }


        }
    }

}
