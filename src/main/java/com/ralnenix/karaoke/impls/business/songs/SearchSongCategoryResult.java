package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.SearchSingerAndSongModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSearchSingerAndSongResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISearchSingerAndSongModel;

import java.util.ArrayList;

/**
 * Search hits, singers and songs, in "list".
 */
public class SearchSongCategoryResult extends BaseBusinessResult implements IGetSearchSingerAndSongResult {

    private final ArrayList<ISearchSingerAndSongModel> results = new ArrayList<ISearchSingerAndSongModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ISearchSingerAndSongModel model = new SearchSingerAndSongModel();
            model.parseJson(item);
            results.add(model);
        }
    }

    @Override
    public ArrayList<ISearchSingerAndSongModel> getResults() {
        return results;
    }
}
