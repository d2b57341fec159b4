package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetLocalAccompanyResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * A page of the accompaniments stored on the device; filled by its business, not from a reply.
 */
public class LocalAccompanyResult extends BaseBusinessResult implements IGetLocalAccompanyResult {

    private ArrayList<IMvLibSongModel> accompanies = new ArrayList<IMvLibSongModel>();

    @Override
    public ArrayList<IMvLibSongModel> getAccompanies() {
        return accompanies;
    }

    @Override
    public void setAccompanies(ArrayList<IMvLibSongModel> accompanies) {
        this.accompanies = accompanies;
    }
}
