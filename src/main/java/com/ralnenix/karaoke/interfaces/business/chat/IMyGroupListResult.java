/*
 * Business result that carries two separate lists, discussion groups and family info models, so a
 * single paged getMyGroupList request returns both kinds.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;

import java.util.ArrayList;

public interface IMyGroupListResult extends IBaseBusinessResult  {
    ArrayList<IDiscussGroupModel> getGroupList();
    ArrayList<IFamilyAllInfoModel> getFamilyList();
}
