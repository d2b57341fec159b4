package com.ralnenix.karaoke.impls.network.http;

/**
 * A request in flight that its owner can stop.
 */
public interface RequestCall {
    void cancel();
}
