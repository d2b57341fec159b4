/*
 * Builds a fourteen-digit local timestamp, year through second, for the current moment, or an
 * empty string if formatting throws.
 */
package com.ralnenix.karaoke.impls.prefs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public static String formatTimestamp() {
        Date nowDate = new Date();
        String formattedDate = "";
        try {
            formattedDate = android.text.format.DateFormat.format("yyyyMMddHHmmss", nowDate).toString();
        } catch (Exception ex) {
        }
        return formattedDate;
    }
}
