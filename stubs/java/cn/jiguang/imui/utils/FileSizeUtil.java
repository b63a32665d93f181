// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /** Length of the file in bytes, 0 when it does not exist. */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /** 512 -> "512.00B", 1536 -> "1.50KB", 10485760 -> "10.00MB". */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) return "0B";
        if (size < 1024) return df.format((double) size) + "B";
        if (size < 1048576) return df.format((double) size / 1024) + "KB";
        if (size < 1073741824) return df.format((double) size / 1048576) + "MB";
        return df.format((double) size / 1073741824) + "GB";
    }
}
