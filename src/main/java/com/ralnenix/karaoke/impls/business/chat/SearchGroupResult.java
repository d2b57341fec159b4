package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.DiscussGroupModel;
import com.ralnenix.karaoke.interfaces.business.chat.ISearchGroupResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

import java.util.ArrayList;

/**
 * The discussion groups found, in "list".
 */
public class SearchGroupResult extends BaseBusinessResult implements ISearchGroupResult {

    private final ArrayList<IDiscussGroupModel> searchedGroups = new ArrayList<IDiscussGroupModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IDiscussGroupModel model = new DiscussGroupModel();
            model.parseJson(item);
            searchedGroups.add(model);
        }
    }

    @Override
    public ArrayList<IDiscussGroupModel> getSearchedGroups() {
        return searchedGroups;
    }
}
