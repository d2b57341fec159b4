package com.ralnenix.karaoke.impls.controller.myfamily;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.family.IFamilyGetTopListResult;
import com.ralnenix.karaoke.interfaces.controller.myfamily.ISearchFamilyDialogController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Searches families by name or id through the community business, a page at a time, and opens
 * the family a search row names.
 */
public class FamilySearchController implements ISearchFamilyDialogController {

    private static final String LOAD_MORE = "loadmore";

    private ISearchFamilyDialogControllerListener listener;
    private String keyword = "";
    private int pageSize = 20;

    @Override
    public void setControllerListener(ISearchFamilyDialogControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    /** The first page of the last search again. */
    public void reload() {
        searchFamilies(keyword, 0, pageSize, "refresh");
    }

    /** keyword, the number of rows shown, the page size and "refresh" or "loadmore". */
    @Override
    public void searchFamilies(String keyword, int start, int length, final String loadType) {
        this.keyword = keyword == null ? "" : keyword;
        this.pageSize = length;
        listener.showLoading();
        BusinessProvider.getCommunityBusiness().getFamilyTopList(this.keyword, start, length,
                new IBusinessListener<IFamilyGetTopListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IFamilyGetTopListResult result, Object tag) {
                        listener.hideLoading();
                        if (LOAD_MORE.equals(loadType)) {
                            listener.onMoreResults(result.getFamilies());
                        } else {
                            listener.onSearchResults(result.getFamilies());
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        listener.hideLoading();
                        listener.showError(error.getErrorMessage());
                    }
                }, null);
    }

    /** The family page of the family with this id. */
    @Override
    public void loadSearchPage(int familyId) {
        listener.getPageSwitcher().showDialogAt(familyId);
    }
}
