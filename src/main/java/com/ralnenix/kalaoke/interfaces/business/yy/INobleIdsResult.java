package com.ralnenix.kalaoke.interfaces.business.yy;

import java.util.List;

/**
 * Uids of the nobles removed from a YY room.
 */
public interface INobleIdsResult {

    List<Integer> getNobleIds();
}
