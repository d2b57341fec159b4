/*
 * Holds one row of a community ranking in one of two shapes chosen by parseJson. An object with a
 * chorusSong key becomes a WorksListModel; any other object gives a numeric value and a
 * UserInfoModel. Both sub-models read the whole object, not a nested key.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityRankingModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

public class CommunityRankingModel extends BaseModel implements ICommunityRankingModel {

    int value;
    IUserInfoModel userInfoModel;
    IWorksListModel worksListModel;

    @Override
    public IUserInfoModel getUserInfo() {
        return userInfoModel;
    }

    @Override
    public int getValue() {
        return value;
    }

    public IWorksListModel getWorksList() {
        return worksListModel;
    }

    @Override
    public void parseJson(IJson json) {
        // A single parse sets only one of worksListModel and userInfoModel, leaving the other
        // null; in the chorus branch value also stays 0.
        if (json.has("chorusSong")) {
            worksListModel = new WorksListModel();
            worksListModel.parseJson(json);
        } else {
            value = json.getInt("value");
            userInfoModel = new UserInfoModel();
            userInfoModel.parseJson(json);
        }
    }
}
