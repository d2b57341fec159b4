/*
 * Marker result adding no members to IBaseBusinessResult, so only its type distinguishes it.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IShareUgcResult extends IBaseBusinessResult {
}
