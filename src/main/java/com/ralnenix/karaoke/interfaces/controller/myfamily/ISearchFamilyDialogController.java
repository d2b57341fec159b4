/*
 * Declares a family search dialog controller. searchFamilies takes a tab position as a string, a
 * page, a sort value and a keyword, while loadSearchPage takes only a page; the listener, also a
 * loading provider, gets first results and further results through separate callbacks.
 */
package com.ralnenix.karaoke.interfaces.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IFamilyModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;

public interface ISearchFamilyDialogController extends IBaseController {

    interface ISearchFamilyDialogControllerListener extends ILoadingProvider {

        void onSearchResults(ArrayList<IFamilyModel> familyModels);

        void onMoreResults(ArrayList<IFamilyModel> familyModels);

        IPageSwitcher getPageSwitcher();
    }

    void setControllerListener(ISearchFamilyDialogControllerListener listener);

    void searchFamilies(String tabPosition, int page, int sort, String keyword);

    void loadSearchPage(int page);

}
