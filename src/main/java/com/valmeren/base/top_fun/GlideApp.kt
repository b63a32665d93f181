package com.valmeren.base.top_fun

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Written in place of the GlideApp that Glide's annotation processor generates: kotlinc compiles
 * before javac here, so a generated class could not serve the Kotlin callers. Only with(Context).
 */
object GlideApp {
    fun with(context: Context): RequestManager = Glide.with(context)
}
