package com.growingio.android.sdk.collection;

/**
 * Stand-in for the GrowingIO start configuration: it only holds the channel it is given.
 */
public class Configuration {

    String channel;

    public Configuration useID() {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
