/*
 * Builds the app's on-device file and directory paths by joining a root directory with suffixes
 * and file names kept in static fields. Most getters return null while rootDir is null and
 * otherwise concatenate the parts as they are, adding no separators of their own. The
 * record-related file names are derived from recordSuffix and rebuilt whenever it is set. Results
 * are computed on each call, so a setter changes every path asked for after it.
 */
package com.ralnenix.karaoke.config;

import android.os.Environment;

public class StoragePaths {
    /**
     * When true, getMusicDir returns the directory above rootDir instead of rootDir plus the music
     * suffix.
     */
    public static boolean useParentRoot;

    private static String rootDir; //扩展父目录
    private static String userRoot; //用户专属目录
    private static String userSuffix; //userRoot下面的子目录
    private static String musicSuffix; //扩展父目录下面的伴奏相关目录
    private static String recordSuffix; //扩展父目录下面的与录音相关的目录
    private static String cacheSuffix; //扩展父目录下面缓存目录
    private static String worksSuffix; //本地作品
    private static String cacheDataSuffix;

    private static String recordFile; //录音文件
    private static String musicFile; //伴奏文件
    private static String mergeFile; //混音文件
    private static String realtimeFile; //实时监听文件
    private static String camFile;
    private static String tmpRevFile; //临时录音文件（异常时回退的临时录音文件）

    private static String localDirName;

    static {
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KaraokeApp";
        userSuffix = "/KaraokeApp/";
        musicSuffix = "/music/";
        recordSuffix = "/record/";

        worksSuffix = "/.works/";
        cacheSuffix = "/cache/";

        // These hold paths relative to rootDir; the getters prepend rootDir on each call.
        recordFile = recordSuffix + "record.dat";
        musicFile = recordSuffix + "music.dat";
        realtimeFile = recordSuffix + "realtime.dat";
        camFile = recordSuffix + "cam.dat";
        tmpRevFile = recordSuffix + "tmpRev.dat";
        mergeFile = recordSuffix + "merge.dat";

        localDirName = "本地伴奏";

        cacheDataSuffix = "/.cacheData/";
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static void setRootDir(String dir) {
        rootDir = dir;
    }

    public static String getUserRoot() {
        return userRoot;
    }

    public static void setUserSuffix(String suffix) {
        // A trailing slash is appended but no leading one, so the value is expected to start with
        // "/", as the defaults do.
        userSuffix = suffix + "/";
    }

    public static void setMusicSuffix(String suffix) {
        musicSuffix = suffix + "/";
    }

    public static void setRecordSuffix(String suffix) {
        // The file names derived from recordSuffix are rebuilt here because they were joined once.
        // Example: setRecordSuffix("/rec") makes getRecordFile return rootDir + "/rec/record.dat".
        recordSuffix = suffix + "/";

        realtimeFile = recordSuffix + "realtime.dat";

        recordFile = recordSuffix + "record.dat";
        musicFile = recordSuffix + "music.dat";
        camFile = recordSuffix + "cam.dat";
        tmpRevFile = recordSuffix + "tmpRev.dat";
        mergeFile = recordSuffix + "merge.dat";
    }

    public static void setLocalDirName(String name) {
        localDirName = name;
    }

    public static String getMusicDir() {
        if (rootDir == null) {
            return null;
        } else if(useParentRoot) {
            // Drops the last path segment: "/sdcard/KaraokeApp" gives "/sdcard". rootDir must
            // contain a slash, or lastIndexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException.
            return rootDir.substring(0,rootDir.lastIndexOf("/"));
        } else {
            return rootDir + musicSuffix;
        }
    }

    //某个用户的专属伴奏目录
    public static String getUserMusicDirFor(String userRoot) {
        if(userRoot == null) {
            return null;
        }
        // Joins the given root with the user and music suffixes as they are, for example "/u" +
        // "/KaraokeApp/" + "/music/".
        return userRoot + userSuffix + musicSuffix;
    }

    //当前用户的专属伴奏目录
    public static String getUserMusicDir() {
        if(userRoot == null) {
            return null;
        }
        return getUserMusicDirFor(userRoot);
    }

    public static String getDatabasePath() {
        if (rootDir == null) {
            return null;
        }
        return rootDir + "/tlcydb.db";
    }

    public static String getRecordDir() {
        if (rootDir == null) {
            return null;
        }
        return rootDir + recordSuffix;
    }

    public static String getCacheDir() {
        if (rootDir == null) {
            return null;
        }
        return rootDir + cacheSuffix;
    }

    public static String getWorksDir() {
        if (rootDir == null) {
            return null;
        }
        return rootDir + worksSuffix;
    }

    public static String getRecordFile() {
        if (rootDir == null) {
            return null;
        }

        return rootDir + recordFile;
    }

    public static String getMusicFile() {
        if (rootDir == null) {
            return null;
        }

        return rootDir + musicFile;
    }

    public static String getRealtimeFile() {
        if (rootDir == null) {
            return null;
        }

        return rootDir + realtimeFile;
    }

    public static String getMergeFile() {
        if (rootDir == null) {
            return null;
        }

        return rootDir + mergeFile;
    }

    public static String getCamFile() {
        if (rootDir == null) {
            return null;
        }

        return rootDir + camFile;
    }

    public static String getLocalDir() {
        if (rootDir == null) {
            return null;
        }

        // Unlike the suffixes, the name is wrapped in slashes here, so setLocalDirName takes a
        // bare name.
        return rootDir + "/" + localDirName + "/";
    }

    public static String getTmpRevFile() {
        if (rootDir == null) {
            return null;
        }

        return rootDir + tmpRevFile;
    }
}
