package com.ralnenix.karaoke.interfaces.json;

/**
 * A JSON object as the business layer reads and writes it: request parameters going out and
 * server replies coming back. toString() gives the JSON text.
 */
public interface IJson {

    boolean has(String key);

    /** 0 when the key is missing or not a number. */
    int getInt(String key);

    /** "" when the key is missing or null. */
    String getString(String key);

    boolean getBoolean(String key);

    /** null when the key is missing or not an object. */
    IJson getJson(String key);

    /** The objects of an array; empty when the key is missing or not an array. */
    IJson[] getJsonArray(String key);

    /** The values of an array as text; empty when the key is missing or not an array. */
    String[] getArray(String key);

    /** Numbers, booleans, strings, IJson, IJson[], collections and org.json values. */
    IJson put(String key, Object value);

    /**
     * The request type number the request was sent with (IDataSource.RequestSource.requestId),
     * or -1 when it carried none.
     */
    int getRequestBusinessType();
}
