/*
 * Runs a WeChat login screen. getData turns the consent sentence into two tappable links and wires
 * the WeChat button. The button starts authorization only when the consent box is ticked;
 * otherwise it shows an agreement dialog, whose confirm ticks the box and starts authorization.
 * The auth code comes back later through onEventRefresh with what == 2 and goes to wechatCheck,
 * and only a registered account moves on to loginWechat. Views are looked up through requireView,
 * so these members need the fragment's view to exist.
 */
package com.valmeren.login.loginwechat

import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.VibrateUtils
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.AuthPayUtil
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.EventUtil
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.login.bean.WechatLoginBean
import com.valmeren.login.net.LoginApi
import com.valmeren.login.widget.UserAgreementDialog
import com.valmeren.nft_login.R
import com.valmeren.base.R as BaseR

import java.util.HashMap

class LoginWechatFragment : BaseFragment() {
    /**
     * These lookups run on first use and then keep the found view. They call requireView, so
     * touching them before the view exists throws.
     */
    private val cbCheck by lazy { requireView().findViewById<CheckBox>(R.id.cbHint) }
    private val tvHint by lazy { requireView().findViewById<TextView>(R.id.tv_hint) }
    private val layoutHint by lazy { requireView().findViewById<View>(R.id.layout_hint) }


    override fun getLayoutId(): Int = R.layout.fragment_wechat

    override fun getData() {
        val string = "未注册用户登录后将自动创建账号，且代表您已阅读并同意《用户协议》和《隐私政策》"
        val htmlTxt = SpannableString(string)
        // Both spans color their text main_green and drop the underline. A tap opens a web page
        // keyed by the same resource string that is searched for in the sentence.
        val userAgreement = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getColorById(requireContext(), BaseR.color.main_green)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                HtmlContent.toWebPage(requireContext().getString(BaseR.string.user_agreement))
            }
        }
        // The resource text must occur literally in the sentence, because an indexOf of -1 gives
        // an invalid range and setSpan throws. For a title of length n found at index i, the span
        // covers i until i + n. It is exclusive at both ends, so text typed beside it does not
        // join the link.
        htmlTxt.setSpan(
            userAgreement,
            string.indexOf(requireContext().getString(BaseR.string.user_agreement)),
            string.indexOf(requireContext().getString(BaseR.string.user_agreement)) + requireContext().getString(
                BaseR.string.user_agreement
            ).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val privacyPolicy = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getColorById(requireContext(), BaseR.color.main_green)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                HtmlContent.toWebPage(requireContext().getString(BaseR.string.privacy_policy))
            }
        }
        htmlTxt.setSpan(
            privacyPolicy,
            string.indexOf(requireContext().getString(BaseR.string.privacy_policy)),
            string.indexOf(requireContext().getString(BaseR.string.privacy_policy)) + requireContext().getString(
                BaseR.string.privacy_policy
            ).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.text_hint)?.apply {
            text = htmlTxt
        }
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        requireView().findViewById<TextView>(R.id.text_hint)?.apply {
            movementMethod = LinkMovementMethod.getInstance()
        }

        requireView().findViewById<LinearLayout>(R.id.llWechat).setOnClickListener {
            // This reads the same checkbox that cbCheck holds, so a tick set by the dialog's
            // confirm path is seen here on the next tap.
            if (!requireView().findViewById<AppCompatCheckBox>(R.id.cbHint).isChecked) {
                showHintDialog()
                return@setOnClickListener
            }
            AuthPayUtil.WeChat.wechatAuth("YOUR_WECHAT_APP_ID")
        }
    }

    private fun showHintDialog() {
        // The pattern alternates wait and vibrate times in milliseconds. It waits 100, then gives
        // three 100 ms pulses separated by 100 ms pauses, and -1 plays it once without repeating.
        VibrateUtils.vibrate(longArrayOf(100L, 100L, 100L, 100L, 100L, 100L), -1)
        UserAgreementDialog(requireContext(), HtmlContent.getHtmlBody()).apply {
            setOnConfirmClickListener(object : UserAgreementDialog.OnConfirmClickListener {
                override fun onConfirmClick() {
                    cbCheck.isChecked = true
                    tvHint.VISIBLE()
                    UIHelper.showAnimation(layoutHint)
                    // Authorization is posted 500 ms later, after the hint animation has been
                    // started. If getInstance returns null, nothing is posted and authorization
                    // does not start.
                    PosterHandler.getInstance()?.postDelayed({
                        AuthPayUtil.WeChat.wechatAuth("YOUR_WECHAT_APP_ID")
                    }, 500)
                }

            })
            setOnCancelClickListener(object : UserAgreementDialog.OnCancelClickListener {
                override fun onCancelClick() {
                    // Cancel only replays the hint animation. The box stays unticked, so the next
                    // button tap shows the dialog again.
                    UIHelper.showAnimation(layoutHint)
                }

            })
        }
    }

    /**
     * Sends the auth code to the check endpoint. A null response or null result is ignored without
     * any message, and an unregistered account only gets a toast.
     */
    private fun wechatCheck(wechatAuthCode: String) {
        LogUtils.e("wechatAuthCode:${wechatAuthCode}")
        RxRequest.get(ApiManager.create(LoginApi::class.java).wechatCheck(wechatAuthCode), this)
            .subscribe(object : HttpObserver<WechatLoginBean>(true) {
                override fun onSuccess(response: BaseResponse<WechatLoginBean>?) {
                    response?.resultObj?.let {
                        if (it.register) {
                            loginWechat(it.unionId)
                        } else {
                            showToast("当前账号未注册！")
                        }
                    }
                }
            })
    }

    /**
     * The unionId from the check is sent under the openId key, together with the WECHAT login
     * type.
     */
    fun loginWechat(unionID: String?) {
        val param = HashMap<String, Any?>()
        param["openId"] = unionID
        param["loginTypesEnum"] = "WECHAT"
        RxRequest.get(ApiManager.create(LoginApi::class.java).login(param), this)
            .subscribe(object : HttpObserver<LoginSuccessBean>(false) {
                // These steps run only for a non-null result, and a null body leaves the user on
                // this screen. On success the token is saved before event 5 is posted and the main
                // route is opened, and finishing the activity removes the login screen.
                override fun onSuccess(response: BaseResponse<LoginSuccessBean>?) {
                    response?.resultObj?.let {
                        DataManager.saveToken(it)
                        EventUtil.poseEvent(5)
                        RouteUtil.jump("/app/app_main")
                        requireActivity().finish()
                    }
                }
            })
    }


    /**
     * Only what == 2 is handled, and it carries the WeChat auth code in obj. Every other message
     * is ignored.
     */
    override fun onEventRefresh(message: Message) {
        when (message.what) {
            2 -> {

                wechatCheck(message.obj.toString())
            }
        }
    }
}
