/*
 * Starts payments: Alipay from a signed order string, and WeChat from either an order object or a
 * comma-separated string. The Alipay call blocks, so it runs on a new thread, parses the result
 * into a map and posts it to a main-looper handler. That handler wraps the map in Result, logs it
 * and maps the status to a toast. A successful payment fires EventUtil.poseEvent with
 * AppContext.paymentType, so that field must be set before aliPay is called. Both WeChat paths
 * need AppContext.wxApi set and return with a toast when the client is not installed.
 */
package com.valmeren.base.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.WechatOrderInfo
import com.tencent.mm.opensdk.modelpay.PayReq

object BasePayUtils {
    private var handler = Handler(Looper.getMainLooper(),
        Handler.Callback {
            // Only messages with what 1, the code aliPay sends, are read; every message is still
            // reported as handled.
            if (it.what == 1) {
                @Suppress("UNCHECKED_CAST")
                val result = Result(it.obj as Map<String, String>)
                val resultStatus = result.resultStatus
                LogUtils.e("alipay resultstatus:$resultStatus")
                LogUtils.e("alipay result:" + result.result)
                LogUtils.e("alipay getMemo:" + result.memo)
                // 判断resultStatus 为9000则代表支付成功
                if (resultStatus == "{9000}") {
                    ToastUtils.showShort("支付成功")
                    EventUtil.poseEvent(AppContext.paymentType)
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
            return@Callback true
        })

    fun wxPay(context: Context, orderInfo: WechatOrderInfo?) {
        if (!AppContext.wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("您的设备未安装微信客户端")
            return
        }

        // A null orderInfo sends nothing; an appid, when present, is passed to
        // AppContext.initWeChat before the request is built.
        orderInfo?.run {
            this.appid?.let {
                AppContext.initWeChat(it)
            }

            try {
                val req = PayReq()
                req.appId = orderInfo.appid
                req.partnerId = orderInfo.partnerId
                req.prepayId = orderInfo.prepayId
                req.packageValue = "Sign=WXPay"
                req.nonceStr = orderInfo.nonceStr
                req.timeStamp = orderInfo.timestamp
                req.sign = orderInfo.sign

                AppContext.wxApi?.sendReq(req)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort(e.message)
            }
        }

    }
     /**
      * payStr is read as key:value pairs joined by commas, with all spaces removed. For example,
      * "appId:wx1, sign:AB" gives appId=wx1 and sign=AB, and any key that is absent leaves its
      * request field null.
      */
     fun wxPay(context: Context, payStr: String) {
        if (!AppContext.wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("您的设备未安装微信客户端")
            return
        }

        try {
            val req = PayReq()
            val map = HashMap<String, String>()
            val substring = payStr.substring(0, payStr.length)
            val split = substring.replace(" ", "").split(",")
            for (item in split) {
                // A pair without ':' throws on itemList[1], which the catch turns into a toast; a
                // value containing ':' keeps only the text before its next ':'.
                val itemList = item.split(":")
                map[itemList[0]] = itemList[1]
            }
            req.appId = map["appId"]
            req.partnerId = map["partnerId"]
            req.prepayId = map["prepayId"]
            // Unlike the object overload, the package value here comes from the string.
            req.packageValue = map["packageValue"]
            req.nonceStr = map["nonceStr"]
            req.timeStamp = map["timeStamp"]
            req.sign = map["sign"]

            AppContext.wxApi?.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(e.message)
        }
    }

    /**
     * 支付宝支付业务
     */
    fun aliPay(context: Context, paystr: String) {
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(ActivityUtils.getTopActivity())
            // 调用支付接口，获取支付结果
            val result = alipay.pay(paystr, true)
            LogUtils.e("result：$result")

            val map = HashMap<String, String>()
            val split = result.split(";")
            for (item in split) {
                val itemList = item.split("=")
                // Pieces without '=' are skipped, so an empty piece such as one after a trailing
                // ';' cannot throw here.
                if (itemList.size > 1) {
                    map[itemList[0]] = itemList[1]
                }
            }
            LogUtils.e("订单参数：$map")

            val msg = Message()
            msg.what = 1
            msg.obj = map
            handler.sendMessage(msg)
        }

        // 在子线程中调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Keeps the resultStatus, result and memo entries of the parsed map and ignores other keys. A
     * missing key leaves its field null, and the values can only be set here.
     */
    class Result(rawResult: Map<String, String>) {
        var resultStatus: String? = null
            private set
        var result: String? = null
            private set
        var memo: String? = null
            private set

        init {
            /**
             * 遍历返回结果
             */
            for (entry in rawResult.entries) {
                val key = entry.key
                when (key) {
                    "resultStatus" -> {
                        resultStatus = rawResult[key]
                    }
                    "result" -> {
                        result = rawResult[key]
                    }
                    "memo" -> {
                        memo = rawResult[key]
                    }
                }
            }
        }

        override fun toString(): String {
            // Rebuilds the raw key={value};... layout from the three fields.
            return "resultStatus={ $resultStatus };memo={$memo};result={$result}"
        }

    }
}
