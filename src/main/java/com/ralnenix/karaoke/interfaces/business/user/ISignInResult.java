package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of signing in for the day; the caller shows its text.
 */
public interface ISignInResult extends IBaseBusinessResult {
}
