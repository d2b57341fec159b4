package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetFindAttentionResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * The users found to follow, in "list".
 */
public class FindAttentionResult extends BaseBusinessResult implements IGetFindAttentionResult {

    private final ArrayList<ICommunityUserModel> findUsers = new ArrayList<ICommunityUserModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityUserModel model = new CommunityUserModel();
            model.parseJson(item);
            findUsers.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityUserModel> getFindUsers() {
        return findUsers;
    }
}
