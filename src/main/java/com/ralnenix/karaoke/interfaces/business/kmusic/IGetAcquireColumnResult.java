/*
 * Column result shared by getAcquireColumn and getAcquireColumnByIds, giving the column's name
 * plus its songs as IMvLibSongModel entries.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IGetAcquireColumnResult extends IBaseBusinessResult  {
    public ArrayList<IMvLibSongModel> getSongs();

    String getColumnName();
}
