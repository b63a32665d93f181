// Stand-in for Transferee (com.hitomi.tilibrary), which no registry serves: only the members this app calls.
package com.hitomi.tilibrary.utils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file, or a directory with everything in it; false if something stays. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
