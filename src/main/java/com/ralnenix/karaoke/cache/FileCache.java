/*
 * Stores text in flat files under the directory CachePaths reports, and removes files older than a
 * given age. Each file is named by the MD5 of its directory and name. saveText and readText both
 * go through cacheFile, so text written under one parentDir and file pair is read back under the
 * same pair. clearExpired works on the whole directory, whoever wrote the files. I/O errors are
 * printed and swallowed rather than thrown.
 */
package com.ralnenix.karaoke.cache;

import com.ralnenix.karaoke.impls.prefs.Md5UtilsImpl;
import com.ralnenix.karaoke.config.CachePaths;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class FileCache {

    public static File cacheFile(String parentDir, String file) {
        // The two parts are joined before hashing, so ("a", "bc") and ("ab", "c") share one cache
        // file.
        String encoded = Md5UtilsImpl.getInstance().md5(parentDir + file);
        // CachePaths.getCacheDir returns null when its base path is null, and new File with a null
        // path then throws NullPointerException.
        File dir = new File(CachePaths.getCacheDir());
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, encoded);
    }

    public static void clearExpired(long expiredTime) {
        File dir = new File(CachePaths.getCacheDir());
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        long now = new Date().getTime();
        for (int i = 0; i < files.length; i++) {
            // Example: with expiredTime 600000, a file last modified 11 minutes ago has
            // lastModified + 600000 below now and is deleted.
            if (files[i].lastModified() + expiredTime < now) {
                files[i].delete();
            }
        }
    }

    public static boolean saveText(String parentDir, String file, String content) {
        File cf = cacheFile(parentDir,file);
        cf.delete();
        if(!cf.exists()){
            try {
                cf.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fop = null;
        try {
            fop = new FileOutputStream(cf,false);
            fop.write(content.getBytes());
            fop.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fop != null) {
                    fop.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Success is judged only by the resulting size, so saving an empty string reports false.
        return cf.length() > 0;
    }

    public static String readText(String parentDir, String file) {
        File cf = cacheFile(parentDir, file);
        if (!cf.exists()) {
            return null;
        }
        byte[] data = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(cf));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buff = new byte[2048];
            int rc = 0;
            while ((rc = bis.read(buff)) != -1) {
                baos.write(buff, 0, rc);
            }

            data = baos.toByteArray();
            baos.close();
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null means there was no file or the read failed. Bytes are decoded with the platform
        // charset, matching getBytes in saveText.
        return data == null ? null:new String(data);
    }
}
