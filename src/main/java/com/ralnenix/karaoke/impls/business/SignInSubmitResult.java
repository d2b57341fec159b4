package com.ralnenix.karaoke.impls.business;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.ISignInResult;

/**
 * Reply of signing in for the day: the envelope only.
 */
public class SignInSubmitResult extends BaseBusinessResult implements ISignInResult {
}
