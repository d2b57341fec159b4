package com.ralnenix.kalaoke.interfaces.business.yy;

/**
 * The name of a YY room.
 */
public interface IRoomInfoResult {

    String getName();
}
