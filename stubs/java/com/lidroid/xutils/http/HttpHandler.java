package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

/**
 * Stand-in for xUtils 2's HttpHandler, the handle on a running request:
 * cancel() cancels it; no callback follows a cancel.
 */
public class HttpHandler<T> {

    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    /** Cancels the request. */
    public void cancel() {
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
