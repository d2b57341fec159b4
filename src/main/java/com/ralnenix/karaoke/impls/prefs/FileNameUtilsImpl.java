package com.ralnenix.karaoke.impls.prefs;

import com.ralnenix.karaoke.interfaces.utils.IFileNameUtils;

/**
 * The factory's file name helper: a name keeps its path separators and loses the characters that
 * a device's file system refuses.
 */
public class FileNameUtilsImpl implements IFileNameUtils {
    private static final FileNameUtilsImpl instance = new FileNameUtilsImpl();

    public static FileNameUtilsImpl getInstance() {
        return instance;
    }

    @Override
    public String getLocalName(String name) {
        return name.replaceAll("[\\\\:*?\"<>|]", "_");
    }
}
