package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of following.
 */
public interface IUserFollowResult extends IBaseBusinessResult {
}
