/*
 * Parses the data object of a response into one discussion-group model.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.DiscussGroupModel;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

public class GroupInfoResult extends BaseBusinessResult implements IGroupInfoResult {
    /**
     * Created up front so getDiscussGroup never returns null. Without a data key it stays a
     * freshly constructed model.
     */
    IDiscussGroupModel group = new DiscussGroupModel();
    @Override
    public IDiscussGroupModel getDiscussGroup() {
        return group;
    }

    @Override
    public void parseJson(IJson result) {
        super.parseJson(result);
        if (result.has("data")) {
            IJson data = result.getJson("data");
            group.parseJson(data);
        }
    }
}
