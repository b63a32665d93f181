/*
 * Receives the results that the WeChat Open SDK sends back after a login authorization or a
 * message share. onCreate and onNewIntent hand the launching intent to the shared API in
 * AppContext, whose handleIntent calls back onReq or onResp on this handler. onResp sorts the
 * response by type. A successful login posts the auth code through EventUtil; every other outcome
 * only shows a toast. The activity then closes.
 */
package com.solvevex.allloveagent.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.EventUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call skips handling entirely while AppContext has no API, so onResp is not
        // reached in that case.
        AppContext.wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        LogUtils.e("WXEntryActivity onPayFinish, errCode = ${resp!!.errCode}")
        LogUtils.e("WXEntryActivity onPayFinish, type = ${resp.type}")
        // 1: 登录授权, 2: 分享
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // The cast relies on COMMAND_SENDAUTH responses being SendAuth.Resp; the code
                    // field carries the authorization code.
                    val authResp = (resp as SendAuth.Resp)
                    LogUtils.e("获取授权码：" + authResp.code)
                    // Listeners receive the code with 2 as the first argument to poseEvent.
                    EventUtil.poseEvent(2, authResp.code)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    showToast("取消登录")
                }
                else -> {
                    showToast("登录失败")
                }
            }
        } else {
            if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        showToast("分享成功")
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        showToast("取消分享")
                    }
                    else -> {
                        showToast("分享失败")
                    }
                }
            }
        }
        // finish runs after every response type, including types that neither branch handles.
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest delivery rather than the intent that first
        // created the activity.
        setIntent(intent)
        AppContext.wxApi!!.handleIntent(intent, this)
    }
}
