// Stand-in for AppUpdate (com.azhon.appupdate), which no registry serves: only the members this app calls.
package com.azhon.appupdate.listener

import java.io.File

/** Download progress of [com.azhon.appupdate.manager.DownloadManager.download], on the main thread. */
interface OnDownloadListener {
    fun start()

    fun downloading(max: Int, progress: Int)

    fun done(apk: File)

    fun cancel()

    fun error(e: Throwable)
}
