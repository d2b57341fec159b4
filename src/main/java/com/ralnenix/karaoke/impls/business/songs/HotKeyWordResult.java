package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.HotKeyWordModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetHotKeyWordResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IHotKeyWordModel;

import java.util.ArrayList;

/**
 * The hot search words in "list".
 */
public class HotKeyWordResult extends BaseBusinessResult implements IGetHotKeyWordResult {

    private final ArrayList<IHotKeyWordModel> hotKeywords = new ArrayList<IHotKeyWordModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IHotKeyWordModel model = new HotKeyWordModel();
            model.parseJson(item);
            hotKeywords.add(model);
        }
    }

    @Override
    public ArrayList<IHotKeyWordModel> getHotKeywords() {
        return hotKeywords;
    }
}
