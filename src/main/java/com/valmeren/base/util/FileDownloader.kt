/*
 * Streams an HTTP response to a file in 8 KB chunks on a new thread for each call. Progress,
 * success or failure is posted back through PosterHandler. While reading, progress is a percentage
 * below 100; 100 is sent only after success.
 */
package com.valmeren.base.util

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Downloads a URL into a file on a worker thread; the listener is called on the main thread. */
object FileDownloader {

    interface FileDownloadListener {
        fun onFileDownloaded(downloadedFile: File)
        fun onFileDownloadFailed(e: Exception)
        fun onProgress(progress: Int)
    }

    fun downloadFile(url: String, path: String, listener: FileDownloadListener) {
        Thread {
            val file = File(path)
            try {
                file.parentFile?.mkdirs()
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // This is -1 when the server sends no length; progress then stays 0 until the
                    // end.
                    val total = connection.contentLengthLong
                    var done = 0L
                    var reported = -1
                    connection.inputStream.use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // Example: total 2000 and done 500 give 25; the Long arithmetic
                                // keeps done * 100 from overflowing before the division.
                                val progress = if (total > 0) (done * 100 / total).toInt() else 0
                                // Posts only when the percentage changes, so there are at most 100
                                // posts; 100 itself is held back for the success post.
                                if (progress != reported && progress < 100) {
                                    reported = progress
                                    PosterHandler.getInstance()?.post { listener.onProgress(progress) }
                                }
                            }
                        }
                    }
                } finally {
                    connection.disconnect()
                }
                PosterHandler.getInstance()?.post {
                    // Callers receive the file before the final progress of 100.
                    listener.onFileDownloaded(file)
                    listener.onProgress(100)
                }
            } catch (e: Exception) {
                PosterHandler.getInstance()?.post { listener.onFileDownloadFailed(e) }
            }
        }.start()
    }
}
