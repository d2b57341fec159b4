/*
 * Marker result type for rank activity lists, adding nothing to the base result.
 */
package com.ralnenix.karaoke.interfaces.business.rank;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IRankGetActivityListResult extends IBaseBusinessResult {

}
