package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.AlbumListModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetUgcPictureListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;

import java.util.ArrayList;

/**
 * The pictures of a work in "list".
 */
public class UgcPictureListResult extends BaseBusinessResult implements IGetUgcPictureListResult {

    private final ArrayList<IAlbumListModel> pictures = new ArrayList<IAlbumListModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IAlbumListModel model = new AlbumListModel();
            model.parseJson(item);
            pictures.add(model);
        }
    }

    @Override
    public ArrayList<IAlbumListModel> getPictures() {
        return pictures;
    }
}
