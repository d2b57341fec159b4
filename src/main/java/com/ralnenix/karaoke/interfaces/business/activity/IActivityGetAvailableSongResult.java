/*
 * Result of getAvailableSongs, listing the song library models that can be used for an activity.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IActivityGetAvailableSongResult extends IBaseBusinessResult {
    ArrayList<IMvLibSongModel> getSongs();
}
