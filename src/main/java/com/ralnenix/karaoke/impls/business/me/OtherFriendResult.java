/*
 * Parses a friend-list reply. After the base fields it reads an integer result, then turns each
 * element of an optional list array into an OtherFriendModel, which getFriendList returns.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.OtherFriendModel;
import com.ralnenix.karaoke.interfaces.business.me.IOtherFriendResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IOtherFriendModel;

import java.util.ArrayList;

public class OtherFriendResult extends BaseBusinessResult implements IOtherFriendResult {
    /**
     * Starts empty, so callers get an empty list rather than null when the reply has no list.
     */
    private ArrayList<IOtherFriendModel> friendList = new ArrayList<IOtherFriendModel>();
    private int result;

    @Override
    public ArrayList<IOtherFriendModel> getFriendList() {
        return friendList;
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        result = json.getInt("result");
        // Without a list key the loop is skipped and friendList stays empty. Otherwise each
        // element is parsed into its own model, in array order.
        if (json.has("list")) {
            IJson array[] = json.getJsonArray("list");
            for (IJson jsonModel : array) {
                IOtherFriendModel model = new OtherFriendModel();
                model.parseJson(jsonModel);
                friendList.add(model);
            }
        }
    }

}
