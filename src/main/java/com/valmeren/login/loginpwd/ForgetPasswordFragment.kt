/*
 * A screen for resetting or changing a password: it collects a phone number, an SMS code and a new
 * password typed twice, and checks each field live through text watchers. Tapping the code button
 * first requires a slider captcha in a dialog, and only a passed captcha asks the presenter for an
 * SMS code. The presenter answers through onCodeSendSuccess, which starts a 60-tick countdown that
 * a main-looper Handler drives using messages with what 1. The commit button checks the fields in
 * order and then, based on the "type" argument, calls either changePassword or resetPassword.
 */
package com.valmeren.login.loginpwd

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RegexUtils
import com.luozm.captcha.Captcha
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.callback.CusTextWatcher
import com.valmeren.base.top_fun.INVISIBLE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.nft_login.R
import kotlinx.android.synthetic.main.fragment_forget_password.*

/**
 *
 * description: 忘记密码,支持已登录状态修改密码
 */
class ForgetPasswordFragment : BaseFragment(), ForgetPasswordContract.View {
    companion object {
        /**
         * Stores the mode in the fragment arguments under "type", which mType later reads lazily;
         * 1 selects the change-password path and locks the phone field, and any other value
         * selects reset.
         */
        fun getInstance(type: Int): ForgetPasswordFragment {
            val forgetPasswordFragment = ForgetPasswordFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            forgetPasswordFragment.arguments = bundle
            return forgetPasswordFragment
        }
    }

    // Both flags start false, which means masked; the eye icons flip them and refreshPasswordState
    // or refreshPasswordStateAgain applies the result.
    private var isShowPassword = false
    private var isShowPasswordAgain = false

