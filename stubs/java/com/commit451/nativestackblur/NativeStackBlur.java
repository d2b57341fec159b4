package com.commit451.nativestackblur;

import android.graphics.Bitmap;

/**
 * Stand-in for NativeStackBlur (a native-only library not on Maven Central), done in Java. Each
 * channel of each pixel becomes the average of its neighbours within the radius, weighted by a
 * triangle (radius + 1 at the pixel, falling by one per step), first along rows and then along
 * columns; edge pixels repeat outwards. The triangle is made of two running box sums, one
 * looking ahead and one looking back, so the cost does not grow with the radius.
 */
public class NativeStackBlur {

    /** A blurred copy of the bitmap; the original is left as it is. */
    public static Bitmap process(Bitmap original, int radius) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] buffer = new int[Math.max(width, height)];
            int[] line = new int[Math.max(width, height)];
            for (int y = 0; y < height; y++) {
                blurLine(pixels, y * width, 1, width, radius, line, buffer);
            }
            for (int x = 0; x < width; x++) {
                blurLine(pixels, x, width, height, radius, line, buffer);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Blurs the n pixels at start, start + step, ... in place. */
    private static void blurLine(int[] pixels, int start, int step, int n, int radius, int[] line, int[] buffer) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        for (int shift = 0; shift < 32; shift += 8) {
            boxSum(line, buffer, n, shift, 0, radius);
            boxSumOf(buffer, n, -radius, 0);
            int divisor = (radius + 1) * (radius + 1);
            for (int i = 0; i < n; i++) {
                int value = (buffer[i] + divisor / 2) / divisor;
                line[i] = (line[i] & ~(0xFF << shift)) | (value << shift);
            }
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = line[i];
        }
    }

    /** out[i] = sum of the channel over line[i + from .. i + to], edges repeated. */
    private static void boxSum(int[] line, int[] out, int n, int shift, int from, int to) {
        int sum = 0;
        for (int k = from; k <= to; k++) {
            sum += channel(line, clamp(k, n), shift);
        }
        for (int i = 0; i < n; i++) {
            out[i] = sum;
            sum += channel(line, clamp(i + to + 1, n), shift) - channel(line, clamp(i + from, n), shift);
        }
    }

    /** values[i] = sum of values[i + from .. i + to], edges repeated, in place. */
    private static void boxSumOf(int[] values, int n, int from, int to) {
        int[] copy = new int[n];
        System.arraycopy(values, 0, copy, 0, n);
        int sum = 0;
        for (int k = from; k <= to; k++) {
            sum += copy[clamp(k, n)];
        }
        for (int i = 0; i < n; i++) {
            values[i] = sum;
            sum += copy[clamp(i + to + 1, n)] - copy[clamp(i + from, n)];
        }
    }

    private static int channel(int[] line, int index, int shift) {
        return (line[index] >>> shift) & 0xFF;
    }

    private static int clamp(int index, int n) {
        return index < 0 ? 0 : (index >= n ? n - 1 : index);
    }
}
