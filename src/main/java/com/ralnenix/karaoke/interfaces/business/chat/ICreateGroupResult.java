/*
 * Business result that also exposes a discussion group model through getDiscussGroup.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

public interface ICreateGroupResult extends IBaseBusinessResult {
    IDiscussGroupModel getDiscussGroup();
}
