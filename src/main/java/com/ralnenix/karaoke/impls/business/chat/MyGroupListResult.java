package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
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
public class MyGroupListResult extends BaseBusinessResult implements IMyGroupListResult {

    private final ArrayList<IDiscussGroupModel> groupList = new ArrayList<IDiscussGroupModel>();
    private final ArrayList<IFamilyAllInfoModel> familyList = new ArrayList<IFamilyAllInfoModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IDiscussGroupModel model = new DiscussGroupModel();
            model.parseJson(item);
            groupList.add(model);
        }
        for (IJson item : json.getJsonArray("familyList")) {
            IFamilyAllInfoModel model = new FamilyAllInfoModel();
            model.parseJson(item);
            familyList.add(model);
        }
    }

    @Override
    public ArrayList<IDiscussGroupModel> getGroupList() {
        return groupList;
    }

    @Override
    public ArrayList<IFamilyAllInfoModel> getFamilyList() {
        return familyList;
    }
}
