package com.ralnenix.karaoke.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space checks on external storage, where songs and works are kept.
 */
public class StorageUtils {
    /** Below this many free megabytes no download or recording starts. */
    private static final long MINIMUM_MB = 50;

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSpaceAtLeast(long megabytes) {
        if (!isExternalStorageMounted()) {
            return false;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() >= megabytes * 1024 * 1024;
    }

    public static boolean hasMinimumSpace() {
        return hasSpaceAtLeast(MINIMUM_MB);
    }
}
