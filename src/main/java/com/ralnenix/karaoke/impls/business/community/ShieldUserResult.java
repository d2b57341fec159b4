package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetShieldUserResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * The shielded users in "list".
 */
public class ShieldUserResult extends BaseBusinessResult implements IGetShieldUserResult {

    private final ArrayList<ICommunityUserModel> shieldedUsers = new ArrayList<ICommunityUserModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityUserModel model = new CommunityUserModel();
            model.parseJson(item);
            shieldedUsers.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityUserModel> getShieldedUsers() {
        return shieldedUsers;
    }
}
