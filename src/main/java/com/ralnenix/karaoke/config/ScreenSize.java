/*
 * Stores the video window's width, height and rotation as shared static values, starting at 640 by
 * 480 with rotation 0.
 */
package com.ralnenix.karaoke.config;

/**
 * 视频显示窗口尺寸，横竖屏会对会变
 */
public class ScreenSize {

    private static int width = 640;
    private static int height = 480;
    /**
     * Stored exactly as set; no range or unit check is made.
     */
    private static int rotation;

    public static int getRotation() {
        return rotation;
    }

    public static void setRotation(int rotation) {
        ScreenSize.rotation = rotation;
    }

    public static int getWidth() {
        return width;
    }

    public static void setHeight(int height) {
        ScreenSize.height = height;
    }

    public static int getHeight() {
        return height;
    }

    public static void setWidth(int width) {
        ScreenSize.width = width;
    }

}
