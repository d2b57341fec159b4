/*
 * Declares getters for device and app identity strings and for the screen width as an int.
 */
package com.ralnenix.karaoke.interfaces.utils;

public interface IDeviceUtils {
    String getDeviceId();

    String getAppVersion();

    String getImei();

    String getOsVersion();

    String getMacAddress();

    String getModel();

    String getManufacturer();

    int getScreenWidth();
}
