/*
 * Parses the family-members reply: the inherited parse reads the envelope and builds one
 * FamilyMemberModel per "list" entry, which getFamilyMembers returns.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.FamilyMemberModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyMembersListResult;
import com.ralnenix.karaoke.interfaces.model.IFamilyMemberModel;

import java.util.ArrayList;

/**
 * The family members in "list".
 */
public class FamilyMembersListResult extends ModelListResult<IFamilyMemberModel> implements IGetFamilyMembersListResult {

    public FamilyMembersListResult() {
        super(FamilyMemberModel.class);
    }

    @Override
    public ArrayList<IFamilyMemberModel> getFamilyMembers() {
        // Returns the inherited list itself; it stays empty until parseJson runs.
        return list;
    }
}
