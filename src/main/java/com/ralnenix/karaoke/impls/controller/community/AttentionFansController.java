package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionOrFansListResult;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.controller.community.IAttentionOrFansController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * Loads the users the listener's user follows (a FansController: the user's fans), 20 a page, in
 * one of four orders: 1 time up, 2 time down, 3 grade, 4 intimacy. A first page comes back tagged
 * "load" (first load) or "refresh" (pull to refresh, new order), and the lists put it in place of
 * the rows; a further page comes back tagged "more" and is added to them.
 */
public class AttentionFansController implements IAttentionOrFansController {

    public interface ControllerListener {
        void onStart();

        void onError(String text);

        void onDataLoaded(ArrayList<ICommunityUserModel> users, Object tag);

        void onSendGift(ISendGiftResult result, ICommunityUserModel user);

        void onMessage(String text);
    }

    static final int PAGE_SIZE = 20;

    private final boolean fans;
    IAttentionOrFansControllerListener attentionListener;
    ControllerListener controllerListener;
    int sort = 1;

    public AttentionFansController() {
        this(false);
    }

    protected AttentionFansController(boolean fans) {
        this.fans = fans;
    }

    public void setAttentionListener(IAttentionOrFansControllerListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    @Override
    public void init() {
        loadData();
    }

    @Override
    public void release() {
        attentionListener = null;
        controllerListener = null;
    }

    public void loadData() {
        load(0, "load");
    }

    public void refresh(int sort) {
        this.sort = sort;
        load(0, "refresh");
    }

    public void loadMore(int start, int sort) {
        this.sort = sort;
        load(start, "more");
    }

    public void sortByTimeUp() {
        sortBy(1);
    }

    public void sortByTimeDown() {
        sortBy(2);
    }

    public void sortByGrade() {
        sortBy(3);
    }

    public void sortByQdUp() {
        sortBy(4);
    }

    void sortBy(int sort) {
        this.sort = sort;
        load(0, "refresh");
    }

    public void back() {
        if (attentionListener != null) {
            attentionListener.getPageSwitcher().showProfilePage();
        }
    }

    /**
     * Opens the home page of a listed user (myUserId is the signed-in user).
     */
    public void openUserPage(int myUserId, int userId, int attest, String name) {
        if (attentionListener != null) {
            attentionListener.getPageSwitcher().showPageWithThreeStrings(userId, name, "", "");
        }
    }

    /**
     * Gives a listed user num of the gift held in the gift box (boxId): a bought gift (from 2) to
     * a user (type 2), paid as the chat page pays for a gift from stock (isPublic 1). The result
     * goes to onSendGift, a failure's text to onMessage. endTime, the gift's expiry, is not sent.
     */
    public void sendGift(final ICommunityUserModel user, int num, int giftId, int boxId, String endTime) {
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().sendGift(giftId, 2, 2, String.valueOf(user.getId()),
                num, 1, boxId, new IBusinessListener<ISendGiftResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(ISendGiftResult result, Object tag) {
                        if (controllerListener != null)
                            controllerListener.onSendGift(result, user);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (controllerListener != null)
                            controllerListener.onMessage(error.getErrorMessage());
                    }
                }, null);
    }

    void load(int start, Object tag) {
        if (attentionListener == null) {
            return;
        }
        IBusinessListener<IGetAttentionOrFansListResult> listener = new IBusinessListener<IGetAttentionOrFansListResult>() {
            @Override
            public void onLoading(Object tag) {
                if (controllerListener != null)
                    controllerListener.onStart();
            }

            @Override
            public void onLoadComplete(IGetAttentionOrFansListResult result, Object tag) {
                if (controllerListener != null)
                    controllerListener.onDataLoaded(result.getUsers(), tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (controllerListener != null)
                    controllerListener.onError(error.getErrorMessage());
            }
        };
        int userId = attentionListener.getUserId();
        if (fans) {
            BusinessProvider.getCommunityBusiness().getFansList(userId, start, PAGE_SIZE, sort, listener, tag);
        } else {
            BusinessProvider.getCommunityBusiness().getAttentionList(userId, start, PAGE_SIZE, sort, listener, tag);
        }
    }
}
