/*
 * Holds the base path and on/off flag for the file cache and builds the cache directory path that
 * FileCache uses. It is separate from StoragePaths, so changing one root leaves the other
 * unchanged.
 */
package com.ralnenix.karaoke.config;

import android.os.Environment;

import com.ralnenix.karaoke.cache.FileCache;

public class CachePaths {
    private static String basePath; //业务相关扩展目录
    private static String cacheSubDir; //文件存储父目录中的缓存目录

    private static boolean cacheEnabled; //缓存机制是否开启

    static {
        basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KaraokeApp";
        cacheSubDir = "/.cacheData/"; //放于扩展父目录下
        cacheEnabled =  true; //缓存机制默认开启
    }

    public static void setBasePath(String path) {
        basePath = path;
    }

    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * 返回文件缓存路径
     */
    public static String getCacheDir() {
        if(basePath == null) {
            return null;
        }
        // With the default base this is the external storage path followed by
        // "/KaraokeApp/.cacheData/".
        return basePath + cacheSubDir;
    }

    public static void clearExpiredCache() {
        //清理10分钟以前已经过期的缓存文件
        FileCache.clearExpired(10 * 60 * 1000);
    }
}
