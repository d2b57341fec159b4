/*
 * Result type that getUgcPictureList delivers. It reuses IAlbumListModel for each picture, the
 * model the album list uses.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;

import java.util.ArrayList;

public interface IGetUgcPictureListResult extends IBaseBusinessResult{

    ArrayList<IAlbumListModel> getPictures();
}
