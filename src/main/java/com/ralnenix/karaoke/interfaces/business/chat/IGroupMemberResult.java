/*
 * Marker result type that adds nothing to the common business result.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGroupMemberResult extends IBaseBusinessResult {
}
