/*
 * Opens the downloaded file with the system once progress reaches exactly 100; the completion and
 * failure callbacks do nothing.
 */
package com.valmeren.message.ui.chat

import com.valmeren.base.util.FileDownloader
import com.valmeren.pchat.utils.OpenFileUtil
import java.io.File

/**
 * 文件下载完成后打开文件
 */
class FileOpenDownloadListener(
    private val activity: ChatActivity,
    private val file: File
) : FileDownloader.FileDownloadListener {
    override fun onFileDownloaded(downloadedFile: File) {
        //nothing to do
    }

    override fun onFileDownloadFailed(e: Exception) {
        //nothing to do
    }

    override fun onProgress(progress: Int) {
        // Only the exact value 100 opens the file, so 99 does not; the path comes from the
        // constructor's file, not from the downloaded one.
        if (progress == 100) {
            OpenFileUtil.openFile(
                activity.baseContext,
                file.absolutePath
            )
        }
    }
}
