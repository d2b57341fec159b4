package com.ralnenix.karaoke.impls.play.live.agora;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera preview size for the Agora camera: of the sizes the camera supports, the one
 * nearest the wanted aspect ratio, and among those the one nearest the wanted height.
 */
public class CameraHelper {

    private static final double ASPECT_TOLERANCE = 0.1;

    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        double targetRatio = (double) width / height;
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE && Math.abs(size.height - height) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - height);
            }
        }
        if (optimal == null) {
            // No size has the wanted aspect ratio: the nearest height wins.
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimal;
    }
}
