/*
 * Wraps a nearby-user reply. The constructor gives ModelListResult CommunityNearbyModel, not the
 * CommunityUserModel that the other user lists use.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityNearbyModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityUserNearbyListResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityNearbyModel;

import java.util.ArrayList;

/**
 * The nearby users in "list".
 */
public class NearbyUserListResult extends ModelListResult<ICommunityNearbyModel> implements IGetCommunityUserNearbyListResult {

    public NearbyUserListResult() {
        super(CommunityNearbyModel.class);
    }

    @Override
    public ArrayList<ICommunityNearbyModel> getNearbyUsers() {
        return list;
    }
}
