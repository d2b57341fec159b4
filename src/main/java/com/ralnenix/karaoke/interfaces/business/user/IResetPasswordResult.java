package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of a password reset; result 1 means the password was changed.
 */
public interface IResetPasswordResult extends IBaseBusinessResult {
}
