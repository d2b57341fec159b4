package com.d.a.c;

import java.net.HttpURLConnection;

/**
 * Stand-in for xUtils 2's handle on a running request (shortened names as the app uses them):
 * a() cancels it; no callback follows a cancel.
 */
public class b_2<T> {

    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    /** Cancels the request. */
    public void a() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
