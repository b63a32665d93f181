/*
 * A bottom-anchored, full-width agreement dialog that builds and shows itself during construction:
 * init runs initView, which inflates the layout, wires the close and confirm buttons, fills the
 * hint text with two clickable links, and calls show() before adjusting the window. Because show()
 * runs at once, callers register the confirm and cancel listeners afterwards. The click lambdas
 * read those fields at click time, so late registration still takes effect. Each button notifies
 * its listener, if any, and then dismisses.
 */
package com.valmeren.login.widget

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.valmeren.base.bean.HtmlBodyInfo
import com.valmeren.base.util.HtmlContent
import com.valmeren.nft_login.R

class UserAgreementDialog(private val mContext: Context, private val htmlBodyInfo: HtmlBodyInfo?) :
    AlertDialog(mContext) {

    var title = ""

    var mTextConfirm: TextView? = null

    var mTextHint: TextView? = null

    private var confirmClickListener: OnConfirmClickListener? = null
    private var cancelClickListener: OnCancelClickListener? = null
    private var mHtmlBodyInfo: HtmlBodyInfo? = null

    init {
        initView()
    }

    private fun initView() {
        val contentView =
            View.inflate(mContext, R.layout.dialog_user_agreement, null)
        setView(contentView)
        mHtmlBodyInfo = htmlBodyInfo
        mTextConfirm = contentView.findViewById(R.id.confirm_text)
        mTextHint = contentView.findViewById<TextView>(R.id.text_hint)
        contentView.findViewById<ImageView>(R.id.ivX)
            .setOnClickListener {
                cancelClickListener?.onCancelClick()
                dismiss()
            }
        mTextConfirm?.setOnClickListener {
            if (confirmClickListener != null) {
                confirmClickListener!!.onConfirmClick()
            }
            dismiss()
        }

        setHintTextSpannableString(buildSpanString())
        setCanceledOnTouchOutside(true)
        // setCancelable(false) comes after setCanceledOnTouchOutside(true), so back presses and
        // outside touches do not cancel the dialog; it closes only through ivX or the confirm
        // text.
        setCancelable(false)
        show()
        // show() has already run onStart, which set the window to wrap content and centred it;
        // these calls come after it, so on first display the window ends up at the bottom and full
        // width.
        window?.setGravity(Gravity.BOTTOM) // dialog显示在底部
        // An empty BitmapDrawable replaces the default dialog background, and zero decor padding
        // lets the layout reach the screen edges.
        window?.setBackgroundDrawable(BitmapDrawable())
        window?.decorView?.setPadding(0, 0, 0, 0)
        //设置窗口宽度为充满全屏，高度为包裹内容
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 创建字符串
     *
     * @return SpannableString
     */
    private fun buildSpanString(): SpannableString? {
        val s =
            "未注册用户登录后将自动创建帐号，且代表您已阅读并同意《用户协议》和《隐私政策》"

        if (s.isNotEmpty()) {

            val spannableString = SpannableString(s)
            val userAgreementSpan: ClickableSpan = object : ClickableSpan() {
                // Colors the link text and turns off the default underline before the TextView
                // draws it.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#3887F8")
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // Opens a web page for the agreement, passing the same resource string that
                    // located this span.
                    HtmlContent.toWebPage(context.getString(com.valmeren.base.R.string.user_agreement))
                }
            }
            // Each span's range comes from indexOf of a string resource, so that resource text
            // must appear verbatim in s. This first span ends a fixed 4 characters after its
            // start, while the second uses its resource's length.
            spannableString.setSpan(
                userAgreementSpan,
                s.indexOf(context.getString(com.valmeren.base.R.string.user_agreement)),
                s.indexOf(context.getString(com.valmeren.base.R.string.user_agreement)) + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#3887F8")
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    HtmlContent.toWebPage(context.getString(com.valmeren.base.R.string.privacy_policy))
                }
            }
            spannableString.setSpan(
                privacyPolicySpan,
                s.indexOf(context.getString(com.valmeren.base.R.string.privacy_policy)),
                s.indexOf(context.getString(com.valmeren.base.R.string.privacy_policy)) +
                        context.getString(com.valmeren.base.R.string.privacy_policy).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }
        return null
    }

    /**
     * 设置协议Spannable
     *
     * @param spannableString 可点击性String字符串
     */
    private fun setHintTextSpannableString(spannableString: SpannableString?) {
        if (spannableString != null) {
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links
            // are drawn but do nothing. A null string leaves the layout's text untouched.
            mTextHint?.movementMethod = LinkMovementMethod.getInstance()
            mTextHint?.text = spannableString
            mTextHint?.invalidate()
        }
    }

    override fun onStart() {
        super.onStart()
        val window =
            window
        val lp =
            window!!.attributes
        //设置窗口宽高为包裹内容，居中显示
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
    }

    fun getHintTextView(): TextView? {
        return mTextHint
    }

    fun setOnConfirmClickListener(confirmClickListener: OnConfirmClickListener) {
        this.confirmClickListener = confirmClickListener
    }


    interface OnConfirmClickListener {
        fun onConfirmClick()
    }

    fun setOnCancelClickListener(cancelClickListener: OnCancelClickListener) {
        this.cancelClickListener = cancelClickListener
    }


    interface OnCancelClickListener {
        fun onCancelClick()
    }
}
