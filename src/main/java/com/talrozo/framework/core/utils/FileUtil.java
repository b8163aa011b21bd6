package com.talrozo.framework.core.utils;

import java.io.File;

public class FileUtil {

    /** Size in bytes of a file, or of everything under a directory; 0 for null or missing. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a directory it cannot read, which then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Deletes a file or a directory with everything under it; null is ignored. */
    public static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first, because a directory can only be deleted once it is empty. A failed
        // delete is not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
