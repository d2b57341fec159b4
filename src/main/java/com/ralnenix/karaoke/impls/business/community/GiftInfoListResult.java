package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.GiftModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetGiftInfoListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGiftModel;

import java.util.ArrayList;

/**
 * The gifts in "list".
 */
public class GiftInfoListResult extends BaseBusinessResult implements IGetGiftInfoListResult {

    private final ArrayList<IGiftModel> gifts = new ArrayList<IGiftModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IGiftModel model = new GiftModel();
            model.parseJson(item);
            gifts.add(model);
        }
    }

    @Override
    public ArrayList<IGiftModel> getGifts() {
        return gifts;
    }
}
