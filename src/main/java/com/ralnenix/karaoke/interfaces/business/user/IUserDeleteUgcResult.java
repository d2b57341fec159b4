package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of deleting a work.
 */
public interface IUserDeleteUgcResult extends IBaseBusinessResult {
}
