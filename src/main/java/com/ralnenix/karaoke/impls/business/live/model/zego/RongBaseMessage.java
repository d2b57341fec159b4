/*
 * Base for received messages, pairing a payload type O with the listener type T that
 * processMessage reports to.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

public abstract class RongBaseMessage<O, T> {

    public static final String LIVE_TYPE = "live";

    public String type;
    public int id;
    public long timeMs;
    public O body;

    public abstract void processMessage(T listener, long time);


    public abstract String getJson();
}
