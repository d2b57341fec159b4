/*
 * Parses a top-level "list" array from a search response into UserInfoModel objects, which
 * getSearchList returns.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.live.ISearchAttentionFriendsResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

public class SearchAttentionFriendsResult extends BaseBusinessResult implements ISearchAttentionFriendsResult {
    ArrayList<UserInfoModel> models = new ArrayList<UserInfoModel>();

    @Override
    public ArrayList<UserInfoModel> getSearchList() {
        return models;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson[] ditem = json.getJsonArray("list");

        // Without a list the result keeps its initial empty list, never null. With one, models are
        // appended after base parsing, so repeated parseJson calls accumulate results.
        if (ditem == null) {
            return;
        }

        for (IJson j : ditem) {
            UserInfoModel model = new UserInfoModel();
            model.parseJson(j);
            models.add(model);
        }
    }
}
