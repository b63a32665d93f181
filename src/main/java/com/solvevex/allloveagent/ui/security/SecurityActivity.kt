/*
 * Shows the account-security menu, where each row opens a route. The rows cover changing the phone
 * or passwords, binding WeChat, Alipay or a bank card, and a web page built from a string
 * resource. Every row is debounced against repeated taps. Row statuses are filled in onResume from
 * DataManager, not in onInit, so they are read again whenever a pushed screen finishes and this
 * one resumes. Logging out goes through a confirm dialog and then a server call. Either outcome of
 * that call clears local user data and opens the login route.
 */
package com.solvevex.allloveagent.ui.security

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi
import kotlinx.android.synthetic.main.activity_security.*

class SecurityActivity : BaseActivity() {
    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.activity_security)

    override fun onInit(savedInstanceState: Bundle?) {
        // The phone row asks first, through the shared common dialog. Only the OK button
        // navigates; the close icon and the cancel button, which is made visible here, just
        // dismiss.
        ClickUtils.applySingleDebouncing(tvPhone) {
            UIHelper.getCommonDialog(this).apply {
                window?.decorView?.let {
                    it.findViewById<AppCompatTextView>(R.id.tvContent).text = "你当前已绑定手机号，是否需要更换手机号？"
                    it.findViewById<ImageView>(R.id.ivX).setOnClickListener {
                        dismiss()
                    }
                    it.findViewById<AppCompatButton>(R.id.btnCancel).apply {
                        VISIBLE()
                        setOnClickListener { dismiss() }
                    }
                    it.findViewById<AppCompatButton>(R.id.btnOk).setOnClickListener {
                        // Type 1 marks this entry, because the pay-password row below opens the
                        // same route with type 2.
                        var bundle = bundleOf("type" to 1)
                        RouteUtil.jump("/mine/replacePhoneActivity",bundle)
                        dismiss()
                    }
                }
            }
        }
        // Unlike the phone row, there is no dialog here, so the route opens at once with type 2.
        ClickUtils.applySingleDebouncing(tvPayPassword) {
            var bundle = bundleOf("type" to 2)
            RouteUtil.jump("/mine/replacePhoneActivity",bundle)
        }
        ClickUtils.applySingleDebouncing(tvLoginPassword) {
            RouteUtil.jump("/mine/loginPasswordActivity")
        }
        ClickUtils.applySingleDebouncing(tvWechat) {
            RouteUtil.jump("/mine/bindWechatActivity")
        }
        ClickUtils.applySingleDebouncing(tvAli) {
            RouteUtil.jump("/mine/bindAliActivity")
        }
        ClickUtils.applySingleDebouncing(tvBank) {
            RouteUtil.jump("/mine/bindBankActivity")
        }
        ClickUtils.applySingleDebouncing(tvWriteOff) {
            // The text comes from the base module's resources, not this app's R, and HtmlContent
            // shows it as a page.
            val string = getString(com.valmeren.base.R.string.log_out_account)
            HtmlContent.toWebPage(string)
        }
        ClickUtils.applySingleDebouncing(btnLogout) {
            showLogoutHint()
        }
    }

    // Each status label stays empty when its flag is set, and shows a "not set" or "not bound"
    // text otherwise. For example, after BindAliActivity stores true under "IS_BIND_ALI" and
    // finishes, the Alipay label is evaluated again here.
    override fun onResume() {
        super.onResume()
        // The bound phone number is shown in tvCacheCount.
        tvCacheCount.text = DataManager.USER_PHONE()
        tvPayStatus.text = if (DataManager.IS_SET_PAYMENT_PWD()) "" else "未设置"
        tvLoginStatus.text = if (DataManager.IS_SET_LOGIN_PWD()) "" else "未设置"
        tvWechatStatus.text = if (DataManager.IS_BIND_WECHAT()) "" else "未绑定"
        tvAliStatus.text = if (DataManager.IS_BIND_ALI()) "" else "未绑定"
        tvBankStatus.text = if (DataManager.IS_BIND_BANK()) "" else "未绑定"
    }

    private fun showLogoutHint() {
        UIHelper.getCommonDialog(this).apply {
            // Here the title and both button texts are set explicitly, while the phone dialog
            // keeps the dialog's own texts for them.
            window?.decorView?.let {
                it.findViewById<TextView>(R.id.tvTitle).text = "重要提示"
                it.findViewById<TextView>(R.id.tvContent).text = "确定要退出登录吗？"
                it.findViewById<AppCompatButton>(R.id.btnCancel).apply {
                    VISIBLE()
                    text = "取消"
                    setOnClickListener { dismiss() }
                }
                it.findViewById<AppCompatButton>(R.id.btnOk).apply {
                    VISIBLE()
                    text = "确定"
                    setOnClickListener {
                        // The dialog is dismissed before the request starts, so it is not left
                        // open when the login route is opened.
                        dismiss()
                        logout()
                    }
                }
            }
        }
    }

    //退出登录
    private fun logout() {
        // Success and error run the same two steps, so the user is logged out locally even when
        // the server call fails. Local data is cleared before the jump to login.
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).loginOut()
        ).subscribe(object : HttpObserver<Any>(false) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                DataManager.clearUserData()
                RouteUtil.jump("/login/loginActivity")
            }

            override fun onError(code: String, message: String?) {
                DataManager.clearUserData()
                RouteUtil.jump("/login/loginActivity")
            }
        })
    }
}
