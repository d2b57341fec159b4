/*
 * Decodes the image file at a path into a Drawable, returning null when opening or reading it
 * throws an IOException; a null path throws NullPointerException from new File, which is not
 * caught.
 */
package com.ralnenix.karaoke.phone.util;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Drawable 加载工具（共通）
 */
public class DrawableLoader {
    public static Drawable loadFromPath(String path) {
        Drawable d = null;
        try {
            InputStream fis = new FileInputStream(new File(path));
            d = Drawable.createFromStream(fis,null);
            fis.close();
        } catch (IOException ex) {
        }
        return d;
    }
}
