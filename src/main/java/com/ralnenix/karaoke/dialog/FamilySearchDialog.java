/*
 * Searches families in a list dialog, requesting 20 results at a time through a
 * FamilySearchController. A typed or re-submitted keyword clears the list, shows loading and asks
 * for offset 0 in "refresh" mode. Load-more asks for the rows after the current row count in
 * "loadmore" mode. The controller answers through onSearchResults, onMoreResults or showError.
 * searchKeyword feeds refresh and paging, while the empty-view retry and the last step of the
 * constructor call the controller's reload. A row tap passes the family id to the controller,
 * which gets its page switcher from this dialog.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.myfamily.FamilySearchController;
import com.ralnenix.karaoke.impls.ui.widget.FamilyListItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.myfamily.ISearchFamilyDialogController;
import com.ralnenix.karaoke.interfaces.model.IFamilyModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class FamilySearchDialog extends SearchListDialog implements ISearchDialog {
    FamilySearchController searchController;
    /**
     * Set through setSearchDialogListener. onBackPressed calls its onSearchClick only when it is
     * non-null.
     */
    ISearchDialogListener listener;

    @Override
    public void setSearchDialogListener(ISearchDialogListener listener) {
        this.listener = listener;
    }

    IUIEmptyView errorView;
    /**
     * The last keyword. Refresh and load-more resend it.
     */
    String searchKeyword = "";
    /**
     * Kept for the page switcher, which casts it to Activity, so the dialog has to be built with
     * an Activity context.
     */
    Context context;

    public FamilySearchDialog(Context context, String keyword) {
        super(context, keyword);
        this.context = context;
        searchInput.setListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onSearchTextChanged(String keyword) {
                // The keyword is stored before the empty check, so an empty submission also blanks
                // the keyword that refresh and load-more later send.
                searchKeyword = keyword;
                if (TextUtils.isEmpty(searchKeyword)) {
                    Toasts.showToast(FamilySearchDialog.this, ResourceUtil.getString(R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
                } else {
                    searchInput.hideKeyboard();
                    recyclerList.clear();
                    recyclerList.removeAllItems();
                    recyclerList.showLoading();
                    // The first page always starts at offset 0 with 20 rows.
                    searchController.searchFamilies(searchKeyword, 0, 20, "refresh");
                    searchInput.setButtonText(ResourceUtil.getString(R.string.ty_qx));
                }
            }

            @Override
            public void onClearClick() {
                // If the button holds ty_qx, which a search has set, a tap dismisses the dialog.
                // Otherwise the input text is searched as a new first page.
                if (searchInput.getButtonText().equals(ResourceUtil.getString(R.string.ty_qx))) {
                    dismiss();
                } else {
                    searchKeyword = searchInput.getText();
                    searchInput.hideKeyboard();
                    recyclerList.clear();
                    recyclerList.removeAllItems();
                    recyclerList.showLoading();
                    searchController.searchFamilies(searchInput.getText(), 0, 20, "refresh");
                    searchInput.setButtonText(ResourceUtil.getString(R.string.ty_qx));
                }
            }

            @Override
            public void onBackClick() {

            }

            @Override
            public void onSearchClick() {

            }
        });
        errorView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.net_error_empty_text), true);
        // emptyView is not declared in this class, so it comes from the superclass. It carries the
        // no-match text and is shown when a refreshing search finds nothing.
        emptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.no_find_family_condition), false);
        recyclerList.setEmptyView(errorView);
        recyclerList.setEmptyView(emptyView);
        recyclerList.setLayoutWeight(8);
        recyclerList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // The retry goes through the controller's reload rather than resending
                // searchKeyword.
                searchController.reload();
            }
        });
        recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                searchController.searchFamilies(searchKeyword, 0, 20, "refresh");
            }

            @Override
            public void onLoadMore() {
                // The offset is the current row count. For example, after two pages of 20 it is
                // 40, so the next request continues after the last row shown.
                searchController.searchFamilies(searchKeyword, recyclerList.getData().size(), 20, "loadmore");
            }
        });
        recyclerList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                final IUIListItem item = new FamilyListItem(context, 0);

                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // The model comes from the row view itself, and only its id is passed on.
                        IFamilyModel model = (IFamilyModel) item.getModel();
                        searchController.loadSearchPage(model.getId());
                    }
                });
                return item;
            }
        });
        searchController = new FamilySearchController();
        searchController.setControllerListener(new ISearchFamilyDialogController.ISearchFamilyDialogControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                // Each call builds a new switcher on the stored context.
                return new ActivityPageSwitcher((Activity) FamilySearchDialog.this.context);
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void onSearchResults(ArrayList<IFamilyModel> list) {
                recyclerList.completeLoadMore();
                // A non-empty first page only hides the keyboard here.
                if (list.isEmpty() != true && list.size() != 0) {
                    searchInput.hideKeyboard();
                } else {
                    // An empty first page while refreshing passes emptyView to showEmptyView. A
                    // non-empty page only hides the keyboard before the rows are added.
                    if (recyclerList.isRefreshing()) {
                        recyclerList.showEmptyView(emptyView);
                    }
                }
                // This runs in both branches, so an empty first page also replaces the old rows
                // with none.
                recyclerList.setItems(list);

            }

            @Override
            public void onMoreResults(ArrayList<IFamilyModel> list) {
                recyclerList.completeLoadMore();
                // An empty extra page keeps the current rows and only shows the ty_search_noMore
                // toast. A non-empty one is appended.
                if (list.isEmpty() || list.size() == 0) {
                    Toasts.showToast(FamilySearchDialog.this, ResourceUtil.getString(R.string.ty_search_noMore), -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
                } else {
                    recyclerList.addItems(list);
                }
            }

            @Override
            public void showError(String error) {
                // Load-more is ended first. During a refresh errorView is shown; otherwise a fixed
                // network-error toast appears, and the error text itself is not displayed.
                recyclerList.completeLoadMore();
                if (recyclerList.isRefreshing()) {
                    recyclerList.showEmptyView(errorView);
                } else {
                    Toasts.showToast(FamilySearchDialog.this, ResourceUtil.getString(R.string.ty_noNetError), -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
                }
            }
        });
        // Runs once, right after the controller listener is attached, so its callbacks have a
        // receiver.
        searchController.reload();
    }

    @Override
    public void onBackPressed() {
        // When a listener is set, its onSearchClick is called before the superclass back handling
        // runs.
        if (listener != null) {
            listener.onSearchClick();
        }
        super.onBackPressed();
    }
}
