/*
 * Adds no members to IBaseBusinessResult; it serves only as a separate result type.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetActivityRoomInfoResult  extends IBaseBusinessResult{
}
