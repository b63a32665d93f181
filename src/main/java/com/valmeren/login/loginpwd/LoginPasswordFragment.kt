/*
 * Drives a phone-and-password login screen: initView wires the fields, the agreement text, and the
 * buttons once the view exists. Typing triggers live checks that show or hide inline hints.
 * Pressing the login button re-checks both inputs and the agreement checkbox. If the box is
 * unchecked it routes through showHintDialog, whose confirm handler ticks the box and calls
 * loginPassword after a delay. loginPassword sends the request and, on success, saves the token,
 * moves to the main route and closes the host activity.
 */
package com.valmeren.login.loginpwd

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.VibrateUtils
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.callback.CusTextWatcher
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.EventUtil
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.login.net.LoginApi
import com.valmeren.login.widget.UserAgreementDialog
import com.valmeren.nft_login.R

class LoginPasswordFragment : BaseFragment() {
    /**
     * Looked up lazily on first use, so these must not be touched before the fragment's view has
     * been created; cbCheck resolves the same cbHint checkbox that the login button reads.
     */
    private val cbCheck by lazy { requireView().findViewById<CheckBox>(R.id.cbHint) }
    private val tvHint by lazy { requireView().findViewById<TextView>(R.id.tv_hint) }
    private val layoutHint by lazy { requireView().findViewById<View>(R.id.layout_hint) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_password
    }

    /**
     * All view wiring happens here, so initView relies on requireView() already returning the
     * inflated layout.
     */
    override fun getData() {
        initView()
    }

