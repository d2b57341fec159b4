/*
 * Result type that getFamilyMembersList delivers, returning the members as IFamilyMemberModel
 * items through getFamilyMembers.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IFamilyMemberModel;

import java.util.ArrayList;

public interface IGetFamilyMembersListResult  extends IBaseBusinessResult{

    ArrayList<IFamilyMemberModel> getFamilyMembers();

}
