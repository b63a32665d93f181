/*
 * When all gallery permissions are granted, opens the photo panel in the chat view's input area.
 */
package com.valmeren.message.ui.chat

import com.hjq.permissions.OnPermissionCallback
import com.valmeren.message.R
import com.valmeren.message.widget.ChatView

/**
 * 图库权限回调
 */
class GalleryModePermissionCallback(private val activity: ChatActivity) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) {
            // The chat view must be in the layout, since this lookup has no null check.
            activity.findViewById<ChatView>(R.id.chat_view).chatInputView.showPhotoView()
        }
    }
}
