/*
 * Result of IKMusicBusiness.getHotKeyWords, exposing the hot search keywords as a list of
 * IHotKeyWordModel.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IHotKeyWordModel;

import java.util.ArrayList;

public interface IGetHotKeyWordResult extends IBaseBusinessResult {
    public ArrayList<IHotKeyWordModel> getHotKeywords();
}
