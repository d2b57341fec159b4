package com.ralnenix.karaoke.impls.business.base;

import com.ralnenix.karaoke.interfaces.business.base.IBaseFriendResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Whether two users are friends, "friendState": 0 none, 1 friends, 2 invited, 3 invited by the other.
 */
public class IsLookFriendResult extends BaseBusinessResult implements IBaseFriendResult {

    private int friendState;

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        friendState = json.getInt("friendState");
    }

    @Override
    public int getFriendState() {
        return friendState;
    }
}
