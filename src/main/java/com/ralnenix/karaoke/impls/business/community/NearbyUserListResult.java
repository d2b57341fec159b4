package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityNearbyModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityUserNearbyListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityNearbyModel;

import java.util.ArrayList;

/**
 * The nearby users in "list".
 */
public class NearbyUserListResult extends BaseBusinessResult implements IGetCommunityUserNearbyListResult {

    private final ArrayList<ICommunityNearbyModel> nearbyUsers = new ArrayList<ICommunityNearbyModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityNearbyModel model = new CommunityNearbyModel();
            model.parseJson(item);
            nearbyUsers.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityNearbyModel> getNearbyUsers() {
        return nearbyUsers;
    }
}
