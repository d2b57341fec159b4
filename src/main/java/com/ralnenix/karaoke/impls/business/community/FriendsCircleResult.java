/*
 * Holds a parsed friend-circle reply. The constructor gives ModelListResult the FriendCircleModel
 * class for its entries. parseJson runs the superclass parse before it reads the summary string,
 * so both getters reflect a reply only after parseJson has run.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.FriendCircleModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetFriendsCircleResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFriendsCircleModel;

import java.util.ArrayList;

/**
 * The friend-circle entries in "list", and the circle's "summary" (its cover address).
 */
public class FriendsCircleResult extends ModelListResult<IFriendsCircleModel> implements IGetFriendsCircleResult {

    /**
     * Starts as an empty string, so getCircleSummary returns a non-null value before any reply is
     * parsed.
     */
    private String circleSummary = "";

    public FriendsCircleResult() {
        super(FriendCircleModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        // The superclass parse runs first, so the envelope and the entry list are set before the
        // summary is read.
        super.parseJson(json);
        circleSummary = json.getString("summary");
    }

    @Override
    public ArrayList<IFriendsCircleModel> getCircles() {
        return list;
    }

    @Override
    public String getCircleSummary() {
        return circleSummary;
    }
}
