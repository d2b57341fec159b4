/*
 * Builds a user's home page from one reply in three steps. The superclass fills the works list,
 * the page model reads the same reply, and parseList fills a second works list. The page model and
 * the liked list are created once and filled in place.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.UserHomePageModel;
import com.ralnenix.karaoke.impls.model.WorksListModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserHomePageResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUserHomePageModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

import java.util.ArrayList;

/**
 * A user's home page: the page information read from the reply itself, the works in "list" and
 * the liked works in "likeList".
 */
public class UserHomePageResult extends ModelListResult<IWorksListModel> implements IGetUserHomePageResult {

    /**
     * Parsed from the whole reply object, not from a nested one, so it reads keys at the same
     * level as the envelope.
     */
    private final IUserHomePageModel pageInfo = new UserHomePageModel();
    /**
     * Final and created once, so getLikedWorks always returns this same list object.
     */
    private final ArrayList<IWorksListModel> likedWorks = new ArrayList<IWorksListModel>();

    public UserHomePageResult() {
        super(WorksListModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        // The inherited list is filled first. The page info and the liked works follow, each
        // parsed from the same object.
        super.parseJson(json);
        pageInfo.parseJson(json);
        // Uses WorksListModel, the same entry class as the main list, so the two lists hold
        // entries of the same type.
        parseList(json.getJsonArray("likeList"), WorksListModel.class, likedWorks);
    }

    @Override
    public IUserHomePageModel getPageInfo() {
        return pageInfo;
    }

    @Override
    public ArrayList<IWorksListModel> getWorks() {
        return list;
    }

    @Override
    public ArrayList<IWorksListModel> getLikedWorks() {
        return likedWorks;
    }
}
