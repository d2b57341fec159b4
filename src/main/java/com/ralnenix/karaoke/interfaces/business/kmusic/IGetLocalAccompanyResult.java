/*
 * Local accompaniment result for ILocalAccompanyBusiness.requestLocalAccompanies; unlike the other
 * result types here it is mutable, with a setter for its IMvLibSongModel list.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IGetLocalAccompanyResult extends IBaseBusinessResult {
    ArrayList<IMvLibSongModel> getAccompanies();

    void setAccompanies(ArrayList<IMvLibSongModel> accompanies);
}
