/*
 * Fetches the families ranked by strength from the family business's topList in pages, and sends
 * each load's start, rows and failure to the Callback; failures also go to the listener. Each
 * request carries one tag, and that tag comes back with the rows, so the page can tell a first
 * page from an appended one. The listener also supplies the page switcher for leaving, opening a
 * family and finding the signed-in user's family. release clears both references and every handler
 * checks for null, so answers after release are dropped.
 */
package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyInfoResult;
import com.ralnenix.karaoke.interfaces.business.family.IFamilyGetTopListResult;
import com.ralnenix.karaoke.interfaces.controller.community.IStrengthFamilyController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.interfaces.model.IFamilyModel;

import java.util.ArrayList;

/**
 * Loads the families ranked by strength, 20 a page. A first page comes back tagged "load" (first
 * load) or "refresh" and takes the place of the rows; a further page is tagged "more" and is added.
 */
public class StrengthFamilyController implements IStrengthFamilyController {

    public interface Callback {
        void onStart();

        void onSuccess(ArrayList<IFamilyModel> families, Object tag);

        void onFail(String errorMessage);
    }

    static final int PAGE_SIZE = 20;

    IStrengthFamilyControllerListener listener;
    Callback callback;

    public void setListener(IStrengthFamilyControllerListener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        // init starts the first load at once, so setCallback should come before it; otherwise the
        // first answer finds no callback and is lost.
        load();
    }

    @Override
    public void release() {
        listener = null;
        callback = null;
    }

    public void load() {
        load(0, "load");
    }

    /**
     * reload and refreshData make the same request: offset 0 with the tag "refresh".
     */
    public void reload() {
        load(0, "refresh");
    }

    public void refreshData() {
        load(0, "refresh");
    }

    public void loadMore(int start) {
        load(start, "more");
    }

    public void back() {
        if (listener != null) {
            listener.getPageSwitcher().showProfilePage();
        }
    }

    /**
     * The signed-in user's own family, as the server has it (myGroupInfo); a user in none gets the
     * page that creates one.
     */
    public void openMyFamily() {
        BusinessProvider.getCommunityBusiness().getFamilyDetail(
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId(), new IBusinessListener<IGetFamilyInfoResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IGetFamilyInfoResult result, Object tag) {
                        // After release the listener is null and the answer is ignored.
                        if (listener == null) {
                            return;
                        }
                        // The id of the family in the answer is handed to the page switcher's
                        // hidePageAt.
                        listener.getPageSwitcher().hidePageAt(result.getFamilyInfo().getId());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        // the server's answer: the user is in no family
                        if (error.getErrorType() == DataSourceErrorType.business_error && listener != null) {
                            // Only a business_error counts as being in no family; any other
                            // failure type is reported through the callback instead, and is lost
                            // if release has cleared it.
                            listener.getPageSwitcher().showFriendPage();
                        } else if (callback != null) {
                            callback.onFail(error.getErrorMessage());
                        }
                    }
                }, "myFamily");
    }

    /**
     * Opens the page of a listed family (myUserId is the signed-in user).
     */
    public void applyJoin(int myUserId, int familyId, int attest, String name) {
        // Nothing happens once release has cleared the listener.
        if (listener != null) {
            listener.getPageSwitcher().showDialogAt(familyId);
        }
    }

    void load(int start, Object tag) {
        BusinessFactory.getInstance().getFamilyBusiness().topList(start, PAGE_SIZE, new IBusinessListener<IFamilyGetTopListResult>() {
            @Override
            public void onLoading(Object tag) {
                if (callback != null)
                    callback.onStart();
            }

            @Override
            public void onLoadComplete(IFamilyGetTopListResult result, Object tag) {
                // The tag passed on is the one the business returns with the answer, which tells
                // the page whether to replace or append rows.
                if (callback != null)
                    callback.onSuccess(result.getFamilies(), tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                // A failed page is reported twice, to the listener and to the callback, each only
                // while it is set.
                if (listener != null)
                    listener.onError(error.getErrorMessage());
                if (callback != null)
                    callback.onFail(error.getErrorMessage());
            }
        }, tag);
    }
}