    // The presenter is built with this fragment as its view when the field is initialised, so its
    // results come back through the View callbacks such as onCodeSendSuccess.
    override var presenter: ForgetPasswordContract.Presenter = ForgetPasswordPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_forget_password
    }

    override fun getData() {
        initView()
    }

    /**
     * 0重置密码1修改密码
     */
    private val mType: Int by lazy { arguments?.getInt("type", 1)!! }

    private fun initView() {
        // The phone is editable only when mType is not 1; together with the prefill of the stored
        // phone below, change mode keeps the stored number.
        edit_phone.isEnabled = mType != 1
        btn_commit.text = "确定"
        if (DataManager.USER_PHONE().isNotEmpty()) {
            edit_phone.setText(DataManager.USER_PHONE())
        }
        // Lengths above 11 match no branch, so the hint stays as it was; for "1381234" (length 7)
        // the invalid hint shows until 11 digits pass RegexUtils.isMobileExact.
        edit_phone?.addTextChangedListener(object : CusTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (s?.length) {
                    0 -> {
                        img_del_phone.visibility = View.GONE
                        text_hint_input_phone.visibility = View.INVISIBLE
                        text_hint_input_phone.text = "请输入手机号码"
                    }
                    in 1..11 -> {
                        img_del_phone.visibility = View.VISIBLE
                        if (RegexUtils.isMobileExact(s.toString())) {
                            text_hint_input_phone.visibility = View.INVISIBLE
                        } else {
                            text_hint_input_phone.visibility = View.VISIBLE
                            text_hint_input_phone.text = "请输入正确的手机号码"
                        }
                    }
                }
            }
        })
        // Lengths 1 to 8 hide the hint; an empty field or one longer than 8 shows it again.
        edit_check_code?.addTextChangedListener(object : CusTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (s?.length) {
                    in 1..8 -> {
                        text_hint_input_code?.INVISIBLE()
                    }
                    else -> {
                        text_hint_input_code?.VISIBLE()
                        text_hint_input_code?.text = "请输入验证码"
                    }
                }

            }
        })
        // The regex's two lookaheads reject all-digit and all-letter input, then require 8 to 12
        // ASCII letters or digits: "abc12345" passes, "12345678" and "abcdefgh" fail a lookahead,
        // and "abc1234" is too short.
        edit_password?.addTextChangedListener(object : CusTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (s?.length) {
                    0 -> {
                        img_del_password.visibility = View.GONE
                        text_hint_input_password.visibility = View.INVISIBLE
                        text_hint_input_password.text = "密码需同时含有字母和数字，长度在8-12位之间"
                    }
                    else -> {
                        img_del_password.visibility = View.VISIBLE
                        if (RegexUtils.isMatch("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,12}\$", s)) {
                            text_hint_input_password.visibility = View.INVISIBLE
                        } else {
                            text_hint_input_password.visibility = View.VISIBLE
                            text_hint_input_password.text = "密码需同时含有字母和数字，长度在8-12位之间"
                        }
                    }
                }
            }
        })
        // This applies the same rule to the confirmation field; whether the two passwords match is
        // checked only at commit.
        edit_password_again?.addTextChangedListener(object : CusTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (s?.length) {
                    0 -> {
                        img_del_password_again.visibility = View.GONE
                        text_hint_input_password_again.visibility = View.INVISIBLE
                        text_hint_input_password.text = "密码需同时含有字母和数字，长度在8-12位之间"
                    }
                    else -> {
                        img_del_password_again.visibility = View.VISIBLE

                        if (RegexUtils.isMatch("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,12}\$", s)) {
                            text_hint_input_password_again.visibility = View.INVISIBLE
                        } else {
                            text_hint_input_password_again.visibility = View.VISIBLE
                            text_hint_input_password_again.text = "密码需同时含有字母和数字，长度在8-12位之间"
                        }
                    }
                }
            }
        })
        // Clearing a field fires its watcher with length 0, which hides the delete icon and the
        // hint.
        img_del_phone.setOnClickListener {
            edit_phone.setText("")
        }
        img_del_password.setOnClickListener {
            edit_password.setText("")
        }
        img_del_password_again.setOnClickListener {
            edit_password_again.setText("")
        }
        img_password_state_again.setOnClickListener {
            isShowPasswordAgain = !isShowPasswordAgain
            refreshPasswordStateAgain()
        }

        img_password_state.setOnClickListener {
            isShowPassword = !isShowPassword
            refreshPasswordState()
        }

        // This check is looser than the watcher's: the input only has to be 11 characters starting
        // with '1' before the captcha opens.
        btn_code.setOnClickListener {
            if (inputPhone.length == 11 && inputPhone[0].toString() == "1") {
                showCaptcha()
            } else {
                showToast("请输入正确的手机号码")
            }
        }

        // The checks run in this order: phone, non-empty code, password rule, confirmation rule,
        // then equality; the first failure shows a toast and stops, so the presenter is called
        // only when all of them pass.
        btn_commit.setOnClickListener {
            if (inputPhone.length == 11 && inputPhone[0].toString() == "1") {
                if (inputCheckCode.isEmpty()) {
                    showToast("请输入验证码")
                    return@setOnClickListener
                }
                if (RegexUtils.isMatch("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,12}\$", inputPassword)) {
                    if (RegexUtils.isMatch("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,12}\$", inputPasswordAgain)) {
                        if (inputPassword != inputPasswordAgain) {
                            showToast("两次输入密码不一致")
                            return@setOnClickListener
                        }
                        // Both password strings go to the presenter, even though they are equal at
                        // this point.
                        if (mType == 1) {
                            presenter.changePassword(inputPhone, inputCheckCode, inputPassword, inputPasswordAgain)
                        } else {
                            presenter.resetPassword(inputPhone, inputCheckCode, inputPassword, inputPasswordAgain)
                        }
                    } else {
                        showToast("密码需同时含有字母和数字，长度在8-12位之间")
                    }
                } else {
                    showToast("密码需同时含有字母和数字，长度在8-12位之间")
                }
            } else {
                showToast("请输入正确的手机号码")
            }
        }
    }

    // A new dialog and a new captcha are built on each tap; 100 allowed failures sets the point at
    // which onMaxFailed fires.
    private fun showCaptcha() {
        val mDialog = AlertDialog.Builder(requireContext()).create()
        val dialogView = layoutInflater.inflate(com.luozm.captcha.R.layout.layout_show_caotcha, null)
        mDialog.setView(dialogView)
        val cap: Captcha = dialogView.findViewById(com.luozm.captcha.R.id.captCha)
        cap.let {
            it.setBitmap(com.luozm.captcha.R.mipmap.img_captcha)
            it.setMaxFailedCount(100)
            it.setCaptchaListener(object : Captcha.CaptchaListener {

                // After the captcha passes, the dialog closes and an SMS code is requested for the
                // phone text as it reads now; the returned message includes the elapsed time in
                // milliseconds.
                override fun onAccess(time: Long): String {
                    mDialog.dismiss()
                    presenter.getCheckCode(inputPhone)
                    return "验证通过,耗时" + time + "毫秒"
                }

                // Re-enables the code button so the user can try again.
                override fun onFailed(failedCount: Int): String {
                    btn_code.isEnabled = true
                    return "验证失败,请刷新重试"
                }

                override fun onMaxFailed(): String {
                    Toast.makeText(context, "验证超过次数，你的帐号被封锁", Toast.LENGTH_SHORT).show()
                    btn_code.isEnabled = true
                    return "验证失败,帐号已封锁"
                }
            })
        }
        // A touch outside cancels the dialog; after it is shown, the window is centred, given an
        // empty BitmapDrawable background and fixed at 300dp wide, converted to pixels, with
        // wrapping height.
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.show()
        val window = mDialog.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(BitmapDrawable())
        window?.setLayout(ConvertUtils.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // HideReturnsTransformationMethod shows the plain text and PasswordTransformationMethod masks
    // it; the caret is then moved to the end of the current text.
    private fun refreshPasswordState() {
        if (isShowPassword) {
            edit_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            img_password_state.setImageResource(R.mipmap.ic_show_psd)
        } else {
            edit_password.transformationMethod = PasswordTransformationMethod.getInstance()
            img_password_state.setImageResource(R.mipmap.ic_hide_psd)
        }
        edit_password?.setSelection(inputPassword.length)
    }

    // This mirrors refreshPasswordState for the confirmation field and its own flag.
    private fun refreshPasswordStateAgain() {
        if (isShowPasswordAgain) {
            edit_password_again.transformationMethod = HideReturnsTransformationMethod.getInstance()
            img_password_state_again.setImageResource(R.mipmap.ic_show_psd)
        } else {
            edit_password_again.transformationMethod = PasswordTransformationMethod.getInstance()
            img_password_state_again.setImageResource(R.mipmap.ic_hide_psd)
        }
        edit_password_again?.setSelection(inputPasswordAgain.length)
    }

    // These getters read the live field text on every access, so each validation sees what is
    // typed at that moment.
    private val inputPhone: String
        get() = edit_phone.text.toString()

    private val inputCheckCode: String
        get() = edit_check_code.text.toString()

    private val inputPassword: String
        get() = edit_password.text.toString()

    private val inputPasswordAgain: String
        get() = edit_password_again.text.toString()

    /**
     * <p>获取手机验证码成功，开始倒计时</p>
     */
    override fun onCodeSendSuccess() {
        // Removing pending what-1 messages before sending the first tick keeps a repeated success
        // from running two countdown chains at once.
        btn_code.isEnabled = false
        countDown = 60
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    // The Handler runs on the main looper so it can change btn_code; each tick decrements
    // countDown and either reschedules itself one second later or restores the button.
    private var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Starting from 60, the first tick shows "59s"; the 59th tick shows "1s"; the 60th
            // tick reaches 0, re-enables the button and resets its text, so the countdown visibly
            // lasts about 59 seconds.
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

    // Shared by onCodeSendSuccess, which resets it, and the handler, which counts it down.
    private var countDown: Int = 60

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every pending tick so no countdown message runs after the fragment's view is
        // destroyed, e.g. when the page goes to the back stack.
        handler.removeMessages(1)
        handler.removeCallbacksAndMessages(null)
    }

}
