/*
 * Searches community activities in a list dialog. A keyword from the top search bar goes to a
 * SearchController, and the controller's callbacks fill, extend or empty the recycler list. Each
 * query carries a mode string: "load" for a new keyword, "refresh" for pull-to-refresh and
 * "loadMore" for paging. The last keyword is kept in searchKeyword, so refresh, paging and the
 * empty-view retry all repeat it. searchController is only created near the end of the
 * constructor, so the list callbacks that use it work only once construction has finished. Tapping
 * a row opens that activity's page through an ActivityPageSwitcher.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.activity.SearchController;
import com.ralnenix.karaoke.impls.ui.widget.CommunityActivityItem;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivitySearchController;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityNetTimeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIActivityListItem;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.activity.ActivityMainPageActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivitySearchDialog extends SearchListDialog implements ISearchDialog {
    /**
     * Created at the end of the constructor. Every search, refresh and load-more request goes
     * through it.
     */
    SearchController searchController;
    /**
     * Starts as the current date from AppHelper. Each row reads it through getNetTimeText, and
     * onKeywordChanged overwrites it with whatever string the controller passes.
     */
    String netTime = AppHelper.getCurrentDate();
    /**
     * Set through setSearchDialogListener. The toasts take their owner activity from it, and
     * onBackPressed calls its onSearchClick when it is set.
     */
    ISearchDialogListener listener;

    @Override
    public void setSearchDialogListener(ISearchDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Stays empty until a search runs. After that it is the last submitted keyword, which refresh,
     * load-more and the empty-view retry resend.
     */
    String searchKeyword = "";
    /**
     * Carries the network-error text and is shown when a search fails while the list is
     * refreshing.
     */
    private final IUIEmptyView errorView;
    /**
     * Carries the no-match text and is shown when a search returns nothing while the list is
     * refreshing.
     */
    private final IUIEmptyView emptyView2;

    public ActivitySearchDialog(Context context, String keyword) {
        super(context, keyword);
        searchInput.setListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onSearchTextChanged(String keyword) {
                // An empty keyword only shows the hint toast. The current rows and searchKeyword
                // are left as they were.
                if (TextUtils.isEmpty(keyword)) {
                    Toasts.showToast(listener.getOwnerActivity(), ResourceUtil.getString(R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
                } else {
                    searchKeyword = keyword;
                    searchInput.hideKeyboard();
                    // The rows are cleared and refreshing is turned on before the query is sent,
                    // because the result and error callbacks use isRefreshing to choose between an
                    // empty view and a toast.
                    recyclerList.clear();
                    recyclerList.removeAllItems();
                    recyclerList.setRefreshing(true);
                    searchController.searchActivities(searchKeyword, "load");
                    // After a search the button holds the ty_qx string, which onClearClick
                    // compares against.
                    searchInput.setButtonText(getContext().getResources().getString(R.string.ty_qx));
                }
            }

            @Override
            public void onClearClick() {
                // The button text acts as a mode switch. If it holds ty_qx, a tap closes the
                // dialog. Otherwise the typed text is searched the same way as in
                // onSearchTextChanged.
                if (searchInput.getButtonText().equals(getContext().getResources().getString(R.string.ty_qx))) {
                    dismiss();
                } else {
                    searchInput.hideKeyboard();
                    recyclerList.clear();
                    recyclerList.removeAllItems();
                    recyclerList.setRefreshing(true);
                    searchKeyword = searchInput.getText();
                    searchController.searchActivities(searchInput.getText(), "load");
                    searchInput.setButtonText(getContext().getResources().getString(R.string.ty_qx));
                }
            }

            @Override
            public void onBackClick() {

            }

            @Override
            public void onSearchClick() {

            }
        });
        errorView = LoadingViews.createDefaultEmptyView(getContext(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        emptyView2 = LoadingViews.createDefaultEmptyView(getContext(), ResourceUtil.getString(R.string.no_find_activity_condition), false);
        recyclerList.setEmptyView(emptyView2);
        recyclerList.setEmptyView(errorView);
        recyclerList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping an empty view repeats the last keyword as a fresh "load" request.
                searchController.searchActivities(searchKeyword, "load");
            }
        });
        recyclerList.setEmptyView(LoadingViews.createLoadingView(getContext(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        recyclerList.clear();
        recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                searchController.searchActivities(searchKeyword, "refresh");
            }

            @Override
            public void onLoadMore() {
                searchController.searchActivities(searchKeyword, "loadMore");
            }
        });
        recyclerList.setLayoutWeight(8);
        recyclerList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                final IUIActivityListItem item = new CommunityActivityItem(context, new IActivityNetTimeListener() {
                    @Override
                    public String getNetTimeText() {
                        return netTime;
                    }
                });
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // The model is looked up by the row's position in the list data at the
                        // moment of the tap, not from a model stored on the row.
                        ICommunityActivityModel model = (ICommunityActivityModel) recyclerList.getData().get(item.getPosition());
                        // Web-shown activities open through showPageIdStr, and the others through
                        // showPageIdTwoStr with an empty third string. Both branches cast the
                        // context to ActivityMainPageActivity, so the dialog has to be created
                        // from that activity for row taps to work.
                        if (model.isWebShow()) {
                            ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher((ActivityMainPageActivity) context);
                            pageSwitcher.showPageIdStr(model.getId(), model.getName());
                        } else {
                            ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher((ActivityMainPageActivity) context);
                            pageSwitcher.showPageIdTwoStr(model.getId(), model.getName(), "");
                        }

                    }
                });
                return item;
            }
        });
        searchController = new SearchController();
        searchController.setCompleteListener(new IActivitySearchController.onSearchCompleteListener() {

            @Override
            public int getResultCount() {
                // Reports how many rows the list data currently holds.
                return recyclerList.getData().size();
            }

            @Override
            public void onKeywordChanged(String keyword) {
                netTime = keyword;
            }

            @Override
            public void onResultsLoaded(ArrayList<ICommunityActivityModel> activitiesList) {
                // Only a non-empty result switches refreshing off here. An empty result keeps
                // refreshing on, so that the check below can still see it.
                if (activitiesList != null && activitiesList.isEmpty() != true && activitiesList.size() != 0) {
                    recyclerList.setRefreshing(false);
                    searchInput.hideKeyboard();
                }
                recyclerList.setItems(activitiesList);
                // An empty result while refreshing means a new search found nothing, so emptyView2
                // goes to showEmptyView. Otherwise the not-found toast is shown.
                if (activitiesList.isEmpty()) {
                    if (recyclerList.isRefreshing())
                        recyclerList.showEmptyView(emptyView2);
                    else
                        Toasts.showToast(listener.getOwnerActivity(), ResourceUtil.getString(R.string.not_find_qualifiedactivities), -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
                }
            }

            @Override
            public void onMoreResultsLoaded(ArrayList<ICommunityActivityModel> list) {
                // An empty extra page shows emptyView2 only while the list is still refreshing.
                // The rows are appended in either case.
                if (list.isEmpty() && recyclerList.isRefreshing())
                    recyclerList.showEmptyView(emptyView2);
                recyclerList.addItems(list);
            }

        });
        searchController.setControlListener(new IActivitySearchController.IActivitySearchControlListener() {
            @Override
            public void onSearchError(String message) {
                // Any pending load-more is ended before the error is reported. During a refresh,
                // refreshing is switched off and errorView is shown; otherwise the controller's
                // message appears as a toast.
                recyclerList.completeLoadMore();
                if (recyclerList.isRefreshing()) {
                    recyclerList.setRefreshing(false);
                    recyclerList.showEmptyView(errorView);
                } else {
                    Toasts.showToast(listener.getOwnerActivity(), message, -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
                }
            }

            @Override
            public void onSearchStart() {
                // Turning refreshing on here lets a later empty result or error take the
                // empty-view branch.
                recyclerList.setRefreshing(true);
            }

            @Override
            public void onSearchFinish() {
            }
        });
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
