/*
 * Parses a nearby-user list: after the base fields, each "list" element becomes a
 * CommunityUserNearbyModel appended in response order. RankBusiness builds it when its list type
 * is nearbyuser.
 */
package com.ralnenix.karaoke.impls.business.rank;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserNearbyModel;
import com.ralnenix.karaoke.interfaces.business.rank.IGetNearbyUserResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserNearbyModel;

import java.util.ArrayList;

public class NearbyUserResult extends BaseBusinessResult implements IGetNearbyUserResult {
    /**
     * Starts empty and stays empty when the response carries no "list" array.
     */
    private ArrayList<ICommunityUserNearbyModel> nearbyUsers=new ArrayList<ICommunityUserNearbyModel>();;


    @Override
    public void parseJson(IJson data) {
        super.parseJson(data);
        IJson[] jsonArray = data.getJsonArray("list");
        if(jsonArray == null) {
            return;
        }

        for(IJson listJson : jsonArray) {
            ICommunityUserNearbyModel model = new CommunityUserNearbyModel();
            model.parseJson(listJson);

            nearbyUsers.add(model);
        }

    }


}
