/*
 * Declares a single method mapping one string to another under the name md5.
 */
package com.ralnenix.karaoke.interfaces.utils;

public interface IMd5Utils {
    String md5(String md5String);
}
