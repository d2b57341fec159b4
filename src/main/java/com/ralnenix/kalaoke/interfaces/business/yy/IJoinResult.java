package com.ralnenix.kalaoke.interfaces.business.yy;

/**
 * Reply of joining a YY room.
 */
public interface IJoinResult {

    boolean isSuccess();
}
