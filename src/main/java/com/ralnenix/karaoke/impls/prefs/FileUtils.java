/*
 * Null-tolerant file helpers: a null or missing path gives size 0 or a delete that does nothing,
 * and delete's result is not reported.
 */
package com.ralnenix.karaoke.impls.prefs;

import java.io.File;

public class FileUtils {
    /**
     * 功能：获取文件的大小
     *
     * @param path 文件存储路径
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }

        long size = 0;
        File file = new File(path);
        // An existing directory also goes through File.length, whose result for directories is
        // unspecified.
        if (file.exists()) {
            size = file.length();
        }
        return size;

    }

    /**
     * 功能：删除文件
     *
     * @param path 文件存储路径
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
