// 绑定微信 (route /mine/bindWechatActivity): uploads the WeChat collection QR code, mirroring BindAliActivity and sharing its selectQrCode.
package com.solvevex.allloveagent.ui.security.bind

import android.os.Bundle
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.loadRoundImage
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi
import kotlinx.android.synthetic.main.activity_bind_wechat.*

/**
 * 绑定微信
 *
 */
class BindWechatActivity : BaseActivity() {
    // The uploaded QR code URL, not a local path. It is null until an upload succeeds or the
    // server returns an existing binding. Commit stays disabled while it is null or empty.
    var mImageUrl: String? = null

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_bind_wechat)

    override fun onInit(savedInstanceState: Bundle?) {
        // Prefills the QR code of any existing binding.
        queryBindWechat()

        ClickUtils.applySingleDebouncing(ivSelect) {
            selectQrCode(ivSelect) {
                mImageUrl = it
                check()
            }
        }

        ClickUtils.applySingleDebouncing(btnCommit) {
            bindWechat()
        }
    }

    // Runs after every image result. Commit needs a QR code URL.
    fun check() {
        btnCommit.isEnabled = !mImageUrl.isNullOrEmpty()
    }

    //查询是否绑定
    private fun queryBindWechat() {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).queryBindWechat()
        ).subscribe(object : HttpObserver<UserInfoBean.BindWxBean>(false) {
            override fun onSuccess(response: BaseResponse<UserInfoBean.BindWxBean>?) {
                // With no resultObj the placeholder stays and commit stays disabled.
                response?.resultObj?.let {
                    mImageUrl = it.qrCode
                    ivSelect.loadRoundImage(it.qrCode, 10)
                    check()
                }
            }
        })
    }

    //绑定微信
    private fun bindWechat() {
        val map = hashMapOf<String, Any>()
        map["qrCode"] = mImageUrl.orEmpty()

        RxRequest.get(
            ApiManager.create(AppAPi::class.java).bindWechat(map)
        ).subscribe(object : HttpObserver<Any>(false) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                // The local flag is updated so SecurityActivity and WithdrawActivity show the bound
                // state on resume without another query.
                DataManager.put("IS_BIND_WECHAT", true)
                showToast("绑定成功")
                finish()
            }
        })
    }
}
