/*
 * Measures a single file or a whole directory tree in bytes and turns the total into either a
 * unit-suffixed string or a number in a chosen unit. getFileOrFilesSize and getAutoFileOrFilesSize
 * choose directory or file measurement and hand the byte total to one of the two FormetFileSize
 * overloads. Any exception while measuring is logged and the total stays 0.
 */
package com.valmeren.base.util

import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.text.DecimalFormat

/**
 * 获取文件大小的工具类
 */
object FileSizeUtil {

    /**
     * Unit codes for sizeType; any other value makes the private FormetFileSize return 0.0.
     */
    val SIZETYPE_B = 1//获取文件大小单位为B的double值
    val SIZETYPE_KB = 2//获取文件大小单位为KB的double值
    val SIZETYPE_MB = 3//获取文件大小单位为MB的double值
    val SIZETYPE_GB = 4//获取文件大小单位为GB的double值

    /**
     * 获取指定文件或指定文件夹下所有文件大小
     *
     * @param filePath 路径
     * @return double值的大小
     */
    fun getFileOrFilesSize(filePath: String, sizeType: Int): Double {
        val file = File(filePath)
        var blockSize: Long = 0
        try {
            if (file.isDirectory) {
                blockSize = getFileSizes(file)
            } else {
                blockSize = getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("获取文件大小", "获取失败!")
        }

        return FormetFileSize(blockSize, sizeType)
    }


    /**
     * 自动转换文件大小
     */
    fun getAutoFileOrFilesSize(filePath: String): String {
        val file = File(filePath)
        var blockSize: Long = 0
        try {
            if (file.isDirectory) {
                blockSize = getFileSizes(file)
            } else {
                blockSize = getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("获取文件大小", "获取失败! " + e.message)
        }

        return FormetFileSize(blockSize)
    }

    /**
     * 获取指定文件大小
     *
     * @param file 文件
     * @return long的大小
     * @throws Exception
     */
    @Throws(Exception::class)
    private fun getFileSize(file: File): Long {
        var size: Long = 0
        if (file.exists()) {
            FileInputStream(file).use { fis ->
                size = fis.available().toLong()
            }
        } else {
            file.createNewFile()
            Log.e("获取文件大小", "文件不存在!")
        }
        return size
    }


    /**
     * 获取指定文件夹
     *
     * @param f 文件夹
     * @return long值的大小
     */
    @Throws(Exception::class)
    fun getFileSizes(f: File): Long {
        var size: Long = 0
        val flist = f.listFiles()
        for (i in flist.indices) {
            if (flist[i].isDirectory) {
                size = size + getFileSizes(flist[i])
            } else {
                size = size + getFileSize(flist[i])
            }
        }
        return size
    }


    /**
     * 将指定byte大小转换为最大单位的byte大小
     *
     * @param fileS      long类型 bytes
     * @return 返回byte中最大单位的byte大小
     */
    fun FormetFileSize(fileS: Long): String {
        val df = DecimalFormat("#.00")
        var fileSizeString = ""
        if (fileS == 0L) {
            fileSizeString = "0B"
        } else if (fileS < 1024) {
            fileSizeString = df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            fileSizeString = df.format(fileS.toDouble() / 1073741824) + "GB"
        }
        return fileSizeString
    }


    /**
     *
     * @param fileS      bytes
     * @param sizeType   转换后的类型
     */
    private fun FormetFileSize(fileS: Long, sizeType: Int): Double {
        var fileSizeLong = 0.0
        if (sizeType == SIZETYPE_B) {
            fileSizeLong = UIHelper.getDecimalDouble(fileS.toDouble())
        } else if (sizeType == SIZETYPE_KB) {
            fileSizeLong = UIHelper.getDecimalDouble(fileS.toDouble() / 1024)
        } else if (sizeType == SIZETYPE_MB) {
            fileSizeLong = UIHelper.getDecimalDouble(fileS.toDouble() / 1048576)
        } else if (sizeType == SIZETYPE_GB) {
            fileSizeLong = UIHelper.getDecimalDouble(fileS.toDouble() / 1073741824)
        }
        return fileSizeLong
    }
}
