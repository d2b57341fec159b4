/*
 * Wraps a downloaded-chorus reply. Its entries are CommunityUgcModel, the class the community
 * ranking also uses.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetDownloadChorusListResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * The downloaded chorus works in "list".
 */
public class ChorusDownListResult extends ModelListResult<ICommunityUgcModel> implements IGetDownloadChorusListResult {

    public ChorusDownListResult() {
        super(CommunityUgcModel.class);
    }

    @Override
    public ArrayList<ICommunityUgcModel> getChorusWorks() {
        return list;
    }
}
