/*
 * Parses the group-search reply: ModelListResult reads the envelope and builds one
 * DiscussGroupModel per "list" entry, and getSearchedGroups hands that list on.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.DiscussGroupModel;
import com.ralnenix.karaoke.interfaces.business.chat.ISearchGroupResult;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

import java.util.ArrayList;

/**
 * The discussion groups found, in "list".
 */
public class SearchGroupResult extends ModelListResult<IDiscussGroupModel> implements ISearchGroupResult {

    public SearchGroupResult() {
        super(DiscussGroupModel.class);
    }

    @Override
    public ArrayList<IDiscussGroupModel> getSearchedGroups() {
        // Returns the inherited list itself, so changes a caller makes show in this result.
        return list;
    }
}
