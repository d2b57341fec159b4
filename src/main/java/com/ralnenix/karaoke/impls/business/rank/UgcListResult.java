/*
 * Parses a song (ugc) ranking: after the base fields, each "list" element becomes a community ugc
 * model created through ModelFactory and kept in response order; getUgcList exposes the list.
 */
package com.ralnenix.karaoke.impls.business.rank;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.rank.IRankGetUgcListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * 歌曲排行榜结果
 *
 */
public class UgcListResult extends BaseBusinessResult implements
        IRankGetUgcListResult {

    /**
     * Null until parseJson runs, so getUgcList returns null on an unparsed result.
     */
    ArrayList<ICommunityUgcModel> ugcList;

    @Override
    public ArrayList<ICommunityUgcModel> getUgcList() {
        return ugcList;
    }

    @Override
    public void parseJson(IJson data) {
        super.parseJson(data);

        IJson[] jsonObjects = data.getJsonArray("list");
        // A fresh list on each parse, so a second parse replaces the earlier entries instead of
        // appending.
        ugcList = new ArrayList<ICommunityUgcModel>();

        for (IJson json : jsonObjects) {
            ICommunityUgcModel ugc = ModelFactory.getInstance().createCommunityUgcModel();
            ugc.parseJson(json);
            ugcList.add(ugc);
        }
    }
}
