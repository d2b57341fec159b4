/*
 * Renders a QR bitmap of 300 pixels through CodeView.createQrBitmap and copies its ARGB pixels
 * into a zxing luminance source. It binarizes and decodes that source and expects the same text
 * back.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The QR image a code page shows is read back by zxing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeViewTest {

    @Test
    public void qrBitmapReadsBackAsItsContent() throws Exception {
        String content = "http://127.0.0.1:8080/family?id=100001";
        // the code pages set the dark colour before they draw the code
        new CodeView(RuntimeEnvironment.getApplication()).setCodeColor(0xFF000000);
        Bitmap bitmap = CodeView.createQrBitmap(content, 300);

        // With the stride equal to the width, getPixels fills the array row by row, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));

        assertEquals(content, new QRCodeReader().decode(image).getText());
    }
}
