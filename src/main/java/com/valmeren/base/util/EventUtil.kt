/*
 * Wraps an int tag and an optional payload in a pooled android.os.Message and posts it on the
 * default EventBus, so subscribers receive Message and branch on what. The overload chosen decides
 * whether the payload lands in arg1, obj or data.
 */
package com.valmeren.base.util

import android.os.Bundle
import android.os.Message

import org.greenrobot.eventbus.EventBus

object EventUtil {

    fun poseEvent(tag: Int) {
        val message = Message.obtain()
        message.what = tag
        EventBus.getDefault().post(message)
    }

    fun poseEvent(tag: Int,arg:Int) {
        val message = Message.obtain()
        message.what = tag
        message.arg1=arg
        EventBus.getDefault().post(message)
    }

    /**
     * A Bundle argument resolves to the more specific Bundle overload and goes into data, not obj.
     */
    fun poseEvent(tag: Int, data: Any) {
        val message = Message.obtain()
        message.what = tag
        message.obj=data
        EventBus.getDefault().post(message)
    }

    fun poseEvent(tag: Int, data: Bundle) {
        val message = Message.obtain()
        message.what = tag
        message.data = data
        EventBus.getDefault().post(message)
    }
}
