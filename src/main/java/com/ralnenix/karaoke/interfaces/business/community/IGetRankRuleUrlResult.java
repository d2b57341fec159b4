/*
 * Adds nothing to IBaseBusinessResult; it exists only as a distinct result type.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetRankRuleUrlResult  extends IBaseBusinessResult{
}
