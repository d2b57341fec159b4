package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of unfollowing.
 */
public interface IUserCancelFollowResult extends IBaseBusinessResult {
}
