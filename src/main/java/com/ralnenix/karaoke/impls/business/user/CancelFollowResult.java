/*
 * Cancel-follow response type; all parsing is inherited from BaseBusinessResult unchanged.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserCancelFollowResult;

public class CancelFollowResult extends BaseBusinessResult implements IUserCancelFollowResult {

}
