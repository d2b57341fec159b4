/*
 * Process-wide mutable settings held in static fields: enabled starts true, the other flags false
 * and both times zero until assigned.
 */
package com.ralnenix.karaoke.impls.prefs;

import java.io.File;

public class AppConfig extends BaseConfig {
    public static File cacheDir;
    public static boolean enabled = true;
    public static boolean debugEnabled = false;
	public static boolean paused;
	public static boolean muted;
	public static boolean silent;

    public static long startTimeMillis;
    public static long endTimeMillis;
}
