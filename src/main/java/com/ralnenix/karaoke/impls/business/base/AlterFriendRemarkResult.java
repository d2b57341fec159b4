package com.ralnenix.karaoke.impls.business.base;

import com.ralnenix.karaoke.interfaces.business.base.IBaseAlterFriendRemark;

/**
 * Reply of changing a friend's remark: the envelope only.
 */
public class AlterFriendRemarkResult extends BaseBusinessResult implements IBaseAlterFriendRemark {
}
