package com.valmeren.base.util

import android.util.Base64
import java.io.File

object Base64Util {
    /** The file's bytes as plain base64, with no line breaks and no data: prefix. */
    fun fileToBase64(file: File): String = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
}
