/*
 * Once every requested permission is granted, makes sure the download directory and the source
 * file cache directory from IMSConfig exist, creating missing parent folders as well.
 */
package com.valmeren.message.ui.chat

import com.belletor.kulaims.config.IMSConfig
import com.hjq.permissions.OnPermissionCallback
import java.io.File

/**
 * 文件权限管理回调
 */
class FileDirPermissionCallback : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) {
            val downloadFileDir = File(IMSConfig.downloadFileDirPath)
            // The exists check skips mkdirs for folders already present, and the result of mkdirs
            // is not checked.
            if (!downloadFileDir.exists()) {
                downloadFileDir.mkdirs()
            }

            val sourceFileCacheDir = File(IMSConfig.sourceFileCacheDirPath)
            if (!sourceFileCacheDir.exists()) {
                sourceFileCacheDir.mkdirs()
            }
        }
    }
}
