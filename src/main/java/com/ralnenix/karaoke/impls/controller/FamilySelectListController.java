/*
 * Loads pages of selectable families through the me-business and hands the rows, or an error
 * message, to the listener, which also supplies the page switcher. init must run after
 * setListener, because it reads the page switcher and the family type from the listener. A nonzero
 * type starts a first load of 20 rows tagged "refresh". applyToFamily and updateMember share
 * loadList and differ only in the tag, "refresh" or "loadMore", which is cast to String and passed
 * to showFamilies. deleteFamily goes through removeBlack and, on success, reports success and
 * returns to the profile page.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IGetFamilySelectListResult;
import com.ralnenix.karaoke.interfaces.controller.IFamilySelectListActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class FamilySelectListController implements IFamilySelectListActivityController {
    IFamilySelectListActivityControllerListener listener;
    IPageSwitcher pageSwitcher;
    /**
     * Holds the value of listener.getFamilyType() set in init; a value of 0 skips the initial
     * load.
     */
    int totalCount = 0;

    @Override
    public void refresh() {
        // Shows the profile page instead of reloading, and needs init to have run, since
        // pageSwitcher is only set there.
        pageSwitcher.showProfilePage();
    }

    @Override
    public void selectFamily(int familyId) {
        // Passes the id straight to the listener with no server call.
        listener.onFamilySelected(familyId);
    }

    @Override
    public void applyToFamily(int i, int pageSize, int type) {
        loadList(i, pageSize, type, "refresh");
    }

    private void loadList(int i, int pageSize, int type, String tag) {
        BusinessProvider.getMeBusiness().getFamilySelectList(i, pageSize, type, new IBusinessListener<IGetFamilySelectListResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onError(error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IGetFamilySelectListResult result, Object tag) {
                // A null family list throws here, before showFamilies is reached.
                Logger.i("load", "size=" + result.getFamilyList().size());
                listener.showFamilies(result.getFamilyList(), (String) tag);
            }
        }, tag);
    }

    @Override
    public void setListener(IFamilySelectListActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        pageSwitcher = listener.getPageSwitcher();
        totalCount = listener.getFamilyType();
        if (totalCount != 0) {
            // First page at offset 0 with 20 rows, using the stored type as the list type.
            loadList(0, 20, totalCount, "refresh");
        }
    }

    private void exitFamily(int familyId) {
        BusinessProvider.getMeBusiness().removeBlack(familyId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onError(error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                // The listener hears of success before the page switches back to the profile.
                listener.onSuccess();
                pageSwitcher.showProfilePage();
            }
        }, "");
    }

    @Override
    public void deleteFamily(int familyId) {
        exitFamily(familyId);
    }

    @Override
    public void updateMember(int i, int pageSize, int type) {
        loadList(i, pageSize, type, "loadMore");
    }

    @Override
    public void release() {

    }
}
