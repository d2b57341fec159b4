/*
 * Turns one search reply into a single mixed row list for one screen. Every singer entry becomes a
 * row wrapping a category model, and after those every song entry becomes a row wrapping a song
 * model. Rows keep reply order within each kind. The type set on each row tells a reader which of
 * the two wrapped models to use.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CategoryModel;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.SearchSingerAndSongModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSearchSingerAndSongResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISearchSingerAndSongModel;

import java.util.ArrayList;

/**
 * Search hits: the singers in "singer", then the songs in "list".
 */
public class SearchSongCategoryResult extends BaseBusinessResult implements IGetSearchSingerAndSongResult {

    /**
     * Filled only by parseJson, which appends, so a second parse adds rows after the ones already
     * here.
     */
    private final ArrayList<ISearchSingerAndSongModel> results = new ArrayList<ISearchSingerAndSongModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // The model reads nothing from JSON: each row is set up from a singer (type 0) or a song
        // (type 1), singers first.
        for (IJson item : json.getJsonArray("singer")) {
            ICategoryModel singer = new CategoryModel();
            singer.parseJson(item);
            ISearchSingerAndSongModel model = new SearchSingerAndSongModel();
            model.setType(0);
            model.setCategoryModel(singer);
            results.add(model);
        }
        for (IJson item : json.getJsonArray("list")) {
            IMvLibSongModel song = new MvLibSongModel();
            song.parseJson(item);
            ISearchSingerAndSongModel model = new SearchSingerAndSongModel();
            model.setType(1);
            model.setMvLibSongModel(song);
            results.add(model);
        }
    }

    @Override
    public ArrayList<ISearchSingerAndSongModel> getResults() {
        // The list itself is returned, so callers see exactly the rows parseJson appended, in that
        // order.
        return results;
    }
}
