/*
 * Declares no members; only its type distinguishes it from IBaseBusinessResult.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetLocalAndHomePageWorksResult  extends IBaseBusinessResult{
}
