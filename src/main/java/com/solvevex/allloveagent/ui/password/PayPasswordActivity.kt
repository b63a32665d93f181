/*
 * Collects a payment password and sends it with the launching intent's "code" extra through
 * setPayPassword. On a successful response it stores a "set_payment_pwd" flag and jumps to the
 * commit-success screen with a confirmation message. An empty input only shows a toast and sends
 * nothing.
 */
package com.solvevex.allloveagent.ui.password

import android.os.Bundle

import androidx.appcompat.widget.AppCompatButton

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.widget.PasswordInputView
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi

class PayPasswordActivity : BaseActivity() {
    /**
     * Empty if the launching intent has no "code" extra; it is passed to the request
     * unchanged.
     */
    private val mCode by lazy { intent.getStringExtra("code").orEmpty() }
    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_pay_password)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // The keyboard request is posted with a 200 ms delay rather than made directly, so it
        // happens after onInit has returned.
        findViewById<PasswordInputView>(R.id.pwdInput).postDelayed({
            KeyboardUtils.showSoftInput(findViewById<PasswordInputView>(R.id.pwdInput))
        }, 200)
        // Single debouncing ignores repeated taps within the debounce window, so a quick double
        // tap sends only one request.
        ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.btnCommit)) {
            // The emptiness check uses the raw text, while the request sends the trimmed text.
            if (findViewById<PasswordInputView>(R.id.pwdInput).text.toString().isEmpty()) {
                showToast("请输入交易密码！")
            } else {
                setPayPassword()
            }
        }
    }

    private fun setPayPassword() {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).setPayPassword(
                mCode, findViewById<PasswordInputView>(R.id.pwdInput).text.toString().trim()
            ), this
        )
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // Written only in onSuccess, after the server has accepted the new password.
                    DataManager.put("set_payment_pwd", true)
                    RouteUtil.jump("/mine/commitSuccessActivity", Bundle().apply {
                        putString("content", "支付密码设置成功!")
                    })
                }
            })
    }
}
