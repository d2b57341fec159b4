package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IGetSignInModel;

/**
 * The user's sign-in state: days signed and today's status.
 */
public interface IGetSignInResult extends IBaseBusinessResult {
    IGetSignInModel getSignInModel();
}
