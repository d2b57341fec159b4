/*
 * Groups skip callbacks: a plain skip and a cancel, plus three variants carrying extra data. Two
 * of those variants take the same code and message in opposite orders.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IActivitySkipListener {
    interface ISkipListener {
        void onSkipped();

        void onSkipCancelled();

        void onSkipWithResult(final int resultCode, final int status, final String object, String message);

        void onSkipWithMessage(int code, String message);

        void onSkipWithCode(String message, int code);
    }
}
