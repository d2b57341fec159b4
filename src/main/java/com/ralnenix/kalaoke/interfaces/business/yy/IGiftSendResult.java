package com.ralnenix.kalaoke.interfaces.business.yy;

/**
 * Reply of sending a gift in a YY room; getMessage gives the text to show.
 */
public interface IGiftSendResult {

    String getMessage();
}
