/*
 * Wraps one org.json JSONObject behind IJson and is used both to build outgoing parameters and to
 * read replies. The readers do not throw. A missing or mistyped key gives 0, false, an empty
 * string, an empty array or null. A nested object or array sent as JSON text is parsed when it is
 * read. put converts models, IJson arrays and collections through toJsonValue and returns this, so
 * calls can be chained. A business-type tag is carried beside the data and is not part of the JSON
 * text.
 */
package com.ralnenix.karaoke.impls.json;

import com.ralnenix.karaoke.interfaces.json.IJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * The one JSON object of the app (IJson): built up as request parameters, or parsed from a reply.
 * Text that is not a JSON object gives an empty object.
 */
public class RequestParams implements IJson {

    private final JSONObject json;

    /**
     * Stays -1 until setRequestBusinessType is called; put and toString never write it into the
     * JSON.
     */
    private int requestBusinessType = -1;

    public RequestParams() {
        json = new JSONObject();
    }

    public RequestParams(String text) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    /**
     * Wraps the given object without copying it, so a child taken from a nested object (not one
     * parsed from text) writes through to its parent.
     */
    private RequestParams(JSONObject json) {
        this.json = json;
    }

    /** Parameters from names and values in turn: of("id", id, "type", type). */
    public static RequestParams of(Object... namesAndValues) {
        RequestParams params = new RequestParams();
        // Pairs are read two at a time, so a trailing name without a value is dropped: of("a", 1,
        // "b") holds only a. A name that is not a String fails the cast.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    @Override
    public boolean has(String key) {
        return json.has(key);
    }

    @Override
    public int getInt(String key) {
        // optInt gives 0 for a missing key or a value it cannot read as a number; numeric text
        // such as "12" converts to 12.
        return json.optInt(key);
    }

    public long getLong(String key) {
        return json.optLong(key);
    }

    @Override
    public String getString(String key) {
        Object value = json.opt(key);
        // A missing key and an explicit JSON null both read as the empty string, never null; any
        // other value comes back as its text, so 5 gives "5".
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    @Override
    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    @Override
    public RequestParams getJson(String key) {
        Object value = json.opt(key);
        // A nested object may arrive as text, e.g. "{\"id\":1}"; it is parsed here, and text that
        // is not an object gives null, as a missing key does.
        if (value instanceof String) {
            try {
                value = new JSONObject((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return value instanceof JSONObject ? new RequestParams((JSONObject) value) : null;
    }

    /** The array under key, also when it came as text holding an array; null otherwise. */
    private JSONArray optArray(String key) {
        Object value = json.opt(key);
        if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    @Override
    public RequestParams[] getJsonArray(String key) {
        JSONArray array = optArray(key);
        if (array == null) {
            // No array, or text that does not parse as one, gives an empty array, so callers can
            // loop without a null check.
            return new RequestParams[0];
        }
        RequestParams[] items = new RequestParams[array.length()];
        for (int i = 0; i < items.length; i++) {
            JSONObject item = array.optJSONObject(i);
            // An element that is not an object becomes an empty one, which keeps indexes aligned
            // with the JSON array.
            items[i] = new RequestParams(item == null ? new JSONObject() : item);
        }
        return items;
    }

    @Override
    public String[] getArray(String key) {
        JSONArray array = optArray(key);
        // When optArray returned null the length is 0, so the loop never dereferences array.
        String[] items = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < items.length; i++) {
            Object item = array.opt(i);
            // Null elements become the empty string, matching getString.
            items[i] = item == null || item == JSONObject.NULL ? "" : item.toString();
        }
        return items;
    }

    @Override
    public RequestParams put(String key, Object value) {
        try {
            json.put(key, toJsonValue(value));
        } catch (JSONException e) {
            // a NaN or infinite number: JSON has no text for it, so the key is left out
        }
        return this;
    }

    /**
     * Maps a Java value to what JSONObject stores. Null becomes JSONObject.NULL, so the key is
     * kept with a null value instead of being removed. A RequestParams shares its own object, and
     * any other IJson goes through its text. IJson arrays and collections become JSONArrays one
     * element at a time. A CharSequence becomes a String.
     */
    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof RequestParams) {
            return ((RequestParams) value).json;
        }
        if (value instanceof IJson) {
            return new RequestParams(value.toString()).json;
        }
        if (value instanceof IJson[]) {
            JSONArray array = new JSONArray();
            for (IJson item : (IJson[]) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        // Numbers, booleans and other values pass through unchanged.
        return value;
    }

    @Override
    public int getRequestBusinessType() {
        return requestBusinessType;
    }

    public void setRequestBusinessType(int requestBusinessType) {
        this.requestBusinessType = requestBusinessType;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
