/*
 * Runs a keyword search for singers and fills a paged list with the results, with pull-to-refresh
 * and load-more. onCreate builds the search bar first, then the list, then the
 * SearchSingerController whose listener writes results back into the list. Every request carries a
 * tag ("load", "refresh" or "loadMore"), and that tag, echoed back in onSingersLoaded, decides
 * whether rows are replaced or appended. The shared keyword field drives refresh, load-more,
 * empty-view retry and each new row view.
 */
package com.ralnenix.karaoke.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.activity.SearchSingerController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView2;
import com.ralnenix.karaoke.impls.ui.widget.SingerItemView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.ISearchSingerContrller;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.CategoryProvider;

import java.util.ArrayList;

/**
 * Searches singers into a paged list. Tapping a result hands it to CategoryProvider and opens the
 * profile page.
 */
public class SearchSingerActivity extends BaseActivity {

    RecyclerViewWithData<IMvLibCategoryModel> singerList;
    SearchBarView2 searchBar;
    SearchSingerController singerController;
    /**
     * Two placeholders for the list: noNetView after a failed request and noDataView after a
     * finished load. The listener picks one at runtime.
     */
    IUIEmptyView noDataView, noNetView;
    /**
     * Updated only by onSearchTextChanged. The clear button searches the trimmed bar text without
     * storing it here, so later refresh and load-more calls still use the last typed text.
     */
    String keyword;
    IPageSwitcher pageSwitcher;

    /**
     * Must run before buildList, which positions the list below searchBar.getBottom().
     */
    public void buildSearchBar() {
        TitleBarView titleBarView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBarView.setId(1996);
        root.addChild(titleBarView);

        searchBar = new SearchBarView2(this, ResourceUtil.getString(R.string.search_singer_qsrgxxm));
        searchBar.setSize(-1, 132);
        searchBar.setId(100);
        searchBar.setSearchListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onSearchTextChanged(String s) {
                // Every text change starts a fresh search: the list is emptied and the loading
                // view shown before the "load" request, so stale rows never mix with new results.
                keyword = s;
                searchBar.resetState();
                singerList.clear();
                singerList.removeAllItems();
                singerList.showLoading();
                singerController.search(keyword, "load");

            }

            @Override
            public void onSearchClick() {
            }

            @Override
            public void onClearClick() {
                // The button acts as a toggle. While it shows the R.string.ty_qx text, a press
                // leaves for the profile page. Otherwise it reruns the search on the trimmed input
                // and switches its text to R.string.ty_qx, so a second press leaves.
                if (searchBar.getButtonText().equals(ResourceUtil.getString(R.string.ty_qx))) {
                    pageSwitcher.showProfilePage();
                } else {
                    searchBar.resetState();
                    singerList.clear();
                    singerList.removeAllItems();
                    singerList.showLoading();
                    singerController.search(searchBar.getSearchInput().getText().toString().trim(), "load");
                    searchBar.setButtonText(ResourceUtil.getString(R.string.ty_qx));
                }
            }
        });
        root.addChildWithRule(searchBar, 0, 8, titleBarView.getBottom());
    }

    public void buildList() {
        singerList = new RecyclerViewWithData<>(this);
        singerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        singerList.setSize(-1, -1);
        singerList.setMode(IUIRecyclerViewWithData.Mode.BOTH);


        LoadingViews.setupRefresh(singerList);

        // Both gestures repeat the current keyword. The "refresh" and "loadMore" tags come back in
        // onSingersLoaded to choose between replacing and appending rows.
        singerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                singerController.search(keyword, "refresh");

            }

            @Override
            public void onLoadMore() {
                singerController.search(keyword, "loadMore");

            }
        });

        noNetView = LoadingViews.createDefaultEmptyView(this, getString(R.string.appointSinger_noNetError), true);

        noDataView = LoadingViews.createDefaultEmptyView(this, getString(R.string.appointSinger_noDataError), false);
        singerList.setEmptyView(noDataView);
        singerList.setEmptyView(noNetView);
        singerList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view retries the current keyword as a fresh "load".
                singerController.search(keyword, "load");
            }
        });

        singerList.setLoadingView(LoadingViews.createLoadingView(this, getString(R.string.appointSinger_loadHit)));

        singerList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IMvLibCategoryModel> getListItem() {
                // A new row view is made on each call. The clicked singer is looked up by the
                // row's position when the click happens, so it matches the data the list holds at
                // that moment.
                final SingerItemView item = new SingerItemView(SearchSingerActivity.this);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        IMvLibCategoryModel singer = singerList.getData().get(item.getPosition());
                        CategoryProvider.getInstance().setSinger(singer);
                        pageSwitcher.showProfilePage();
                    }
                });
                // The row gets the keyword current at the time it is built.
                item.setKeyword(keyword);
                return item;
            }
        });
        root.addChildWithRule(singerList, -1, 3, searchBar.getBottom());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);
        root.setBackgroundColor(0xffffffff);
        buildSearchBar();
        buildList();

        // Created after both build methods. The bar and list callbacks only reach singerController
        // when they fire, which happens after onCreate has assigned it.
        singerController = new SearchSingerController();
        singerController.setListener(new ISearchSingerContrller.ISearchSingerControllerListener() {
            @Override
            public void onSearchStart() {

            }

            @Override
            public void onSearchError(IDataSourceError iDataSourceError, Object tag) {
                // Load-more is ended first in both outcomes, so a failed page does not leave the
                // footer spinning.
                singerList.completeLoadMore();
                if (singerList.isRefreshing()) {
                    singerList.showEmptyView(noNetView);
                }
            }

            @Override
            public void onSingersLoaded(ArrayList<IMvLibCategoryModel> singers, Object tag) {
                singerList.completeLoadMore();
                // "loadMore" results are appended. "load" and "refresh" results replace the rows.
                // For example, 20 rows plus a 20-item loadMore page gives 40, while a refresh
                // returning 20 leaves 20.
                if (tag.toString().equals("loadMore")) {
                    singerList.addItems(singers);
                } else {
                    singerList.setItems(singers);
                }
                // The no-data view is shown only while a refresh is still active.
                if (singerList.isRefreshing()) {
                    singerList.showEmptyView(noDataView);
                }
            }

            @Override
            public int getPageCount() {
                // Reports how many rows are already loaded, which is the same list size that grows
                // with each loadMore.
                return singerList.getData().size();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (singerController != null) {
            singerController.release();
        }
    }
}
