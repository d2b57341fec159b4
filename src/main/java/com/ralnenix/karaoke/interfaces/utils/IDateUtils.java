package com.ralnenix.karaoke.interfaces.utils;

public interface IDateUtils {
    /**
     * Returns the current time formatted with the given pattern.
     */
    String formatDate(String dateString);
}
