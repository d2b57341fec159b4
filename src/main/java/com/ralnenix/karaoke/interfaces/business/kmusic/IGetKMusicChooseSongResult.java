/*
 * Result of IKMusicBusiness.getKMusicChooseSong, pairing a title with a list of
 * IChooseSongSimpleModel entries.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;

import java.util.ArrayList;

public interface IGetKMusicChooseSongResult extends IBaseBusinessResult {
    public ArrayList<IChooseSongSimpleModel> getChooseSongs();

    String getTitle();
}
