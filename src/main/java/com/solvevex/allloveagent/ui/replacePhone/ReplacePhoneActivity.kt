/*
 * Runs one screen for two flows that share SMS verification: with type 1 the user changes their
 * phone number, and with type 2 the stored number is verified before going on to set a payment
 * password. Tapping the code button checks the number's format and then opens a slider captcha
 * dialog. Passing the captcha requests the SMS code, and a main-looper Handler then counts down on
 * the button. Confirm checks the inputs again, then either calls the change-phone API and stores
 * the new number, or routes to the payment-password screen with the entered code.
 */
package com.solvevex.allloveagent.ui.replacePhone

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.luozm.captcha.Captcha
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi
import kotlinx.android.synthetic.main.activity_replace_phone.*

class ReplacePhoneActivity : BaseActivity() {

    // Missing extra means type 1; any value other than 1 behaves like type 2 in the title and
    // confirm logic, but onInit leaves the phone field as laid out.
    private val mType: Int by lazy { intent.getIntExtra("type", 1) }

    // Shared between the handler ticks and getCheckCode, which resets it before each new
    // countdown.
    private var countDown = 60
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each tick decrements first, so starting from 60 the label shows 59s immediately and
            // reaches 1s; the next tick hits 0 and restores the button, giving about 59 seconds.
            countDown--
            if (countDown > 0) {
                btn_code.text = "${countDown}s重新发送"
                btn_code.isEnabled = false
                sendEmptyMessageDelayed(1, 1000)
            } else {
                btn_code.isEnabled = true
                btn_code.text = "获取验证码"
                removeMessages(1)
            }
        }
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_replace_phone)
    }

    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvTitle.text = if (mType == 1) "更换手机号" else "设置支付密码"
    }

    override fun onInit(savedInstanceState: Bundle?) {
        when (mType) {
            1 -> {
                btnConfirm.text = "完成"
                edit_phone.isEnabled = true
            }
            2 -> {
                btnConfirm.text = "下一步"
                // The field is prefilled from the stored number and locked, so the code goes to
                // that number.
                edit_phone.setText(DataManager.USER_PHONE())
                edit_phone.isEnabled = false
            }
        }
        ClickUtils.applySingleDebouncing(btn_code) {
            // Only the length (exactly 11) and the leading '1' are checked; an empty field fails
            // the length test first, so indexing [0] never runs on it.
            if (edit_phone.text.toString().length != 11 || edit_phone.text.toString()[0].toString() != "1") {
                showToast("请输入正确的手机号码")
                return@applySingleDebouncing
            }
            showCaptcha()
        }
        ClickUtils.applySingleDebouncing(btnConfirm) {
            if (mType == 1) {
                if (edit_phone.text.toString().length != 11 || edit_phone.text.toString()[0].toString() != "1") {
                    showToast("请输入正确的手机号码")
                    return@applySingleDebouncing
                }
                if (edit_check_code.text.toString().isEmpty()) {
                    showToast("请输入验证码！")
                    return@applySingleDebouncing
                }
                changePhone(edit_phone.text.toString())
            } else {
                if (edit_check_code.text.toString().isEmpty()) {
                    showToast("请输入验证码！")
                    return@applySingleDebouncing
                }
                //设置支付密码
                RouteUtil.jump("/mine/payPasswordActivity", Bundle().apply {
                    putString("code", edit_check_code.text.toString())
                })
            }
        }
    }


    /***弹窗获取短信验证码*/
    private fun showCaptcha() {
        // Builds a new dialog on every tap; it is dismissed only on captcha success or by touching
        // outside.
        var dialog = AlertDialog.Builder(this).create()
        var view = layoutInflater.inflate(com.luozm.captcha.R.layout.layout_show_caotcha, null)
        dialog.setView(view)
        val captchaView: Captcha = view.findViewById(com.luozm.captcha.R.id.captCha)
        captchaView.setBitmap(com.luozm.captcha.R.mipmap.img_captcha)//设置图片
        // With 100 allowed failures, onMaxFailed is reached only after that many wrong slides.
        captchaView.setMaxFailedCount(100) //最大失败次数
        //设置验证回调监听
        captchaView.setCaptchaListener(object : Captcha.CaptchaListener {
            override fun onAccess(time: Long): String {
                dialog.dismiss()
                // The SMS request is sent only after the captcha passes, so the countdown cannot
                // start without it.
                getCheckCode()
                return "验证通过,耗时${time}毫秒"
            }

            override fun onFailed(failedCount: Int): String {

                btn_code.isEnabled = true
                return "验证失败,请刷新重试"
            }

            override fun onMaxFailed(): String {
                showToast("验证超过次数，你的帐号被封锁")
                btn_code.isEnabled = true
                return "验证失败,帐号已封锁"
            }
        })
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        // Window settings are applied after show(), once the dialog window exists; the empty
        // BitmapDrawable replaces the default dialog background, and the width is fixed at 300dp.
        var window = dialog!!.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(BitmapDrawable())
        window?.setLayout(ConvertUtils.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT)// 高度自适应
    }

    /**
     * 获取短信验证码
     */
    fun getCheckCode() {
        RxRequest.get(ApiManager.create(BaseApi::class.java).getSMSCode(edit_phone.text.toString().trim()), this).subscribe(object :
            HttpObserver<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                ToastUtils.showShort("短信发送成功,请注意接收！")
                btn_code.isEnabled = false
                // Resetting the counter and clearing pending ticks before starting keeps a
                // repeated request from running two tick chains that would count down twice as
                // fast.
                countDown = 60
                handler.removeMessages(1)
                handler.sendEmptyMessage(1)
            }
        })
    }

    // The phone is passed in as already validated by the confirm handler, while the code is read
    // from the field at request time.
    private fun changePhone(phone: String) {
        RxRequest.get(
            ApiManager.create(AppAPi::class.java).changePhone(
                phone,
                edit_check_code.text.toString()
            ), this
        ).subscribe(object : HttpObserver<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                // The new number is saved locally only after the server accepts the change.
                DataManager.put("user_phone", phone)
                RouteUtil.jump("/mine/commitSuccessActivity", Bundle().apply {
                    putString("content", "更换手机号码成功!")
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown's pending ticks would keep touching this screen's views.
        handler.removeCallbacksAndMessages(null)
    }
}
