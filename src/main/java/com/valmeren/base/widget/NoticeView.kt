/*
 * Rotating single-line notice bar: addNotice rebuilds one TextView child per string, and the
 * ViewFlipper pages through them with the notice_in and notice_out animations every 3000 ms. Each
 * child stores its list index as its tag, so onClick can map a tapped view back to the string in
 * mNotices and pass both to the registered listener.
 */
package com.valmeren.base.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.blankj.utilcode.util.ConvertUtils
import com.valmeren.base.R

class NoticeView : ViewFlipper, View.OnClickListener {

    /**
     * Set by addNotice; onClick reads it, and onClick is only reachable through views that
     * addNotice created.
     */
    private lateinit var mNotices: List<String>
    private var mOnNoticeClickListener: OnNoticeClickListener? = null

    interface OnNoticeClickListener {
        fun onNoticeClick(position: Int, notice: String)
    }

    fun setOnNoticeClickListener(onNoticeClickListener: OnNoticeClickListener) {
        mOnNoticeClickListener = onNoticeClickListener
    }

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        init()
    }

    private fun init() {
        flipInterval = 3000
        setPadding(
            ConvertUtils.dp2px(10f), ConvertUtils.dp2px(0f), ConvertUtils.dp2px(10f),
            ConvertUtils.dp2px(0f)
        )
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.notice_in)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.notice_out)
    }

    fun addNotice(notices: List<String>) {
        mNotices = notices
        // Clearing first makes each call replace the previous notices rather than append; an empty
        // list leaves the flipper with no children.
        removeAllViews()
        val size = mNotices.size
        (0 until size).forEach { index ->
            val notice = notices[index]
            val textView = TextView(context).apply {
                maxLines = 1
                text = notice
                textSize = 14f
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(Color.parseColor("#333333"))
                gravity = Gravity.CENTER_VERTICAL
                // For example, the third notice gets tag 2, which onClick casts back to an Int to
                // look up mNotices[2].
                tag = index
                setOnClickListener (this@NoticeView)
            }
            addView(textView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onClick(v: View) {
        val index = v.tag as Int
        // A click with no listener registered is ignored.
        mOnNoticeClickListener?.onNoticeClick(index, mNotices[index])
    }
}
