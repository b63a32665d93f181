/*
 * Receives microphone permission results but takes no action, even when all are granted.
 */
package com.valmeren.message.ui.chat

import com.hjq.permissions.OnPermissionCallback

/**
 * 语音权限回调
 */
class MicrophoneModePermissionCallback : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        // nothing to do
    }
}
