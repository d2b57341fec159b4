package com.ralnenix.kalaoke.interfaces.business.yy;

/**
 * Why a YY room refused a chat line; getMessage gives the text.
 */
public interface ISpeakRestrictionResult {

    String getMessage();
}
