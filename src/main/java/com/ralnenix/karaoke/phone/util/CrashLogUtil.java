package com.ralnenix.karaoke.phone.util;

import com.ralnenix.karaoke.impls.controller.storage.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The crash log folder before and after an upload: prepareDir packs every crash log into a zip of
 * its own (the upload takes only zips), clearDir removes what was uploaded.
 */
public class CrashLogUtil {

    public static void prepareDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File log : files) {
            if (!log.isFile() || !log.getName().endsWith(".log")) {
                continue;
            }
            File zip = new File(log.getPath() + ".zip");
            try (InputStream in = new FileInputStream(log);
                 ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry(log.getName()));
                FileUtils.copy(in, out);
                out.closeEntry();
            } catch (IOException e) {
                zip.delete();
                continue;
            }
            log.delete();
        }
    }

    public static void clearDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
