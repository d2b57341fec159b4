/*
 * Result of IKMusicBusiness.getSongUrl, returning a list of ISongUrl even though that call takes a
 * single songId.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ISongUrl;

import java.util.ArrayList;

public interface IGetSongUrlResult extends IBaseBusinessResult {
    public ArrayList<ISongUrl> getSongUrls();
}
