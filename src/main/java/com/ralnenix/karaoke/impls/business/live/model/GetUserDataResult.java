/*
 * Reads a user's room data from the reply: the userinfo object, a position string and four integer
 * flags (status, management, prohibitionType, isBlack), each exposed by its own getter.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.live.IGetUserDataResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class GetUserDataResult extends BaseBusinessResult implements IGetUserDataResult {

    private RequestParams userinfo;
    private String position;
    private int status;
    private int management;
    private int prohibitionType;
    private int isBlack;

    @Override
    public RequestParams getUserInfo() {
        return this.userinfo;
    }

    @Override
    public String getPosition() {
        return this.position;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getManagement() {
        return management;
    }

    @Override
    public int getProhibitionType() {
        return prohibitionType;
    }

    @Override
    public int getIsBlack() {
        return isBlack;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // The userinfo object is cast to RequestParams, so the parser must have produced that
        // class; no key is checked with has first, so the stored values are whatever IJson returns
        // for each key.
        this.userinfo = (RequestParams) json.getJson("userinfo");
        this.position = json.getString("position");
        this.status = json.getInt("status");
        this.management = json.getInt("management");
        this.prohibitionType = json.getInt("prohibitionType");
        this.isBlack = json.getInt("isBlack");
    }
}
