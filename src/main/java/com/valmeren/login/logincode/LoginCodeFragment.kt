/*
 * Drives a phone-and-code login screen. The code button checks the phone and stores it, then shows
 * a slider captcha. Only a passed captcha asks the presenter for a code. The presenter answers
 * through onCodeSendSuccess, which starts a 60-step countdown on a main-looper Handler that keeps
 * the button disabled. The login button checks the phone, then the code, then the agreement box,
 * and only then calls the presenter. An unticked box routes through the agreement dialog, whose
 * confirm ticks the box and logs in after a delay. Phone and code are read from the views on each
 * use, never cached.
 */
package com.valmeren.login.logincode

import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.VibrateUtils
import com.luozm.captcha.Captcha
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.callback.CusTextWatcher
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.EventUtil
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.login.widget.UserAgreementDialog
import com.valmeren.nft_login.R

class LoginCodeFragment : BaseFragment(), LoginCodeContract.View{

    /**
     * The presenter is built when the fragment is constructed, with this fragment as its view.
     * Both View callbacks below use requireView, so they only work while the view exists.
     */
    override var presenter: LoginCodeContract.Presenter = LoginCodePresenter(this)
    override fun getLayoutId(): Int = R.layout.fragment_login_code

    /**
     * Each of these lazy views is looked up on first access and then kept; requireView throws if
     * that first access happens before the view exists.
     */
    private val cbCheck:CheckBox by lazy {
        requireView().findViewById(R.id.cbHint)
    }
    private val tvHint:TextView by lazy {
        requireView().findViewById(R.id.tv_hint)
    }
    private val layoutHint:View by lazy {
        requireView().findViewById(R.id.layout_hint)
    }

    override fun getData() {
        initView()
    }

    /**
     * Seconds left before the code button is enabled again. onCodeSendSuccess resets it to 60, and
     * each handler tick subtracts one, so the first label shown reads 59s.
     */
    private var countDown = 60

