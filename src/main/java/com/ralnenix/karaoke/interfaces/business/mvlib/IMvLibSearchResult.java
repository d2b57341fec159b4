/*
 * Result of an MV library song search, exposing the matched songs as a list of song models.
 */
package com.ralnenix.karaoke.interfaces.business.mvlib;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IMvLibSearchResult extends IBaseBusinessResult{

    ArrayList<IMvLibSongModel> getSongs();
}
