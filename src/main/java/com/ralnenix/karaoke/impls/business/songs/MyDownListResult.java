/*
 * Exposes the downloaded songs held in the inherited ModelListResult list as song models, through
 * the download-result interface.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IDownloadTypeInfoResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * The downloaded songs in "list".
 */
public class MyDownListResult extends ModelListResult<IMvLibSongModel> implements IDownloadTypeInfoResult {

    public MyDownListResult() {
        super(MvLibSongModel.class);
    }

    @Override
    public ArrayList<IMvLibSongModel> getSongs() {
        // Hands out the inherited list itself rather than a copy, so a caller's changes show in
        // this result.
        return list;
    }
}
