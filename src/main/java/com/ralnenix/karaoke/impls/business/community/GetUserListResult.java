package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * The users in "list".
 */
public class GetUserListResult extends BaseBusinessResult implements IGetUserListResult {

    private final ArrayList<ICommunityUserModel> users = new ArrayList<ICommunityUserModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityUserModel model = new CommunityUserModel();
            model.parseJson(item);
            users.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityUserModel> getUsers() {
        return users;
    }
}
