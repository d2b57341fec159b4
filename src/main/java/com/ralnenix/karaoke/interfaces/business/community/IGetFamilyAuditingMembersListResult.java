/*
 * Result type that getFamilyAuditingMembersList delivers. It adds the members as
 * IFamilyAuditingMembersModel items to the base result.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IFamilyAuditingMembersModel;

import java.util.ArrayList;

public interface IGetFamilyAuditingMembersListResult extends IBaseBusinessResult{

    ArrayList<IFamilyAuditingMembersModel> getMembers();
}
