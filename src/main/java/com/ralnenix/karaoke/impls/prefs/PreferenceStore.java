package com.ralnenix.karaoke.impls.prefs;

import com.ralnenix.karaoke.interfaces.utils.IDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The factory's date helper: formats the current time with the given pattern, e.g. "yyyyMMddHHmmss"
 * or "ss" for the second of the minute.
 */
public class PreferenceStore implements IDateUtils {
    private static final PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    @Override
    public String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public String get(String pattern) {
        return formatDate(pattern);
    }
}
