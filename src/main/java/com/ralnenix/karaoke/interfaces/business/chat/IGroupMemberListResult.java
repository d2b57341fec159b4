/*
 * Business result exposing members as an ArrayList of IDiscussMemberModel, delivered by the member
 * list and paged member requests.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

import java.util.ArrayList;

public interface IGroupMemberListResult extends IBaseBusinessResult {
    ArrayList<IDiscussMemberModel> getMemberList();
}
