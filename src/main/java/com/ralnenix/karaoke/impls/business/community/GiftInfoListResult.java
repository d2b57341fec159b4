/*
 * Wraps a gift-list reply. The constructor hands ModelListResult the GiftModel class to build its
 * entries with.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.GiftModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetGiftInfoListResult;
import com.ralnenix.karaoke.interfaces.model.IGiftModel;

import java.util.ArrayList;

/**
 * The gifts in "list".
 */
public class GiftInfoListResult extends ModelListResult<IGiftModel> implements IGetGiftInfoListResult {

    public GiftInfoListResult() {
        super(GiftModel.class);
    }

    @Override
    public ArrayList<IGiftModel> getGifts() {
        return list;
    }
}
