/*
 * Downloads resourceUrl into the given file only after all requested permissions are granted, with
 * a listener that opens the file when done.
 */
package com.valmeren.message.ui.chat

import com.hjq.permissions.OnPermissionCallback
import com.valmeren.base.util.FileDownloader
import java.io.File

/**
 * 文件下载权限回调，需要先获取权限
 */
class FileDownloadPermissionCallback(
    private val resourceUrl: String,
    private val file: File,
    private val activity: ChatActivity
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) {
            // If any permission was refused, nothing is downloaded.
            FileDownloader.downloadFile(
                resourceUrl,
                file.absolutePath,
                FileOpenDownloadListener(activity, file)
            )
        }
    }
}
