// Stand-in for AppUpdate (com.azhon.appupdate), which no registry serves: only the members this app calls.
package com.azhon.appupdate.manager

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.azhon.appupdate.listener.OnDownloadListener
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the APK at apkUrl with HttpURLConnection on a background thread into the app's
 * external cache dir (cache dir if there is none) under apkName, reporting start,
 * downloading(max, progress), done(file) or error(e) on the main thread. When an apkVersionCode
 * is given that is not newer than the installed version, nothing is downloaded (with a toast if
 * showNewerToast); when it is newer, a dialog names apkVersionName and shows apkDescription, and
 * its upgrade button starts the download; it can be cancelled unless forcedUpgrade, which keeps it
 * open with the download's progress in dialogProgressBarColor. jumpInstallPage opens the package
 * installer on the file when done.
 */
class DownloadManager private constructor(private val builder: Builder) {

    class Builder(internal val activity: Activity) {
        internal var url = ""
        internal var name = "appupdate.apk"
        internal var log = false
        internal var jumpInstall = true
        internal var progressBarColor = 0
        /**
         * notification and icon are only stored: this stub posts no notification, whereas
         * AppUpdate shows the download's progress in a status-bar notification with smallIcon as
         * its icon.
         */
        internal var notification = true
        internal var bgdToast = true
        internal var forced = false
        internal var icon = 0
        internal var newerToast = false
        internal var versionCode = Int.MIN_VALUE
        internal var versionName = ""
        internal var description = ""
        internal var listener: OnDownloadListener? = null

        fun enableLog(enable: Boolean): Builder = apply { log = enable }
        fun jumpInstallPage(jump: Boolean): Builder = apply { jumpInstall = jump }
        fun dialogProgressBarColor(color: Int): Builder = apply { progressBarColor = color }
        fun showNotification(show: Boolean): Builder = apply { notification = show }
        fun showBgdToast(show: Boolean): Builder = apply { bgdToast = show }
        fun forcedUpgrade(force: Boolean): Builder = apply { forced = force }
        fun apkUrl(apkUrl: String): Builder = apply { url = apkUrl }
        fun apkName(apkName: String): Builder = apply { name = apkName }
        fun smallIcon(smallIcon: Int): Builder = apply { icon = smallIcon }
        fun showNewerToast(show: Boolean): Builder = apply { newerToast = show }
        fun apkVersionCode(apkVersionCode: Int): Builder = apply { versionCode = apkVersionCode }
        fun apkVersionName(apkVersionName: String): Builder = apply { versionName = apkVersionName }
        fun apkDescription(apkDescription: String): Builder = apply { description = apkDescription }
        fun onDownloadListener(onDownloadListener: OnDownloadListener): Builder =
            apply { listener = onDownloadListener }

        fun build(): DownloadManager = DownloadManager(this)
    }

    private val main = Handler(Looper.getMainLooper())
    // a forced dialog's progress, and its upgrade button, again to tap once a download failed
    private var progressBar: ProgressBar? = null
    private var upgradeButton: View? = null

    fun download() {
        val activity = builder.activity
        if (builder.versionCode != Int.MIN_VALUE && builder.versionCode <= installedVersionCode()) {
            log("apkVersionCode ${builder.versionCode} is not newer than the installed version")
            if (builder.newerToast) onMain { Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show() }
            return
        }
        if (builder.versionCode != Int.MIN_VALUE) onMain(::ask) else start()
    }

    /** The update dialog: upgrade starts the download; a forced one stays, showing its progress. */
    private fun ask() {
        val bar = ProgressBar(builder.activity, null, android.R.attr.progressBarStyleHorizontal).apply {
            visibility = View.GONE
            if (builder.progressBarColor != 0) progressTintList = ColorStateList.valueOf(builder.progressBarColor)
        }
        val dialog = AlertDialog.Builder(builder.activity)
            .setTitle("发现新版本 ${builder.versionName}")
            .setMessage(builder.description)
            .setView(bar)
            .setCancelable(!builder.forced)
            .setPositiveButton("升级", null)
            .apply { if (!builder.forced) setNegativeButton("取消", null) }
            .show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { button ->
            if (builder.forced) {
                button.isEnabled = false
                bar.visibility = View.VISIBLE
                progressBar = bar
                upgradeButton = button
            } else {
                dialog.dismiss()
            }
            start()
        }
    }

    private fun start() {
        val activity = builder.activity
        if (builder.url.isBlank()) {
            onMain { builder.listener?.error(IllegalArgumentException("apkUrl is empty")) }
            return
        }
        val dir = activity.externalCacheDir ?: activity.cacheDir
        val apk = File(dir, builder.name)
        onMain {
            builder.listener?.start()
            if (builder.bgdToast) Toast.makeText(activity, "正在后台下载新版本…", Toast.LENGTH_SHORT).show()
        }
        log("download ${builder.url} -> $apk")
        // The download runs on a plain thread of this stub, whereas AppUpdate runs it in its own
        // Service.
        Thread({
            try {
                fetch(builder.url, apk)
                log("download done: $apk")
                main.post {
                    builder.listener?.done(apk)
                    if (builder.jumpInstall) install(apk)
                }
            } catch (e: Throwable) {
                log("download failed: $e")
                apk.delete()
                main.post {
                    upgradeButton?.isEnabled = true
                    builder.listener?.error(e)
                }
            }
        }, "appupdate-download").start()
    }

    private fun fetch(url: String, apk: File) {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 30_000
            connection.readTimeout = 30_000
            connection.instanceFollowRedirects = true
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("HTTP $code for $url")
            val max = connection.contentLength
            apk.parentFile?.mkdirs()
            connection.inputStream.use { input ->
                apk.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var progress = 0
                    var lastPercent = -1
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        progress += n
                        val percent = if (max > 0) (progress * 100L / max).toInt() else -1
                        if (percent != lastPercent || max <= 0) {
                            lastPercent = percent
                            val p = progress
                            main.post {
                                progressBar?.apply { isIndeterminate = max <= 0; this.max = max; this.progress = p }
                                builder.listener?.downloading(max, p)
                            }
                        }
                    }
                }
            }
        } finally {
            connection?.disconnect()
        }
    }

    private fun install(apk: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            builder.activity.startActivity(intent)
        } catch (e: Exception) {
            log("cannot open the installer: $e")
        }
    }

    @Suppress("DEPRECATION")
    private fun installedVersionCode(): Long = try {
        val info = builder.activity.packageManager.getPackageInfo(builder.activity.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    private fun log(message: String) {
        if (builder.log) Log.d("AppUpdate", message)
    }
}
