/*
 * Adds a null-tolerant existence check: a null path gives false, and any other path defers to
 * File.exists.
 */
package com.ralnenix.karaoke.phone.util;

import java.io.File;

public class FileUtils extends com.ralnenix.karaoke.impls.prefs.FileUtils {
	public static boolean isFileExists(String filePath) {
		if (filePath == null)
			return false;
		File file = new File(filePath);
		boolean res = file.exists();
		return res;
	}
}
