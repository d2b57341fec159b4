/*
 * Parses data.list into discussion-member models and stamps each one with the group id read from
 * the same data object.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.DiscussMemberModel;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupMemberListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

import java.util.ArrayList;

public class GroupMemberListResult extends BaseBusinessResult implements IGroupMemberListResult {
    /**
     * Stays 0 when data lacks disGroupId, and in that case every parsed member is given 0.
     */
    int disGroupId;
    ArrayList<IDiscussMemberModel> members = new ArrayList<>();

    @Override
    public ArrayList<IDiscussMemberModel> getMemberList() {
        return members;
    }

    @Override
    public void parseJson(IJson result) {
        super.parseJson(result);
        if (result.has("data")) {
            IJson data = result.getJson("data");
            // Read before the loop so that the id is set on each member before that member parses
            // its own JSON.
            if (data.has("disGroupId")) {
                disGroupId = data.getInt("disGroupId");
            }
            if (data.has("list")) {
                IJson[] list = data.getJsonArray("list");
                // Members are appended, so a second parseJson call adds to the list instead of
                // replacing it.
                for (IJson json : list) {
                    IDiscussMemberModel member = new DiscussMemberModel();
                    member.setDiscussGroupId(disGroupId);
                    member.parseJson(json);
                    members.add(member);
                }
            }
        }
    }
}
