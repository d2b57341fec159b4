package com.badlogic.gdx;

import android.os.Environment;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/**
 * Stand-in for libGDX's file access: paths relative to external storage.
 */
public class Files {

    public String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public FileHandle external(String path) {
        return new FileHandle(new File(getExternalStoragePath() + path));
    }
}
