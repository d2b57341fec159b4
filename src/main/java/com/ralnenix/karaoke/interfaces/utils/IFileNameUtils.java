package com.ralnenix.karaoke.interfaces.utils;

/**
 * Maps a downloaded file's name to the name it is stored under on the device.
 */
public interface IFileNameUtils {
    String getLocalName(String name);
}
