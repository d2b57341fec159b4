/*
 * Exposes a list of live member users; parseJson performs only the base parsing, so getList
 * returns the list created with the object and nothing here adds to it.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.LiveMemberUserModel;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

public class GetJudgeListResult extends BaseBusinessResult {

    ArrayList<LiveMemberUserModel> list = new ArrayList<LiveMemberUserModel>();

    public ArrayList<LiveMemberUserModel> getList() {
        return list;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);

    }
}
