/*
 * Global static flags; testMode makes ServerUrls build addresses from baseHost instead of host
 * groups.
 */
package com.ralnenix.karaoke.config;

/**
 * 其它开关
 */
public class Switches {
    /*============== 公用 =======================*/
    public static boolean logEnabled;

    public static boolean testMode;

    public static boolean keepAlive; //保持应用在前台

    public static boolean silentInstall; //单独命令行安装更新


}
