/*
 * Chorus result shared by getChorusSongs, getChorusSongsByType and searchChorusSongs, holding two
 * separate lists: songs as IMvLibSongModel and chorus works as ICommunityUgcModel.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IGetChorusSongsListResult extends IBaseBusinessResult {
    public ArrayList<IMvLibSongModel> getSongs();

    public ArrayList<ICommunityUgcModel> getChorusWorks();
}
