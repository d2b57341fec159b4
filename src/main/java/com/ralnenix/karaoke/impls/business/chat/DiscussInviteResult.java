/*
 * Holds the reply that carries discussion invite details, parsing base fields and then an invite
 * model built from the "data" object.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.DiscussInviteInfoMode;
import com.ralnenix.karaoke.interfaces.business.chat.IApplyUserListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IDiscussInviteInfoModel;

public class DiscussInviteResult extends BaseBusinessResult implements IApplyUserListResult{

    /**
     * Stays null unless the parsed JSON has a "data" key.
     */
    IDiscussInviteInfoModel inviteInfo;

    public IDiscussInviteInfoModel getInviteInfo() {
        return inviteInfo;
    }

    @Override
    public void parseJson(IJson json) {
        // Base parsing runs first whether or not "data" is present.
        super.parseJson(json);
        if (json.has("data")) {
            IJson data = json.getJson("data");
            // A new model is made on each parse, so parsing twice replaces rather than merges the
            // earlier invite info.
            inviteInfo = new DiscussInviteInfoMode();
            inviteInfo.parseJson(data);
        }
    }
}
