package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.FriendCircleModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetFriendsCircleResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFriendsCircleModel;

import java.util.ArrayList;

/**
 * The friend-circle entries in "list", and the circle's "summary" (its cover address).
 */
public class FriendsCircleResult extends BaseBusinessResult implements IGetFriendsCircleResult {

    private final ArrayList<IFriendsCircleModel> circles = new ArrayList<IFriendsCircleModel>();
    private String circleSummary = "";

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        circleSummary = json.getString("summary");
        for (IJson item : json.getJsonArray("list")) {
            IFriendsCircleModel model = new FriendCircleModel();
            model.parseJson(item);
            circles.add(model);
        }
    }

    @Override
    public ArrayList<IFriendsCircleModel> getCircles() {
        return circles;
    }

    @Override
    public String getCircleSummary() {
        return circleSummary;
    }
}
