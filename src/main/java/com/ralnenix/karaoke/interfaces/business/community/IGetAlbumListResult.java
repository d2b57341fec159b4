/*
 * Result type that getAlbumList delivers, exposing the albums as IAlbumListModel items through
 * getAlbums.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;

import java.util.ArrayList;

public interface IGetAlbumListResult  extends IBaseBusinessResult{

    ArrayList<IAlbumListModel> getAlbums();
}