    private fun initView() {
        requireView().findViewById<AppCompatButton>(R.id.btn_commit).text = "登录"
        // Pre-fills the phone field from the stored value, so a returning user only has to type
        // the password.
        if (DataManager.USER_PHONE().isNotEmpty()) {
            requireView().findViewById<AppCompatEditText>(R.id.edit_phone).setText(DataManager.USER_PHONE())
        }

        val text = "已阅读并同意《${requireContext().getString(com.valmeren.base.R.string.user_agreement)}》和《${requireContext().getString(
            com.valmeren.base.R.string.privacy_policy
        )}》"
        //设置文字
        val spannableString = SpannableString(text)

        val userAgreementCs: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = requireContext().getColorById(com.valmeren.base.R.color.main_green)

                ds.isUnderlineText = false //去掉下划线
            }
            override fun onClick(widget: View) {
                //处理点击事件
                HtmlContent.toWebPage(requireContext().getString(com.valmeren.base.R.string.user_agreement))
            }
        }

        // The clickable range starts at the first occurrence of the agreement title and runs for
        // its length, so the surrounding brackets stay unstyled and unclickable.
        spannableString.setSpan(userAgreementCs, text.indexOf(requireContext().getString(com.valmeren.base.R.string.user_agreement)), text.indexOf(requireContext().getString(com.valmeren.base.R.string.user_agreement)) + requireContext().getString(
            com.valmeren.base.R.string.user_agreement
        ).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val privacyCs: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = requireContext().getColorById(com.valmeren.base.R.color.main_green)

                ds.isUnderlineText = false //去掉下划线
            }
            override fun onClick(widget: View) {
                //处理点击事件
                HtmlContent.toWebPage(requireContext().getString(com.valmeren.base.R.string.privacy_policy))

            }
        }

        spannableString.setSpan(privacyCs, text.indexOf(requireContext().getString(com.valmeren.base.R.string.privacy_policy)), text.indexOf(requireContext().getString(com.valmeren.base.R.string.privacy_policy)) + requireContext().getString(
            com.valmeren.base.R.string.privacy_policy
        ).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.text_hint)?.text = spannableString

        //跳转协议
        requireView().findViewById<TextView>(R.id.text_hint)?.movementMethod = LinkMovementMethod.getInstance()

        //监听输入事件
        requireView().findViewById<AppCompatEditText>(R.id.edit_phone)?.addTextChangedListener(object : CusTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text gives a null length, which matches neither branch and leaves the
                // hint untouched.
                val length = s?.length
                if (length==0){
                    requireView().findViewById<TextView>(R.id.text_hint_input_phone).visibility=View.INVISIBLE
                }else if (length in 1..11) {
                    if (RegexUtils.isMobileExact(s.toString())) {
                        requireView().findViewById<TextView>(R.id.text_hint_input_phone).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.text_hint_input_phone).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.text_hint_input_phone).text = "请输入正确的手机号码"
                    }
                }
            }
        })

        requireView().findViewById<EditText>(R.id.edit_password)?.addTextChangedListener(object : CusTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty input hides both the clear icon and the format hint, so a fresh field
                // shows no error.
                val length = s?.length
                if (length==0){
                    requireView().findViewById<ImageView>(R.id.img_del_password).visibility=View.GONE

                    requireView().findViewById<TextView>(R.id.text_hint_input_password).visibility=View.INVISIBLE
                }else{
                    requireView().findViewById<ImageView>(R.id.img_del_password).visibility=View.VISIBLE

                    // Accepts 8 to 12 letters or digits that are not all digits and not all
                    // letters: "abc12345" passes, while "12345678", "abcdefgh" and the 7-character
                    // "abc1234" all fail.
                    if (RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,12}$",s)){
                        requireView().findViewById<TextView>(R.id.text_hint_input_password).visibility=View.INVISIBLE
                    } else{
                        requireView().findViewById<TextView>(R.id.text_hint_input_password).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.text_hint_input_password).text = "密码需同时含有字母和数字，长度在8-12位之间"
                    }
                }
            }
        })


        requireView().findViewById<ImageView>(R.id.img_password_state).setOnClickListener {
            // Flips the flag first, because refreshPasswordState reads it to choose the
            // transformation and the icon.
            isShowPassword=!isShowPassword
            refreshPasswordState()
        }


        //清空按钮
        requireView().findViewById<ImageView>(R.id.img_del_phone).setOnClickListener { requireView().findViewById<AppCompatEditText>(R.id.edit_phone)?.setText("") }
        requireView().findViewById<ImageView>(R.id.img_del_password).setOnClickListener { requireView().findViewById<EditText>(R.id.edit_password)?.setText("") }

        //登录接口调用
        requireView().findViewById<AppCompatButton>(R.id.btn_commit).setOnClickListener {
            // A looser check than the typing watcher uses: any 11 characters starting with "1"
            // pass here, without the exact mobile-number match.
            if (inputPhone.length != 11 || inputPhone[0].toString() != "1") {
                "请输入正确的手机号码".showToast()
                return@setOnClickListener
            }

            if (!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,12}$",inputPassword)) {
                "密码需同时含有字母和数字，长度在8-12位之间".showToast()
                return@setOnClickListener
            }
            // Reads the same checkbox as cbCheck; when it is unticked, login is deferred to the
            // agreement dialog instead of running directly.
            if (!requireView().findViewById<AppCompatCheckBox>(R.id.cbHint).isChecked) {
                showHintDialog()
                return@setOnClickListener
            }
            loginPassword()

        }

        //忘记密码
        requireView().findViewById<TextView>(R.id.tvForget).setOnClickListener { EventUtil.poseEvent(1,3) }

    }

    /**
     * Starts false, so the first tap on the eye icon switches to plain text.
     */
    private var isShowPassword=false
    private fun refreshPasswordState() {

        if (isShowPassword) {
            //选择状态 显示明文--设置为可见的密码

            requireView().findViewById<EditText>(R.id.edit_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
            requireView().findViewById<ImageView>(R.id.img_password_state).setImageResource(R.mipmap.ic_show_psd)
        } else {
            //默认状态隐藏密码
            requireView().findViewById<EditText>(R.id.edit_password).transformationMethod = PasswordTransformationMethod.getInstance()
            requireView().findViewById<ImageView>(R.id.img_password_state).setImageResource(R.mipmap.ic_hide_psd)
        }
        //切换后将EditText光标置于末尾
        requireView().findViewById<EditText>(R.id.edit_password)?.setSelection(inputPassword.length)
    }

    /**
     * Read fresh from the field on each access, so validation and the request always use the text
     * currently on screen.
     */
    private val inputPhone: String get() = requireView().findViewById<AppCompatEditText>(R.id.edit_phone).text.toString()
    private val inputPassword: String get() = requireView().findViewById<EditText>(R.id.edit_password).text.toString()
    private fun showHintDialog() {
        //震动提示
        val pattern = longArrayOf(100, 100, 100, 100, 100, 100)
        // Plays the on/off timings once; a repeat index of -1 means the pattern does not loop.
        VibrateUtils.vibrate(pattern, -1)
        val dialog = UserAgreementDialog(requireContext(), HtmlContent.getHtmlBody())
        dialog.setOnConfirmClickListener(object : UserAgreementDialog.OnConfirmClickListener {
            // Accepting ticks the box and shows the hint, then logs in 500 ms later, so the hint
            // animation can play before navigation.
            override fun onConfirmClick() {
                tvHint.VISIBLE()
                cbCheck.isChecked = true
                UIHelper.showAnimation(layoutHint)
                PosterHandler.getInstance()?.postDelayed({ loginPassword() }, 500)
            }

        })
        dialog.setOnCancelClickListener(object : UserAgreementDialog.OnCancelClickListener {
            // Cancelling only plays the hint animation; the box stays unticked, so the next press
            // of login brings the dialog back.
            override fun onCancelClick() {
                UIHelper.showAnimation(layoutHint)
            }

        })
    }

    private fun loginPassword() {
        // The phone is stored before the request is sent, so it is kept whether the login succeeds
        // or fails.
        DataManager.put("user_phone", inputPhone)
        val params = HashMap<String, Any?>()
        params["account"] = inputPhone
        params["password"] = inputPassword
        // Marks the request as a password login for the shared login endpoint.
        params["loginTypesEnum"] = "PASSWORD"
        RxRequest.get(ApiManager.create(LoginApi::class.java).login(params), this)
            .subscribe(object : HttpObserver<LoginSuccessBean>() {
                override fun onSuccess(response: BaseResponse<LoginSuccessBean>?) {
                    // The token is saved only when resultObj is present, yet the toast, event,
                    // navigation and finish still run when it is null.
                    response?.resultObj?.apply { DataManager.saveToken(this)}
                    "登录成功".showToast()
                    EventUtil.poseEvent(5)
                    RouteUtil.jump("/app/app_main")
                    // Closing the host activity removes the login screen from the back stack once
                    // the main route has been opened.
                    activity?.finish()
                }

                override fun onError(code: String, message: String?) {
                    // The server message is shown as-is; a null message is passed to showToast
                    // unchanged.
                    message.showToast()
                }

            })

    }
}
