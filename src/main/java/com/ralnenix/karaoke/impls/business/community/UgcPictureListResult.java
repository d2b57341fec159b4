/*
 * Wraps a picture-list reply. Each entry is built as AlbumListModel, the class the constructor
 * passes to ModelListResult.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.AlbumListModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetUgcPictureListResult;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;

import java.util.ArrayList;

/**
 * The pictures of a work in "list".
 */
public class UgcPictureListResult extends ModelListResult<IAlbumListModel> implements IGetUgcPictureListResult {

    public UgcPictureListResult() {
        super(AlbumListModel.class);
    }

    @Override
    public ArrayList<IAlbumListModel> getPictures() {
        return list;
    }
}
