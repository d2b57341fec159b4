/*
 * Parses a room member response into two separate lists, one from data.mangerList and one from
 * data.viewerList, each element becoming a LiveUserModel. The two arrays are handled
 * independently, so either list can be filled while the other is absent.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.LiveUserModel;
import com.ralnenix.karaoke.interfaces.business.live.ILiveRoomMemberListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

import java.util.ArrayList;

public class LiveRoomMemberListResult extends BaseBusinessResult implements ILiveRoomMemberListResult {

    /**
     * Both lists stay null until parseJson finds the matching key; a present but empty array gives
     * an empty list instead.
     */
    ArrayList<ILiveUserModel> mangerList;
    ArrayList<ILiveUserModel> viewerList;

    public ArrayList<ILiveUserModel> getMangerList() {
        return mangerList;
    }

    public ArrayList<ILiveUserModel> getViewerList() {
        return viewerList;
    }

    @Override
    public void parseJson(IJson json) {
        // json must be non-null, since has is called on it right after the base parsing.
        super.parseJson(json);
        if (json.has("data")) {
            IJson jsondata = json.getJson("data");
            if (jsondata != null) {

                if (jsondata.has("mangerList")) {
                    // A new list replaces any earlier one, so a second parseJson drops previous
                    // managers rather than appending to them.
                    mangerList = new ArrayList<ILiveUserModel>();
                    for (IJson item : jsondata.getJsonArray("mangerList")) {

                        ILiveUserModel model = new LiveUserModel();
                        model.parseJson(item);

                        mangerList.add(model);
                    }
                }
                if (jsondata.has("viewerList")) {
                    viewerList = new ArrayList<ILiveUserModel>();
                    IJson ditem[] = jsondata.getJsonArray("viewerList");
                    for (IJson item : ditem) {
                        ILiveUserModel model = new LiveUserModel();
                        model.parseJson(item);

                        viewerList.add(model);
                    }
                }
            }
        }
    }
}
