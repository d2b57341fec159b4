package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of changing a profile field.
 */
public interface IUserModifyInfoResult extends IBaseBusinessResult {
}
