/*
 * Reports the WebView's vertical scroll offset to at most one listener. onScrollChanged forwards
 * the new top offset after the base class handles it, and the listener is set through
 * setOnScrollerListener or the public mScroller field.
 */
package com.valmeren.base.widget

import android.content.Context
import android.util.AttributeSet

import com.tencent.smtt.sdk.WebView

/**这个类的存在仅仅只是为了能使记录滑动的距离
 */
class ScrollWeb : WebView {

    constructor(context: Context?, b: Boolean) : super(context, b)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface IScrollerListener {
        fun onScrollChanged(scrollY: Int)
    }

    var mScroller: IScrollerListener? = null
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new offset t goes out, and nothing is sent while no listener is set.
        mScroller?.onScrollChanged(t)
    }

    fun setOnScrollerListener(listener: IScrollerListener) {
        mScroller = listener
    }
}
