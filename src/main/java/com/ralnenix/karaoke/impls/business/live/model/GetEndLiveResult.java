/*
 * Holds the end-of-live summary: the user and room JSON objects plus type, song count, time
 * string, coin and diamont values. Each is copied only when its key is present, so absent keys
 * keep their earlier or default value.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.live.IGetEndLiveResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class GetEndLiveResult extends BaseBusinessResult implements IGetEndLiveResult {

    private IJson user;
    private IJson room;
    private int type;
    private int singNum;
    private String time;
    private int coin;
    private int diamont;

    /**
     * Returns the stored user JSON cast to RequestParams; the cast needs that object to be a
     * RequestParams, and it returns null while user is unset.
     */
    @Override
    public RequestParams getUserInfo() {
        return (RequestParams) user;
    }

    @Override
    public RequestParams getRoomInfo() {
        // The same cast rule as getUserInfo applies to the room object.
        return (RequestParams) room;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public int getSingNum() {
        return this.singNum;
    }

    @Override
    public String getLiveTime() {
        return this.time;
    }

    @Override
    public int getCoinNum() {
        return this.coin;
    }

    @Override
    public int getDiamondNum() {
        return this.diamont;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // With null json every field keeps its prior value.
        if (json != null) {

            if (json.has("user")) {
                this.user = json.getJson("user");
            }
            if (json.has("room")) {
                this.room = json.getJson("room");
            }
            if (json.has("type")) {
                this.type = json.getInt("type");
            }
            if (json.has("singNum")) {
                this.singNum = json.getInt("singNum");
            }
            if (json.has("time")) {
                // time is kept as the raw string from the reply, not converted to a number.
                this.time = json.getString("time");
            }
            if (json.has("coin")) {
                this.coin = json.getInt("coin");
            }
            if (json.has("diamont")) {
                this.diamont = json.getInt("diamont");
            }
        }
    }
}
