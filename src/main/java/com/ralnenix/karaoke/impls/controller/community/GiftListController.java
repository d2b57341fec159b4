package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetGiftInfoListResult;
import com.ralnenix.karaoke.interfaces.controller.community.IUserGiftController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IGiftModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The gifts a user received lately, 20 a page. A first page comes back tagged "load" (first load)
 * or "refresh" (pull to refresh) and the list puts it in place of its rows; a further page, asked
 * for from the last gift's id, comes back tagged "more" and is added to them.
 */
public class GiftListController implements IUserGiftController {

    public interface GiftCallback {
        void onDataLoaded(ArrayList<IGiftModel> gifts, Object tag);

        void onError(String message, DataSourceErrorType errorType);

        void onLoadStart();
    }

    static final int PAGE_SIZE = 20;

    IUserGiftControllerListener listener;
    GiftCallback callback;

    public void setListener(IUserGiftControllerListener listener) {
        this.listener = listener;
    }

    public void setDataCallback(GiftCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        loadFirstPage();
    }

    @Override
    public void release() {
        listener = null;
        callback = null;
    }

    public void loadFirstPage() {
        load(0, "load");
    }

    @Override
    public void refresh() {
        load(0, "refresh");
    }

    public void loadMore(int start) {
        load(start, "more");
    }

    /**
     * Opens the home page of the user in a row (myUserId is the signed-in user).
     */
    public void openUserPage(int myUserId, int userId, int attest, String name) {
        if (listener != null) {
            listener.getPageSwitcher().showPageWithThreeStrings(userId, name, "", "");
        }
    }

    void request(int userId, int start, IBusinessListener<IGetGiftInfoListResult> businessListener, Object tag) {
        BusinessProvider.getCommunityBusiness().getRecentlyGiftsList(userId, start, PAGE_SIZE, businessListener, tag);
    }

    private void load(int start, Object tag) {
        if (listener == null) {
            return;
        }
        request(listener.getUserId(), start, new IBusinessListener<IGetGiftInfoListResult>() {
            @Override
            public void onLoading(Object tag) {
                if (callback != null)
                    callback.onLoadStart();
            }

            @Override
            public void onLoadComplete(IGetGiftInfoListResult result, Object tag) {
                if (callback != null)
                    callback.onDataLoaded(result.getGifts(), tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (callback != null)
                    callback.onError(error.getErrorMessage(), error.getErrorType());
            }
        }, tag);
    }
}
