/*
 * Result of IKMusicBusiness.getRegionSingers, exposing the singers as a list of
 * IRegionSingerModel.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;

import java.util.ArrayList;

public interface IGetRegionSingerResult extends IBaseBusinessResult {
    public ArrayList<IRegionSingerModel> getSingers();
}
