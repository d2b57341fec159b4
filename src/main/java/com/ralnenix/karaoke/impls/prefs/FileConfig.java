package com.ralnenix.karaoke.impls.prefs;

import java.io.File;

/**
 * The app's log file; MainActivity creates it on start and the live players append to it.
 */
public class FileConfig {
    public static File cacheDir;
}
