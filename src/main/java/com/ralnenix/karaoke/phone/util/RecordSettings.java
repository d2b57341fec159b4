package com.ralnenix.karaoke.phone.util;

import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;

/**
 * The user's recording options, kept in the app's preferences under each option's name. An
 * option never set is off.
 */
public class RecordSettings {
    private static final RecordSettings instance = new RecordSettings();

    public enum Option {
        /** Start recording as soon as a song plays. */
        autoRecord
    }

    public static RecordSettings getInstance() {
        return instance;
    }

    public boolean isEnabled(Option option) {
        return PreferenceUtils.getInstance(BaseApplication.getAppContext()).getBoolean(option.name(), false);
    }
}
