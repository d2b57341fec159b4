package com.ralnenix.kalaoke.interfaces.business.yy;

import java.util.List;

/**
 * Uids of the guardians removed from a YY room.
 */
public interface IGuardianIdsResult {

    List<Integer> getGuardianIds();
}
