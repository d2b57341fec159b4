package com.ralnenix.kalaoke.interfaces.business.yy;

/**
 * The total flowers push of a YY room.
 */
public interface IYYTotalFlowersMessage {

    int getFlowers();
}
