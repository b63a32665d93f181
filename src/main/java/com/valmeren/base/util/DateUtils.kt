package com.valmeren.base.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /** "yyyy-MM-dd HH:mm:ss", the form the API takes. */
    fun stampToDateTime(time: Long): String = stampToData(time, "yyyy-MM-dd HH:mm:ss")

    /** "yyyy-MM-dd". */
    fun stampToDay(time: Long): String = stampToData(time, "yyyy-MM-dd")

    fun stampToData(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** Milliseconds of [date] read with [pattern]; 0 when it is missing or does not parse. */
    fun dateToTimeStamp(pattern: String, date: String?): Long =
        try {
            date?.let { SimpleDateFormat(pattern, Locale.getDefault()).parse(it)?.time } ?: 0L
        } catch (e: Exception) {
            0L
        }
}
