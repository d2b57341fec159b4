/*
 * Result of IKMusicBusiness.searchSongs, holding the matching songs as a list of IMvLibSongModel
 * entries.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IGetSearchSongResult extends IBaseBusinessResult {
    public ArrayList<IMvLibSongModel> getSongs();
}
