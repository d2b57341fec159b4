/*
 * Parses the pending-members reply: the inherited parse reads the envelope and builds one
 * FamilyAuditingMembersModel per "list" entry, which getMembers returns.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.FamilyAuditingMembersModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyAuditingMembersListResult;
import com.ralnenix.karaoke.interfaces.model.IFamilyAuditingMembersModel;

import java.util.ArrayList;

/**
 * The members waiting to join the family, in "list".
 */
public class FamilyAuditingMembersListResult extends ModelListResult<IFamilyAuditingMembersModel> implements IGetFamilyAuditingMembersListResult {

    public FamilyAuditingMembersListResult() {
        super(FamilyAuditingMembersModel.class);
    }

    @Override
    public ArrayList<IFamilyAuditingMembersModel> getMembers() {
        // The inherited list itself; it gains entries on each parse and is never cleared here.
        return list;
    }
}
