/*
 * Adds nothing to IBaseBusinessResult; only its type sets it apart.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetCommunityHomeListResult  extends IBaseBusinessResult{
}
