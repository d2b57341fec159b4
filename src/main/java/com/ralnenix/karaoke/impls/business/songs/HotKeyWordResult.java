/*
 * Wraps a hot-keyword reply. The constructor names HotKeyWordModel as the entry class for
 * ModelListResult.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.HotKeyWordModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetHotKeyWordResult;
import com.ralnenix.karaoke.interfaces.model.IHotKeyWordModel;

import java.util.ArrayList;

/**
 * The hot search words in "list".
 */
public class HotKeyWordResult extends ModelListResult<IHotKeyWordModel> implements IGetHotKeyWordResult {

    public HotKeyWordResult() {
        super(HotKeyWordModel.class);
    }

    @Override
    public ArrayList<IHotKeyWordModel> getHotKeywords() {
        return list;
    }
}
