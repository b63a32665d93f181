/*
 * Receives the payment results that the Open SDK sends back. As with login, onCreate and
 * onNewIntent pass the intent to AppContext.wxApi, which dispatches to onResp. Only pay-type
 * responses are acted on: success is toasted and broadcast through EventUtil, while cancel or
 * failure is only toasted.
 */
package com.solvevex.allloveagent.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.util.EventUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 支付结果回调
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContext.wxApi?.handleIntent(intent, this)
    }


    override fun onReq(baseReq: BaseReq) {}

    /**
     * 支付回调
     */
    override fun onResp(baseResp: BaseResp) {
        // 支付回调
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtils.e("baseResp.errCode:${baseResp.errCode}|| errStr: ${baseResp.errStr}")
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    ToastUtils.showShort("支付成功")
                    // The event carries whatever paymentType AppContext holds at this moment, so
                    // it has to be set before the payment starts for listeners to tell which
                    // payment finished.
                    EventUtil.poseEvent(AppContext.paymentType)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.showShort("用户取消")
                else -> ToastUtils.showShort("支付失败")
            }
            // This finish is inside the pay-type check, so only pay responses close the activity.
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // getIntent returns the intent just stored by setIntent.
        AppContext.wxApi?.handleIntent(getIntent(), this)
    }
}
