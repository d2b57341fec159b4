package com.ralnenix.log;

/**
 * The log of the chat database's statements: written as Logger writes, under the given tag.
 */
public class SqlLogger {

    public static void log(String tag, Object msg) {
        Logger.log(tag, msg);
    }
}
