/*
 * Holds the songs of an available-songs reply. ActivityBusiness builds it for its availableSongs
 * request, parses the reply into it and hands it to the listener.
 */
package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableSongResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * The songs an activity can be sung with, in "list".
 */
public class ActivityAvailableSongResult extends ModelListResult<IMvLibSongModel> implements IActivityGetAvailableSongResult {

    public ActivityAvailableSongResult() {
        super(MvLibSongModel.class);
    }

    @Override
    public ArrayList<IMvLibSongModel> getSongs() {
        // Returns the inherited list itself, not a copy, so a caller's changes alter this result.
        return list;
    }
}
