/*
 * Local accompaniment access: requestLocalAccompanies delivers a start/limit page through the
 * listener, while getLocalAccompany returns one IMvLibSongModel directly by index.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

public interface ILocalAccompanyBusiness {
    public void requestLocalAccompanies(int start, int limit, IBusinessListener<IGetLocalAccompanyResult> listener, Object tag);

    public IMvLibSongModel getLocalAccompany(int index);

}
