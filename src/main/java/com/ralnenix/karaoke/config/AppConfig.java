package com.ralnenix.karaoke.config;

/**
 * 应用软件级别的配置
 */
public class AppConfig {
    public static enum DeviceType {
        tv, tv_haisi, phone
    }

    /**
     * All fields are plain mutable statics; the defaults apply until a caller assigns them.
     */
    public static DeviceType deviceType = DeviceType.tv; //设备类型

    public static String userId = ""; //当前登录用户id

    public static boolean ready; //启动准备标记

    public static String quality = "50"; //对上传图片的品质要求

    public static boolean debugMode; //调试模式

    public static int selectedIndex = -1; // 首页开关是否跳转

    public static int retryCount = 0; // 点歌异常后重试次数

    public static int seekSampleOffset; // 拖动进度后伴奏的采样偏移
    public static String currentPage = ""; // the page last shown, set by the pages that track it
}
