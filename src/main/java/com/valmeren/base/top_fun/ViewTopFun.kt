package com.valmeren.base.top_fun

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/*
 * Visibility and colour helpers, each as an extension and as a plain function. The two forms
 * compile to the same static signature in ViewTopFunKt, so the plain ones get other JVM names.
 */

fun View.GONE() {
    visibility = View.GONE
}

fun View.VISIBLE() {
    visibility = View.VISIBLE
}

fun View.INVISIBLE() {
    visibility = View.INVISIBLE
}

@JvmName("goneView")
fun GONE(view: View?) {
    view?.visibility = View.GONE
}

@JvmName("visibleView")
fun VISIBLE(view: View?) {
    view?.visibility = View.VISIBLE
}

fun Context.getColorById(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@JvmName("colorById")
fun getColorById(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
