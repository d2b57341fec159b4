package com.ralnenix.kalaoke.interfaces.business.yy;

/**
 * The user count push of a YY room.
 */
public interface IYYUserCountMessage {

    int getCurrentCount();
}
