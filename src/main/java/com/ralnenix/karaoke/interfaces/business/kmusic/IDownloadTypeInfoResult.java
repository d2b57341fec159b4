/*
 * Result of IKMusicBusiness.getDownloadTypeInfo, holding the returned songs as a list of
 * IMvLibSongModel entries.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IDownloadTypeInfoResult extends IBaseBusinessResult {
    public ArrayList<IMvLibSongModel> getSongs();

}
