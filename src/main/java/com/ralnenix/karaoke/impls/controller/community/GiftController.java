package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetGiftInfoListResult;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The users who gave a user the most (the contribution ranking), paged by the count of rows
 * already shown; otherwise loaded like the recent gifts.
 */
public class GiftController extends GiftListController {

    public interface Listener extends GiftCallback {
        void onStart();

        @Override
        default void onLoadStart() {
            onStart();
        }
    }

    public void setControllerListener(IUserGiftControllerListener listener) {
        setListener(listener);
    }

    public void setListener(Listener listener) {
        setDataCallback(listener);
    }

    public void reload() {
        loadFirstPage();
    }

    public void openUserDetail(int myUserId, int userId, int attest, String name) {
        openUserPage(myUserId, userId, attest, name);
    }

    @Override
    void request(int userId, int start, IBusinessListener<IGetGiftInfoListResult> businessListener, Object tag) {
        BusinessProvider.getCommunityBusiness().getGiftContributionList(userId, start, PAGE_SIZE, businessListener, tag);
    }
}
