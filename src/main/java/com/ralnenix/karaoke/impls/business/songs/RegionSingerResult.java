package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.RegionSingerModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetRegionSingerResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;

import java.util.ArrayList;

/**
 * The singers of a region in "list".
 */
public class RegionSingerResult extends BaseBusinessResult implements IGetRegionSingerResult {

    private final ArrayList<IRegionSingerModel> singers = new ArrayList<IRegionSingerModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IRegionSingerModel model = new RegionSingerModel();
            model.parseJson(item);
            singers.add(model);
        }
    }

    @Override
    public ArrayList<IRegionSingerModel> getSingers() {
        return singers;
    }
}
