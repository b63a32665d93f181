/*
 * Shows short toasts: a plain one, and a centered one on a drawable background with white text.
 * The String? extensions forward to these.
 */
package com.valmeren.base.top_fun

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.R
import com.valmeren.base.base.AppContext

fun showToast(content: String?) {
    ToastUtils.showShort(content)
}

/**
 * Without the JvmName, both functions would compile to the same static showToast(String) method on
 * the JVM.
 */
@JvmName("showToast1")
fun String?.showToast() {
    showToast(this)
}

fun showCenterToast(content: String?) {
    // Null or empty text shows nothing.
    if (content.isNullOrEmpty()) return
    ToastUtils.make().apply {
        setBgResource(R.drawable.bg_black50_16)
        setGravity(Gravity.CENTER, 0, 0)
        setTextColor(AppContext.context!!.resources.getColor(R.color.white))
        show(content)
    }
}

@JvmName("showCenterToast1")
fun String?.showCenterToast() {
    showCenterToast(this)
}
