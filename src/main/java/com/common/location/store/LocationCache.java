package com.common.location.store;

/**
 * The last location fix the app got, kept for the whole process: the address parts and the
 * coordinates. Screens that locate the user write it; the login and location uploads read it.
 */
public class LocationCache {

    public static String province;
    public static String city;
    public static String district;
    public static String address;
    /** Sent to the server with the coordinates when the location is uploaded. */
    public static String radius;
    public static double latitude;
    public static double longitude;
}
