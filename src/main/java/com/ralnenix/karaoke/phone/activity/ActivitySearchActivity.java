/*
 * Runs a keyword search for community activities and shows the hits in a pull-to-refresh list.
 * onCreate builds the title bar and the list, takes the first keyword from the "searchText" intent
 * extra, wires a SearchController and starts a "load" search. Submitting the search box and
 * pulling to refresh run "load" again, and load-more runs "loadMore", always with the current
 * keyword field. The controller's callbacks either replace or append the list data, and they
 * update netTime, which every list item reads through its IActivityNetTimeListener. initTitle must
 * run before initList, because the list is placed below the title bar.
 */
package com.ralnenix.karaoke.phone.activity;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.controller.activity.SearchController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CommunityActivityItem;
import com.ralnenix.karaoke.impls.ui.widget.ActivityPullList;
import com.ralnenix.karaoke.impls.ui.widget.SearchTitleBar;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivitySearchController;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIEditText;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityNetTimeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIPullListView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIActivityListItem;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivitySearchActivity extends BaseActivity {
    /**
     * Backs the results; its size answers getResultCount, and item clicks index into it by row
     * position.
     */
    ActivityPullList<ICommunityActivityModel> resultList;

    SearchTitleBar titleBar;

    /**
     * Taken from the intent in onCreate and overwritten by each submit; refresh and load-more
     * reuse whatever value it holds.
     */
    String keyword;

    /**
     * Starts as the device date and is replaced through onKeywordChanged; items fetch it on each
     * getNetTimeText call, so they see the latest value.
     */
    String netTime = AppHelper.getCurrentDate();

    SearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initList();
        // If the extra is missing, keyword is null and the first search receives null.
        keyword = getIntent().getStringExtra("searchText");
        searchController = new SearchController();
        searchController.setSearchCompleteListener(new IActivitySearchController.onSearchCompleteListener() {
            @Override
            public int getResultCount() {
                return resultList.getData().size();
            }

            @Override
            public void onKeywordChanged(String serverTime) {
                // Stores the string the controller passes so new and existing items show it as
                // their net time.
                netTime = serverTime;
            }

            @Override
            public void onResultsLoaded(ArrayList<ICommunityActivityModel> result) {
                // Only a non-empty result toggles the soft input, so an empty search leaves the
                // keyboard as it was.
                if (result != null && !result.isEmpty()) {
                    UtilsFactory.getInstance().getInputUtils().toggleSoftInput(ActivitySearchActivity.this.getApplicationContext());
                }
                // Replaces the whole list, passing null or empty results through unchanged.
                resultList.setData(result);
            }

            @Override
            public void onMoreResultsLoaded(ArrayList<ICommunityActivityModel> extra) {
                // Appends a following page after the rows already shown.
                resultList.addData(extra);
            }
        });
        searchController.setControlListener(new IActivitySearchController.IActivitySearchControlListener() {
            @Override
            public void showLoading() {
                // Both loading callbacks report progress as toasts; no dialog is shown.
                Toasts.showToast(getApplicationContext(), ResourceUtil.getString(R.string.activity_search_xszzjz));
            }

            @Override
            public void hideLoading() {
                Toasts.showToast(getApplicationContext(), ResourceUtil.getString(R.string.activity_search_jzcg));
            }

            @Override
            public void showError(String message) {
                Toasts.showToast(getApplicationContext(), message);
            }
        });
        // Created after initTitle and initList, whose listeners use searchController only when the
        // user acts.
        searchController.search(keyword, "load");
    }

    public void initTitle() {
        titleBar = new SearchTitleBar(this, ResourceUtil.getString(R.string.activity_search_hint), 1);
        titleBar.setSearchText(getIntent().getStringExtra("searchText"));
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_qx));
        titleBar.setViewId(100);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase uiView) {
            }

            @Override
            public void onRightClick(IUIViewBase uiView) {
                // The right text button opens the profile page through ActivityPageSwitcher.
                new ActivityPageSwitcher(ActivitySearchActivity.this).showProfilePage();
            }
        });
        titleBar.setSearchViewClickListener(new IUISearchTitleView.onSearchViewClickListener() {
            @Override
            public void onSearchSubmit(IUIEditText editText) {
                // keyword is overwritten before the empty check, so after a blank submit, refresh
                // and load-more search with an empty string.
                keyword = editText.getText().toString().trim();
                if (keyword == null || keyword.isEmpty()) {
                    Toasts.showToast(ActivitySearchActivity.this, ResourceUtil.getString(R.string.activity_search_tip));
                    return;
                }
                searchController.search(keyword, "load");
            }
        });
        root.addChild(titleBar);
    }

    public void initList() {
        resultList = new ActivityPullList<ICommunityActivityModel>(this);
        resultList.setSize(-1, -1);
        resultList.setRefreshEnabled(true);
        resultList.setRefreshListener(new IUIPullListView.IListViewRefreshListener() {
            @Override
            public void onRefresh() {
                searchController.search(keyword, "load");
            }
        });
        resultList.setLoadMoreEnabled(true);
        resultList.setLoadMoreListener(new IUIPullListView.IListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchController.search(keyword, "loadMore");
            }
        });
        resultList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // Each new item gets a listener that returns netTime at call time, not a copy
                // taken when the item was built.
                final IUIActivityListItem item = new CommunityActivityItem(ActivitySearchActivity.this, new IActivityNetTimeListener() {
                    @Override
                    public String getNetTimeText() {
                        return netTime;
                    }
                });
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase v) {
                        // The position is read when the click happens, so a reused item resolves
                        // to the model of the row it currently shows.
                        ICommunityActivityModel item1 = resultList.getData().get(item.getPosition());
                        new ActivityPageSwitcher(ActivitySearchActivity.this).showPageIdTwoStr(item1.getId(), item1.getName(), "");
                    }
                });
                return item;
            }
        });
        // Placed with the same margins and title-bar anchor call that ActivitySettingActivity uses
        // for its content.
        root.addChildWithMargins(resultList, 0, 3, titleBar.getLeft2());
    }
}
