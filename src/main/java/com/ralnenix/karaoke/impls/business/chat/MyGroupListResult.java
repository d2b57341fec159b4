/*
 * Parses the my-groups reply into two model lists. The inherited ModelListResult parse reads the
 * envelope and turns each "list" entry into a new DiscussGroupModel, then this class turns each
 * "familyList" entry into a new FamilyAllInfoModel; the two getters hand those lists on.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.DiscussGroupModel;
import com.ralnenix.karaoke.impls.model.FamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.business.chat.IMyGroupListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;

import java.util.ArrayList;

/**
 * The user's discussion groups in "list" and families in "familyList".
 */
public class MyGroupListResult extends ModelListResult<IDiscussGroupModel> implements IMyGroupListResult {

    private final ArrayList<IFamilyAllInfoModel> familyList = new ArrayList<IFamilyAllInfoModel>();

    public MyGroupListResult() {
        super(DiscussGroupModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // Runs after super.parseJson so the envelope and the group list are read first; entries
        // are appended, as nothing clears familyList between parses.
        parseList(json.getJsonArray("familyList"), FamilyAllInfoModel.class, familyList);
    }

    @Override
    public ArrayList<IDiscussGroupModel> getGroupList() {
        return list;
    }

    @Override
    public ArrayList<IFamilyAllInfoModel> getFamilyList() {
        return familyList;
    }
}
