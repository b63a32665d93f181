/*
 * Permission callback for the feedback image picker; it calls FeedbackActivity.takePhoto only when
 * every requested permission is granted.
 */
package com.solvevex.allloveagent.ui.feedback

import com.hjq.permissions.OnPermissionCallback
import com.valmeren.base.top_fun.showCenterToast

class FeedbackPermissionCallback(private val activity: FeedbackActivity) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        if (all) {
            activity.takePhoto()
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        super.onDenied(permissions, never)
        // Shows the settings hint only for a permanent denial.
        if (never) {
            showCenterToast("请前往设置打开相机及文件管理权限再试")
        }
    }
}
