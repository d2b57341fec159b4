package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetGiftInfoListResult;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The gifts a user received, counted by kind (the gift library), paged by the count of rows
 * already shown; otherwise loaded like the recent gifts.
 */
public class GiftLibraryController extends GiftListController {

    @Override
    void request(int userId, int start, IBusinessListener<IGetGiftInfoListResult> businessListener, Object tag) {
        BusinessProvider.getCommunityBusiness().getGiftInfoList(userId, start, PAGE_SIZE, 0, businessListener, tag);
    }
}
