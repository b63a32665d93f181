package com.valmeren.base.util

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object ImageUtil {
    /** Saves [bitmap] as a JPEG named [fileName] in the app's cache dir and returns its path. */
    fun saveBitmapResultPath(bitmap: Bitmap, fileName: String, context: Context): String {
        val file = File(context.cacheDir, fileName)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}
