/*
 * Captures an activity's window as a bitmap and saves it as a PNG image in the shared media store.
 * saveScreenshot renders the decor view through its drawing cache and passes the bitmap on.
 * saveBitmapToGallery inserts a MediaStore row, streams the PNG into it, shows a toast, then
 * records the file size.
 */
package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.ralnenix.karaoke.util.Toasts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenshotSaver {
    private static ScreenshotSaver instance;

    private ScreenshotSaver() {
    }

    public static ScreenshotSaver getInstance() {
        if (instance == null) {
            synchronized (ScreenshotSaver.class) {
                if (instance == null) {
                    instance = new ScreenshotSaver();
                }
            }
        }
        return instance;
    }

    private void saveBitmapToGallery(Context context, Bitmap bitmap) {
        // Images are registered under DCIM/MImages on external storage; mkdir creates only that
        // last folder.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "MImages";
        File fileFolder = new File(path);
        if (!fileFolder.exists()) {
            fileFolder.mkdir();
        }
        long dateTaken = System.currentTimeMillis();
        long dateSeconds = dateTaken / 1000;

        // The name is the capture time in whole seconds, e.g. 12345678 ms gives 12345.png, so two
        // saves within the same second get the same name and path.
        String filename = dateSeconds + ".png";
        String filePath = path + File.separator + filename;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.TITLE, filename);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        // 毫秒
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        // 秒
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSeconds);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSeconds);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // If the insert fails, the method returns without writing anything or showing the toast.
        if (uri == null) {
            return;
        }
        // Try-with-resources closes the stream on every path; PNG is lossless, so the quality
        // value 100 has no effect.
        try (OutputStream os = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Removes the row inserted above so no entry without image data is left; the method
            // then returns before the toast.
            resolver.delete(uri, null, null);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return;
        }

        Toasts.showToast(context, "已保存至相册");

        // Cleared so the update below changes only SIZE; File.length() gives 0 if nothing exists
        // at filePath.
        values.clear();
        long fileSize = new File(filePath).length();
        values.put(MediaStore.Images.ImageColumns.SIZE, fileSize);

        resolver.update(uri, values, null, null);
    }

    public void saveScreenshot(Context context, Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The drawing cache is enabled and built first so that getDrawingCache returns the
        // rendered window.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        saveBitmapToGallery(context, bitmap);
    }
}
