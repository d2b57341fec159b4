package com.ralnenix.karaoke.phone.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of an activity, as "yyyy-MM-dd HH:mm:ss" text. An activity lasts one to four weeks (its
 * duration type).
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    private static SimpleDateFormat format() {
        return new SimpleDateFormat(PATTERN, Locale.US);
    }

    private static long millis(String time) {
        try {
            return format().parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /** month is 1 to 12. */
    public static Date toDate(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    /** Midnight at the start of the given time's day. */
    public static String startOfDay(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis(time));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return format().format(calendar.getTime());
    }

    /** The end of an activity that starts at startTime and lasts durationType weeks. */
    public static String endTimeOf(String startTime, int durationType) {
        return format().format(new Date(millis(startTime) + durationType * WEEK));
    }

    /** The whole weeks between the two times, rounded to the nearest. */
    public static int durationType(String startTime, String endTime) {
        return (int) Math.round((double) (millis(endTime) - millis(startTime)) / WEEK);
    }
}
