/*
 * Business result exposing matching discussion groups as an ArrayList, delivered by searchGroups
 * for the requested page.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

import java.util.ArrayList;

public interface ISearchGroupResult extends IBaseBusinessResult {
    ArrayList<IDiscussGroupModel> getSearchedGroups();
    
}
