/*
 * Reads the isShield flag from the data object of a response.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupNoDisturbResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class GroupNoDisturbResult extends BaseBusinessResult implements IGroupNoDisturbResult {
    /**
     * Defaults to 1 and keeps that value when data or isShield is absent.
     */
    private int shieldFlag = 1;
    @Override
    public void parseJson(IJson result) {
        super.parseJson(result);
        if (result.has("data")) {
            IJson data = result.getJson("data");
            if (data.has("isShield")) {
                shieldFlag = data.getInt("isShield");
            }
        }
    }
}
