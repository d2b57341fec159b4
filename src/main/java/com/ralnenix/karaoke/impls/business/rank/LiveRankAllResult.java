/*
 * Holds a room ranking. parseJson lets the base class read the shared fields, then turns each
 * element of "list" into a RankListAllModle, keeping the response order. TopRankBusiness builds
 * this result for room-rank requests.
 */
package com.ralnenix.karaoke.impls.business.rank;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.RankListAllModle;
import com.ralnenix.karaoke.interfaces.business.rank.ILiveRankAllResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRankListAllModle;

import java.util.ArrayList;

/**
 * 练歌房排行结果
 */
public class LiveRankAllResult extends BaseBusinessResult implements ILiveRankAllResult {

      /**
       * Never null: it is empty when the response has no "list" key. getRankList returns this same
       * instance, not a copy.
       */
      ArrayList<IRankListAllModle> rankAllList = new ArrayList<>();

    @Override
    public ArrayList<IRankListAllModle> getRankList() {
        return rankAllList;
    }

    @Override
    public void parseJson(IJson data) {
        super.parseJson(data);
        // The array is looked up only when the key exists, so a reply without "list" yields an
        // empty result.
        if(data.has("list")) {
            IJson[] jsonObjects = data.getJsonArray("list");
            for(IJson listJson:jsonObjects) {
                IRankListAllModle rankAllModle = new RankListAllModle();
                rankAllModle.parseJson(listJson);
                rankAllList.add(rankAllModle);
            }
        }
    }
}
