package com.valmeren.message.utils

import android.content.Context
import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

/**
 * Turns a picked file's Uri into a file path.
 */
object URIUtil {

    /** The path of a file: Uri, or the DATA column of a content: Uri; "" when there is none. */
    fun Uri2Path(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path ?: ""
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
            }
        }
        return ""
    }
}
