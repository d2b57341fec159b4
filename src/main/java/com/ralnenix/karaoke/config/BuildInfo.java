/*
 * Static build identifiers: application id, SDK channel code and version name.
 */
package com.ralnenix.karaoke.config;

public class BuildInfo {
    public static String appId = "1014";
    public static String channelCode = "BST_TY"; //SDK渠道代码
    public static String versionName = "1.0.0";
}
