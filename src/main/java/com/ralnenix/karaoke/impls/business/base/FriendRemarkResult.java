package com.ralnenix.karaoke.impls.business.base;

import com.ralnenix.karaoke.interfaces.business.base.IBaseFriendRemark;

/**
 * Reply of the friend-remark call: the envelope only.
 */
public class FriendRemarkResult extends BaseBusinessResult implements IBaseFriendRemark {
}
