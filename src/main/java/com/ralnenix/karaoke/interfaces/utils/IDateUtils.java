package com.ralnenix.karaoke.interfaces.utils;

public interface IDateUtils {
    /**
     * Takes a date already in string form and returns it reformatted as text.
     */
    String formatDate(String dateString);
}
