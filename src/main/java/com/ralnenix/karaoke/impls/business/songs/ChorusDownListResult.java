package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetDownloadChorusListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * The downloaded chorus works in "list".
 */
public class ChorusDownListResult extends BaseBusinessResult implements IGetDownloadChorusListResult {

    private final ArrayList<ICommunityUgcModel> chorusWorks = new ArrayList<ICommunityUgcModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityUgcModel model = new CommunityUgcModel();
            model.parseJson(item);
            chorusWorks.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityUgcModel> getChorusWorks() {
        return chorusWorks;
    }
}
