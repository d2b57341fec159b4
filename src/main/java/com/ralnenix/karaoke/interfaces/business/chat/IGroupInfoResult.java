/*
 * Business result exposing one discussion group model, shared by the three group info lookups.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

public interface IGroupInfoResult extends IBaseBusinessResult{
    IDiscussGroupModel getDiscussGroup();
}
