package com.ralnenix.karaoke.impls.business.base;

import com.ralnenix.karaoke.interfaces.business.base.IBaseAddUserShield;

/**
 * Reply of shielding a user: the envelope only.
 */
public class AddUserShieldResult extends BaseBusinessResult implements IBaseAddUserShield {
}
