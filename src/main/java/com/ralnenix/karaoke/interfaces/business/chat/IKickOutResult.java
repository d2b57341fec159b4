/*
 * Business result that adds the kicked member's name as a string.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IKickOutResult extends IBaseBusinessResult {
    String getKickedUserName();
}
