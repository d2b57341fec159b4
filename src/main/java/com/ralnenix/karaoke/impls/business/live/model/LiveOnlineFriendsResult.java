/*
 * Reads an online-friends response: two integer fields, result and type, plus a "list" array whose
 * elements become friend models made by the shared model factory. Callers read all three through
 * the getters after parseJson has run.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveOnlineFriendsResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;

import java.util.ArrayList;

public class LiveOnlineFriendsResult extends BaseBusinessResult implements ILiveOnlineFriendsResult {
    ArrayList<ILiveOnlineFriendsModel> list = new ArrayList<ILiveOnlineFriendsModel>();
    /**
     * Both ints stay 0 until parseJson reads them from the top-level object, not from a nested
     * data object.
     */
    int result;
    int type;


    public ArrayList<ILiveOnlineFriendsModel> getList() {
        return list;
    }

    @Override
    public int getResult() {
        return result;
    }

    public int getType() {
        return type;
    }


    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        result = json.getInt("result");
        type = json.getInt("type");
        IJson[] jsonArray = json.getJsonArray("list");

        for (IJson j : jsonArray) {
            ILiveOnlineFriendsModel model = ModelFactory.getInstance().createLiveOnlineFriendsModel();
            model.parseJson(j);
            list.add(model);
        }
    }
}