    private fun initView() {

        requireView().findViewById<AppCompatButton>(R.id.btn_commit).text = "登录"

        // The phone box is prefilled only when the stored value is non-empty.
        if(DataManager.USER_PHONE().isNotEmpty()){
            requireView().findViewById<AppCompatEditText>(R.id.edit_phone).setText(DataManager.USER_PHONE())
        }

        //设置协议文本
        val privacy = "未注册用户登录后将自动创建账号，且代表您已阅读并同意《用户协议》和《隐私政策》"
        val agreementWebPageTxt = SpannableString(privacy)

        //用户协议点击事件
        val urlAgreement:ClickableSpan = object :ClickableSpan(){
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getColorById(requireContext(),com.valmeren.base.R.color.main_green)//设置颜色
                ds.isUnderlineText = false//取消下划线
            }
            override fun onClick(widget: View) {
                HtmlContent.toWebPage( requireContext().getString(com.valmeren.base.R.string.user_agreement))
            }
        }
        // Both span bounds come from finding the resource text inside privacy, so that text must
        // occur in it: a miss gives -1, and setSpan rejects a negative start. The end is start
        // plus the text's length, and context!! throws if the fragment is detached.
        val indexUrlStart1 = privacy.indexOf(context?.getString(com.valmeren.base.R.string.user_agreement)!!)
        val indexUrlEnd1 = privacy.indexOf(context?.getString(com.valmeren.base.R.string.user_agreement)!!)
        agreementWebPageTxt.setSpan(urlAgreement, indexUrlStart1,indexUrlEnd1 + context?.getString(com.valmeren.base.R.string.user_agreement)!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//设置点击事件

        //隐私政策点击事件
        val urlPrivacy = object:ClickableSpan(){
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getColorById(requireContext(),com.valmeren.base.R.color.main_green)//设置颜色
                ds.isUnderlineText = false//取消下划线
            }
            override fun onClick(widget: View) {
                HtmlContent.toWebPage(requireContext().getString(com.valmeren.base.R.string.privacy_policy))
            }
        }
        // The same bounds rule applies to the privacy-policy span: start from indexOf, end is
        // start plus the resource text's length.
        val indexUrlStart2 = privacy.indexOf(context?.getString(com.valmeren.base.R.string.privacy_policy)!!)
        val indexUrlEnd2 = privacy.indexOf(context?.getString(com.valmeren.base.R.string.privacy_policy)!!)
        agreementWebPageTxt.setSpan(urlPrivacy, indexUrlStart2,indexUrlEnd2 + context?.getString(com.valmeren.base.R.string.privacy_policy)!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//设置点击事件
        //更改开始时默认显示的文字
        requireView().findViewById<TextView>(R.id.text_hint)?.text = agreementWebPageTxt
        //使链接可点击
        requireView().findViewById<TextView>(R.id.text_hint)?.movementMethod = LinkMovementMethod.getInstance()



        requireView().findViewById<AppCompatEditText>(R.id.edit_phone)?.addTextChangedListener(object :CusTextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Empty text hides the error. Lengths 1 to 11 show it unless RegexUtils accepts
                // the whole text as a mobile number, so "138" shows it. Longer or null text leaves
                // the hint unchanged.
                if (s?.length == 0) {
                    requireView().findViewById<TextView>(R.id.text_hint_input_phone).visibility = View.INVISIBLE
                } else if (s?.length in 1..11) {
                    if (RegexUtils.isMobileExact(s.toString())) {
                        requireView().findViewById<TextView>(R.id.text_hint_input_phone).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.text_hint_input_phone).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.text_hint_input_phone).text ="请输入正确的手机号码"
                    }
                }
            }
        })

        requireView().findViewById<EditText>(R.id.edit_check_code).addTextChangedListener(object :CusTextWatcher{

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any length from 1 to 8 hides the prompt; empty text, null or more than 8
                // characters shows it again.
                if (s?.length in 1..8) {
                    requireView().findViewById<TextView>(R.id.text_hint_input_code)?.visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.text_hint_input_code)?.apply {
                        this.visibility = View.VISIBLE
                        text = "请输入验证码"
                    }
                }
            }

        })



        requireView().findViewById<AppCompatButton>(R.id.btn_code).setOnClickListener {

            // The phone check used by both buttons requires exactly 11 characters with '1' first.
            // The phone is saved before the captcha opens, so it is stored even if the captcha is
            // never passed.
            if(inputPhone.length == 11 && inputPhone[0].toString() == "1"){
                DataManager.put("user_phone", inputPhone)
                showCaptcha()
            }else{
                "请输入正确的手机号码".showToast()
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.btn_commit).setOnClickListener {

            // Checks run in order: phone, then a non-empty code, then the agreement box. Only when
            // all three pass does the presenter log in directly.
            if(inputPhone.length == 11 && inputPhone[0].toString() == "1"){
                when{
                    inputCheckCode.isEmpty() -> "请输入验证码".showToast()
                    else -> {
                        if (!requireView().findViewById<AppCompatCheckBox>(R.id.cbHint).isChecked) {
                            showHintDialog()
                        } else {
                            presenter.loginCode(inputPhone,inputCheckCode)
                        }
                    }
                }
            }else{
                "请输入正确的手机号码".showToast()
            }




        }
    }

    /**
     * Shows the slider captcha in a plain AlertDialog. Each listener method returns a message
     * string to Captcha. Only onAccess closes the dialog and requests a code, using the phone as
     * it reads at that moment.
     */
    private fun showCaptcha(){
        val alertDialog = AlertDialog.Builder(requireContext()).create()
        val view = layoutInflater.inflate(com.luozm.captcha.R.layout.layout_show_caotcha, null)
        alertDialog.setView(view)
        val captCha = view.findViewById<Captcha>(com.luozm.captcha.R.id.captCha)
        captCha.setBitmap(com.luozm.captcha.R.mipmap.img_captcha)
        captCha.setMaxFailedCount(100)//最多失败次数
        captCha.setCaptchaListener(object : Captcha.CaptchaListener {
            override fun onAccess(time: Long): String {
                alertDialog.dismiss()
                presenter.getCode(inputPhone)
                return "验证通过,耗时${time}毫秒"

            }
            override fun onFailed(failedCount: Int): String {
                // A failed attempt or the failure limit re-enables the code button, so the user
                // can open the captcha again.
                requireView().findViewById<AppCompatButton>(R.id.btn_code).isEnabled = true
                return "验证失败,请刷新重试"
            }

            override fun onMaxFailed(): String {
                Toast.makeText(context, "验证超过次数，你的帐号被封锁", Toast.LENGTH_SHORT).show()
                requireView().findViewById<AppCompatButton>(R.id.btn_code).isEnabled = true
                return "验证失败,帐号已封锁"
            }
        })
        alertDialog.setCanceledOnTouchOutside(true)//点击外部取消可以
        alertDialog.show()
        // The window is adjusted after show(), and the !! throws if the dialog has no window. An
        // empty BitmapDrawable replaces the default background, and the width is fixed to 300 dp
        // converted to pixels.
        val window = alertDialog.window
        window!!.setGravity(Gravity.CENTER)
        window.setBackgroundDrawable(BitmapDrawable())
        val params = alertDialog.window!!.attributes
        params.width =ConvertUtils.dp2px(300f)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    /**
     * Runs when login is tried with the box unticked. It vibrates once: the pattern alternates off
     * and on in 100 ms steps, and -1 means no repeat. It then builds the agreement dialog from
     * HtmlContent's body.
     */
    private fun showHintDialog(){

        //振动提示
        VibrateUtils.vibrate(longArrayOf(100, 100, 100, 100, 100, 100), -1)

        //创建用户协议对话框
        val dialog = UserAgreementDialog(requireActivity(), HtmlContent.getHtmlBody())
        dialog.setOnConfirmClickListener(object : UserAgreementDialog.OnConfirmClickListener{
            // Confirming shows the hint and ticks the box. The delayed login reads phone and code
            // when the runnable runs, not at the click.
            override fun onConfirmClick() {
                tvHint.VISIBLE()
                cbCheck.isChecked = true
                UIHelper.showAnimation(layoutHint)
                // Login starts 500 ms after confirm, with the box already ticked.
                PosterHandler.getInstance()?.postDelayed(Runnable {
                    presenter.loginCode(inputPhone,inputCheckCode)
                }, 500)

            }

        })
        dialog.setOnCancelClickListener(object : UserAgreementDialog.OnCancelClickListener{
            override fun onCancelClick() {
                // Cancel only animates the hint layout, and the box stays unticked, so the next
                // login attempt lands here again.
                UIHelper.showAnimation(layoutHint)
            }
        })
    }

    /**
     * Any queued tick is removed before the first new one is sent. Otherwise a second success
     * would leave two chains, each decrementing countDown.
     */
    override fun onCodeSendSuccess() {
        requireView().findViewById<AppCompatButton>(R.id.btn_code).isEnabled = false
        countDown = 60
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    /**
     * Each message with what 1 decrements countDown. While it stays above zero, the handler
     * relabels the button, keeps it disabled and schedules the next tick one second later. Trace:
     * the reset to 60 and an immediate tick show 59s. Fifty-eight more ticks, one second apart,
     * reach 0, which re-enables the button and restores its label about 59 s after the send.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            countDown--
            if (countDown > 0) {
                requireView().findViewById<AppCompatButton>(R.id.btn_code).text = "${countDown}s重新发送"
                requireView().findViewById<AppCompatButton>(R.id.btn_code).isEnabled = false
                sendEmptyMessageDelayed(1, 1000)
            } else {
                requireView().findViewById<AppCompatButton>(R.id.btn_code).isEnabled = true
                requireView().findViewById<AppCompatButton>(R.id.btn_code).text = "获取验证码"
                removeMessages(1)
            }
        }
    }

    /**
     * Toasts, posts event 5 through EventUtil, then routes to the app main page.
     */
    override fun loginSuccess() {
        "登录成功".showToast()
        EventUtil.poseEvent(5)
        RouteUtil.jump("/app/app_main")
    }

    /**
     * Reads the current text from the view on every access; requireView throws when no view
     * exists.
     */
    private val inputPhone get() = requireView().findViewById<AppCompatEditText>(R.id.edit_phone).text.toString()

    private val inputCheckCode get() = requireView().findViewById<EditText>(R.id.edit_check_code).text.toString()

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending countdown ticks are dropped so that none runs after the fragment's view is
        // destroyed, e.g. when the pager drops this page.
        handler.removeMessages(1)
    }
}
