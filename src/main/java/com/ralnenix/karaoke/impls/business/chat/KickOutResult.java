/*
 * Reads the reply to removing a member from a group: the shared envelope through the base parse,
 * then the removed user's name from the top-level "name" key.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.chat.IKickOutResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Reply of removing a member from a group: the removed user's "name".
 */
public class KickOutResult extends BaseBusinessResult implements IKickOutResult {

    /**
     * Empty until parseJson runs and replaces it with the reply's "name".
     */
    private String kickedUserName = "";

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        kickedUserName = json.getString("name");
    }

    @Override
    public String getKickedUserName() {
        return kickedUserName;
    }
}
