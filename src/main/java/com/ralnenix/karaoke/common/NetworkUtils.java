package com.ralnenix.karaoke.common;

import android.content.Context;

import com.ralnenix.karaoke.config.ServerUrls;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Blocking requests to the app's server, for code that already runs off the main thread.
 */
public class NetworkUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final int ATTEMPTS = 3;

    /**
     * GETs "path?query" from the host ServerUrls picks for the path and returns the reply body, or
     * null when the server could not be reached. With retry, a failed attempt is repeated up to
     * three attempts in all.
     */
    public static String requestWithRetry(Context context, int requestType, String pathAndQuery, boolean retry) {
        Request request = new Request.Builder().url(ServerUrls.getHost(pathAndQuery) + pathAndQuery).build();
        int attempts = retry ? ATTEMPTS : 1;
        for (int i = 0; i < attempts; i++) {
            try {
                Response response = CLIENT.newCall(request).execute();
                String body = response.body().string();
                if (response.isSuccessful()) {
                    return body;
                }
            } catch (IOException e) {
                // the next attempt, if any
            }
        }
        return null;
    }
}
