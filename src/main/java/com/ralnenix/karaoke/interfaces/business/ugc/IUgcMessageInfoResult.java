/*
 * Marker result adding no members to IBaseBusinessResult; its type alone distinguishes it.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IUgcMessageInfoResult extends IBaseBusinessResult {
}
