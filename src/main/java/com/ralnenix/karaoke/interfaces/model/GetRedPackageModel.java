package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.impls.model.BaseModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * One row of a red packet's page: the packet itself (header row) or one claim of it, with who
 * claimed, how much and when.
 */
public class GetRedPackageModel extends BaseModel {
    public IRedPackageModel redPackage;
    public ICommunityUserModel user;
    public int price;
    public String time;
    public boolean isLuckiest;
    public boolean isMine;
    public boolean showPriceOnly;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        if (json.has("user")) {
            user = new CommunityUserModel();
            user.parseJson(json.getJson("user"));
        }
        price = json.getInt("price");
        time = json.getString("time");
    }
}
