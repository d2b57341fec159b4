package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.FamilyAuditingMembersModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyAuditingMembersListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFamilyAuditingMembersModel;

import java.util.ArrayList;

/**
 * The members waiting to join the family, in "list".
 */
public class FamilyAuditingMembersListResult extends BaseBusinessResult implements IGetFamilyAuditingMembersListResult {

    private final ArrayList<IFamilyAuditingMembersModel> members = new ArrayList<IFamilyAuditingMembersModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IFamilyAuditingMembersModel model = new FamilyAuditingMembersModel();
            model.parseJson(item);
            members.add(model);
        }
    }

    @Override
    public ArrayList<IFamilyAuditingMembersModel> getMembers() {
        return members;
    }
}
