package com.ralnenix.karaoke.impls.controller.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file into a folder under a new name, or one stream into another.
 */
public class FileUtils {

    /** Returns the copy's path, or null when it could not be made. */
    public static String copyFile(String sourcePath, String name, String dir) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File target = new File(folder, name);
        try {
            InputStream in = new FileInputStream(sourcePath);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        return target.getPath();
    }

    /** Writes all that is left of in to out; closes neither. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
