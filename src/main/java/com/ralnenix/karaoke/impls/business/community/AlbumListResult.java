package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.AlbumListModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetAlbumListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;

import java.util.ArrayList;

/**
 * The album pictures in "list".
 */
public class AlbumListResult extends BaseBusinessResult implements IGetAlbumListResult {

    private final ArrayList<IAlbumListModel> albums = new ArrayList<IAlbumListModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IAlbumListModel model = new AlbumListModel();
            model.parseJson(item);
            albums.add(model);
        }
    }

    @Override
    public ArrayList<IAlbumListModel> getAlbums() {
        return albums;
    }
}
