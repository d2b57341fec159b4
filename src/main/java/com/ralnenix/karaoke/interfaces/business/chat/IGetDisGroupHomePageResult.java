/*
 * Business result that also exposes a group home page model through getGroupHomePage.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IGroupHomePageModel;

public interface IGetDisGroupHomePageResult extends IBaseBusinessResult {
    IGroupHomePageModel getGroupHomePage();
}
