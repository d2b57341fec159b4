/*
 * Exposes the songs a search found, held in the inherited ModelListResult list, as song models
 * through the search-song interface.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSearchSongResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * The songs found, in "list".
 */
public class SearchSongZbResult extends ModelListResult<IMvLibSongModel> implements IGetSearchSongResult {

    public SearchSongZbResult() {
        super(MvLibSongModel.class);
    }

    @Override
    public ArrayList<IMvLibSongModel> getSongs() {
        // Hands out the inherited list itself, not a copy.
        return list;
    }
}
