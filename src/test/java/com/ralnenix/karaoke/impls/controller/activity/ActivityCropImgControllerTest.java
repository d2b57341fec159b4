/*
 * Writes a blank 300 by 200 PNG into the activity's cache folder and loads it into a
 * CropImageView. It checks that no bitmap comes out before a path is set and a 200 by 200 one
 * comes out after. ActivityCropImgController then writes that bitmap to a file, and its reset
 * deletes the file again.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.ralnenix.karaoke.impls.ui.widget.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The crop page: the picture's centred square is cropped and written for the page that asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityCropImgControllerTest {

    @Test
    public void theCentredSquareIsWrittenAsAFileThatResetRemoves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File source = new File(activity.getCacheDir(), "wide.png");
        FileOutputStream out = new FileOutputStream(source);
        // The picture is wider than tall, so the largest centred square has the shorter side, 200,
        // as its edge: 300 by 200 in, 200 by 200 out. PNG is lossless, so the quality value 100
        // has no effect.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        CropImageView cropView = new CropImageView(activity);
        // With no image path set yet there is nothing to crop, and the view gives null.
        assertNull(cropView.getCroppedBitmap());
        cropView.setImagePath(source.getAbsolutePath());
        Bitmap cropped = cropView.getCroppedBitmap();
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());

        ActivityCropImgController controller = new ActivityCropImgController();
        // The returned file must exist and hold data, so the bitmap was really encoded into it.
        File result = controller.cropImage(cropped, activity, "cover.jpg");
        assertTrue(result.isFile());
        assertTrue(result.length() > 0);
        // After reset the file that cropImage wrote must be gone.
        controller.reset();
        assertFalse(result.exists());
    }
}
