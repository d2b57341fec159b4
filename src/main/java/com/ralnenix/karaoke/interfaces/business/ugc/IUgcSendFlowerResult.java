/*
 * Marker result declaring no members beyond IBaseBusinessResult.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IUgcSendFlowerResult extends IBaseBusinessResult {
}
