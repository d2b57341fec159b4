/*
 * Result of IKMusicBusiness.getDownloadChorus, listing chorus works as ICommunityUgcModel without
 * the song list that IGetChorusSongsListResult also carries.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

public interface IGetDownloadChorusListResult extends IBaseBusinessResult {
    public ArrayList<ICommunityUgcModel> getChorusWorks();
}
