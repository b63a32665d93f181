/*
 * When every camera permission is granted, hands the chat view a "photo" folder under the app's
 * internal files directory and the name "temp_photo" for camera capture.
 */
package com.valmeren.message.ui.chat

import com.hjq.permissions.OnPermissionCallback
import com.valmeren.message.R
import com.valmeren.message.widget.ChatView

/**
 * 相机拍摄权限回调
 */
class CameraModePermissionCallback(private val activity: ChatActivity) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) {
            val photoDir = activity.filesDir.absolutePath + "/photo"
            // The safe call skips setup if no chat view is found in the layout.
            activity.findViewById<ChatView>(R.id.chat_view)?.setCameraCaptureFile(
                photoDir,
                "temp_photo"
            )
        }
    }
}
