package com.d.a.c;

/**
 * Stand-in for xUtils 2's response (shortened names as the app uses them): field a is the result,
 * for a download the file written.
 */
public class d<T> {

    public final T a;
    public final int statusCode;

    public d(T result, int statusCode) {
        this.a = result;
        this.statusCode = statusCode;
    }
}
