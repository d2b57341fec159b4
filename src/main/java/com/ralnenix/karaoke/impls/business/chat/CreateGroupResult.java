/*
 * Holds the reply to a group-creation request, with the base fields parsed first and the group
 * model filled from the "data" object.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.DiscussGroupModel;
import com.ralnenix.karaoke.interfaces.business.chat.ICreateGroupResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

public class CreateGroupResult extends BaseBusinessResult implements ICreateGroupResult {
    /**
     * Created eagerly, so getDiscussGroup never returns null; without "data" it stays an unfilled
     * model.
     */
    IDiscussGroupModel discussGroup = new DiscussGroupModel();

    @Override
    public IDiscussGroupModel getDiscussGroup() {
        return discussGroup;
    }

    @Override
    public void parseJson(IJson json) {
        // Base fields are parsed before the nested object, even when "data" is missing.
        super.parseJson(json);
        if (json.has("data")) {
            IJson data = json.getJson("data");
            discussGroup.parseJson(data);
        }
    }
}
