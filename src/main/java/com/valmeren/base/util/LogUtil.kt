/*
 * Forwards debug and error messages to utilcode's LogUtils, with error optionally under a tag.
 */
package com.valmeren.base.util

import com.blankj.utilcode.util.LogUtils

object LogUtil {
    fun d(msg: String?) = LogUtils.d(msg)
    fun e(msg: String?) = LogUtils.e(msg)
    fun e(tag: String, msg: String?) = LogUtils.eTag(tag, msg)
}
