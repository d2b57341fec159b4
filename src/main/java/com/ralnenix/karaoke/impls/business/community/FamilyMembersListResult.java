package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.FamilyMemberModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyMembersListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFamilyMemberModel;

import java.util.ArrayList;

/**
 * The family members in "list".
 */
public class FamilyMembersListResult extends BaseBusinessResult implements IGetFamilyMembersListResult {

    private final ArrayList<IFamilyMemberModel> familyMembers = new ArrayList<IFamilyMemberModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IFamilyMemberModel model = new FamilyMemberModel();
            model.parseJson(item);
            familyMembers.add(model);
        }
    }

    @Override
    public ArrayList<IFamilyMemberModel> getFamilyMembers() {
        return familyMembers;
    }
}
