package com.ralnenix.karaoke.impls.network.sign;

import com.ralnenix.karaoke.interfaces.json.IJson;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Turns a path and its parameters into the "path?query" that is appended to a host; a parameter
 * set to null is left out. The code holds no signing key, so the query carries the parameters
 * only and no signature.
 */
public class RequestSigner {

    public static String sign(IJson params, String path) {
        StringBuilder query = new StringBuilder(path);
        if (params == null) {
            return query.toString();
        }
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(params.toString());
        } catch (Exception e) {
            // not a JSON object: no parameters
        }
        char separator = path.contains("?") ? '&' : '?';
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (json.isNull(key)) {
                continue;
            }
            query.append(separator).append(encode(key)).append('=').append(encode(json.optString(key)));
            separator = '&';
        }
        return query.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
