/*
 * Search result shared by searchSingersAndSongs and searchSingerAndSong, exposing the matches as a
 * list of ISearchSingerAndSongModel.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ISearchSingerAndSongModel;

import java.util.ArrayList;

public interface IGetSearchSingerAndSongResult extends IBaseBusinessResult {
    public ArrayList<ISearchSingerAndSongModel> getResults();
}
