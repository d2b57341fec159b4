package com.badlogic.gdx.utils;

/**
 * Stand-in for libGDX's StringBuilder: text appended and read back.
 */
public class StringBuilder {

    private final java.lang.StringBuilder text = new java.lang.StringBuilder();

    public StringBuilder append(String value) {
        text.append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
