/*
 * Marker result type for MV library chorus data, with no members beyond the base result.
 */
package com.ralnenix.karaoke.interfaces.business.mvlib;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IMvLibChorusResult extends IBaseBusinessResult{

}
