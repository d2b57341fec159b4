/*
 * Exposes a region's singers, held in the inherited ModelListResult list, as singer models through
 * the region-singer interface.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.RegionSingerModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetRegionSingerResult;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;

import java.util.ArrayList;

/**
 * The singers of a region in "list".
 */
public class RegionSingerResult extends ModelListResult<IRegionSingerModel> implements IGetRegionSingerResult {

    public RegionSingerResult() {
        super(RegionSingerModel.class);
    }

    @Override
    public ArrayList<IRegionSingerModel> getSingers() {
        // Returns the inherited list itself rather than a copy, so callers share it with this
        // result.
        return list;
    }
}
