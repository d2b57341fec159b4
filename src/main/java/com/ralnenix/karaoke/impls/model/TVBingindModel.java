package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ITVBingindModel;

/**
 * A TV bound to the account: the TV's user id and its device UUID.
 */
public class TVBingindModel extends BaseModel implements ITVBingindModel {
    private int tvUserid;
    private String uuid;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        tvUserid = json.getInt("tvUserid");
        uuid = json.getString("uuid");
    }

    @Override
    public int getTvUserid() {
        return tvUserid;
    }

    @Override
    public String getUUid() {
        return uuid;
    }
}
