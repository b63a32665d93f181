/*
 * Shows a full-width dialog that nothing but its buttons can close. Its scrolling text holds two
 * clickable links, one to the user agreement page and one to the privacy policy page. The init
 * block inflates the layout, sets up the window, builds the spans and keeps both buttons. The
 * buttons get click handlers only when setDialogListener receives a non-null listener; onClick
 * then reports the view and closes the dialog.
 */
package com.valmeren.base.widget

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.valmeren.base.R
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.util.HtmlContent

/**
 * Description 隐私政策弹窗
 */
class ServicePrivacyDialog(private val mContext: Context) : Dialog(mContext, R.style.DialogTheme), View.OnClickListener {

    private var agreeBtn: TextView? = null
    private var notAgreeExitBtn: TextView? = null

    private var mListener: DialogSelectListener? = null


    init {
        initViews()
    }

    private fun initViews() {
        val contentView = View.inflate(mContext, R.layout.service_privacy_dialog_layout, null)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()

        val window = this.window!!
        // Clearing the decor padding lets the MATCH_PARENT width set below reach the screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawableResource(R.color.transparent)
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        // With both flags off, neither an outside tap nor the back key closes the dialog, so only
        // cancel() in onClick does.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window.setGravity(Gravity.CENTER)
        setContentView(contentView)

        //隐私政策文字点击
        val mPrivateContent: TextView = findViewById(R.id.tv_content)

        // The spans sit over the text that the layout supplies, so each unit string must occur in
        // it: its first indexOf position starts the span.
        val content = mPrivateContent.text.toString()
        val contentSpanText = SpannableString(content)

        // If the agreement unit starts at index 12 and has 6 characters, the span covers [12, 18);
        // with EXCLUSIVE_EXCLUSIVE, text inserted at either edge is left out of the span.
        contentSpanText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {//点击普通部分文字颜色修改
                super.updateDrawState(ds)
                ds.color = mContext.getColorById(R.color.main_blue)
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {//点击事件处理
                HtmlContent.toWebPage(context.resources.getString(R.string.user_agreement))
            }
        }, content.indexOf(context.resources.getString(R.string.app_user_agreement_unit)),
            content.indexOf(context.resources.getString(R.string.app_user_agreement_unit)) + context.resources.getString(R.string.app_user_agreement_unit).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // This span repeats the one above for the privacy policy unit; only the matched string and
        // the resource opened differ.
        contentSpanText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {//点击普通部分文字颜色修改
                super.updateDrawState(ds)
                ds.color = mContext.getColorById(R.color.main_blue)
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {//点击事件处理
                HtmlContent.toWebPage(context.resources.getString(R.string.privacy_policy))
            }
        }, content.indexOf(context.resources.getString(R.string.app_privacy_policy_unit)),
            content.indexOf(context.resources.getString(R.string.app_privacy_policy_unit)) + context.resources.getString(R.string.app_privacy_policy_unit).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        mPrivateContent.text = contentSpanText
        // This replaces the scrolling method set earlier on the same view; LinkMovementMethod
        // extends ScrollingMovementMethod, so the text still scrolls while taps reach the spans.
        mPrivateContent.movementMethod = LinkMovementMethod.getInstance()


        // These are kept in fields so that setDialogListener can attach handlers after
        // construction.
        agreeBtn = findViewById(R.id.agreeBtn)
        notAgreeExitBtn = findViewById(R.id.notAgreeExitBtn)
    }

    interface DialogSelectListener {

        fun onChildViewClick(view: View)
    }

    fun setDialogListener(listener: DialogSelectListener?) {
        this.mListener = listener

        // A null listener attaches nothing, and handlers attached before stay attached; onClick
        // then skips everything, because mListener is null.
        if (mListener != null) {
            agreeBtn!!.setOnClickListener(this)
            notAgreeExitBtn!!.setOnClickListener(this)
        }
    }


    override fun onClick(v: View) {

        mListener?.let {
            it.onChildViewClick(v)

            // Both buttons close the dialog after the listener runs, so the listener decides what
            // agree and exit mean.
            when (v.id) {
                R.id.agreeBtn,
                R.id.notAgreeExitBtn -> cancel()
            }
        }
    }
}
