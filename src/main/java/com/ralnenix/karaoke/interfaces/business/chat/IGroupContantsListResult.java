/*
 * Business result that exposes contacts as an ArrayList of ICommunityUserModel; it is the result
 * type of getGroupContacts.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public interface IGroupContantsListResult extends IBaseBusinessResult {
    ArrayList<ICommunityUserModel> getContactsList();
}
