/*
 * Reads the count field of the reply after the base parsing and exposes it as the number of
 * friends; num stays 0 until parseJson runs.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.live.IGetAppointFriendsResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class GetAppointFriendsResult extends BaseBusinessResult implements IGetAppointFriendsResult {

    private int num;

    @Override
    public int getFriendsNum() {
        return num;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        this.num = json.getInt("count");
    }
}
