/*
 * Returns two integer verify values and the matching email address and phone number, on top of the
 * base result.
 */
package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of finding a password.
 */
public interface IFindPasswordResult extends IBaseBusinessResult {

    int getVerifyEmail();

    int getVerifyPhone();

    String getEmail();

    String getPhoneNum();
}
