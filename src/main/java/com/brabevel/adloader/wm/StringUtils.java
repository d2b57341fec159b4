/*
 * Turns a byte count into text using the largest binary unit the count reaches, with at most two
 * decimals.
 */
package com.brabevel.adloader.wm;

import java.text.DecimalFormat;

public class StringUtils {
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    /**
     * Dividers run from TB down to 1, so the first one that size reaches picks the unit, and 1
     * catches every positive value. For example, 1536 is below M but at least K, giving 1.5 KB.
     * Sizes below 1, negatives included, give 0 B.
     */
    public static String bytesToHuman(long size) {
        long[] dividers = new long[]{T, G, M, K, 1};
        String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        if (size < 1) {
            return "0 " + units[units.length - 1];
        }
        String result = null;
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            if (size >= divider) {
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long value, long divider, String unit) {
        double result = divider > 1 ? (double) value / (double) divider : (double) value;
        // DecimalFormat follows the default locale, so the decimal separator may be a comma.
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
