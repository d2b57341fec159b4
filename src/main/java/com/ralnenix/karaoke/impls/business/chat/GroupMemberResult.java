/*
 * Parses the data object of a response into a single member model.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.DiscussMemberModel;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupMemberResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

public class GroupMemberResult extends BaseBusinessResult implements IGroupMemberResult {
    /**
     * Null until parseJson sees a data key; a response without data leaves it null.
     */
    IDiscussMemberModel member;

    @Override
    public void parseJson(IJson result) {
        super.parseJson(result);
        if (result.has("data")) {
            member = new DiscussMemberModel();
            member.parseJson(result.getJson("data"));
        }
    }
}
