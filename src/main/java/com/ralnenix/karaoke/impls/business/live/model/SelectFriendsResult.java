/*
 * Parses the top-level "list" array of a friends response into UserInfoModel objects, which
 * getFriendsList exposes.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.live.ISelectFriendsResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

public class SelectFriendsResult extends BaseBusinessResult implements ISelectFriendsResult {

    ArrayList<UserInfoModel> models = new ArrayList<UserInfoModel>();

    @Override
    public ArrayList<UserInfoModel> getFriendsList() {
        return models;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);

        IJson[] ditem = json.getJsonArray("list");

        // An absent array leaves the list empty rather than null. Present arrays are appended
        // without clearing, so a reused instance keeps earlier friends.
        if (ditem == null) {
            return;
        }

        for (IJson j : ditem) {
            UserInfoModel model = new UserInfoModel();
            model.parseJson(j);
            models.add(model);
        }

    }

}
