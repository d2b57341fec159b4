/*
 * Result of IKMusicBusiness.getSongPlayUrl, carrying one play URL as a String.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface ISongGetPlayUrlResult extends IBaseBusinessResult {
    public String getPlayUrl();
}
