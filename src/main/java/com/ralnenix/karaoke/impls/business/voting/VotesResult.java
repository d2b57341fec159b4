/*
 * Adds a vote count, read from the reply's "info" object, to the base result fields; votes stays 0
 * when "info" or its "votes" key is absent.
 */
package com.ralnenix.karaoke.impls.business.voting;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.toupiao.ITouPiaoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class VotesResult extends BaseBusinessResult implements ITouPiaoResult {
    int votes;

    @Override
    public int getVotes() {
        return votes;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        if (json.has("info")) {
            IJson info = json.getJson("info");
            if (info.has("votes")) {
                votes = info.getInt("votes");
            }
        }
    }
}
