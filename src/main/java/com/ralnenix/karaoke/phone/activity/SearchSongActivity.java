/*
 * Runs a song search screen whose list returns the picked song to the caller. onCreate builds the
 * search bar, a block with a caption, a divider and two icon columns, and the paged song list,
 * then attaches a SearchSongController. Its listener fills the list using the request tag ("load",
 * "refresh" or "loadMore") the same way for every request. Tapping a row puts the song into a
 * result intent with code 2 and tells the controller about the selection. The shared keyword field
 * feeds refresh, load-more, retry and every new row.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.activity.SearchSongController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView2;
import com.ralnenix.karaoke.impls.ui.widget.SongItemView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.ISearchSongController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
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
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class SearchSongActivity extends BaseActivity {

    /**
     * Holds the caption, the divider and the two icon columns shown under the search bar.
     */
    UIRelativeLayout songTypeLayout;
    RecyclerViewWithData<IMvLibSongModel> songList;
    SearchBarView2 searchBar;
    /**
     * Set only by onSearchTextChanged. The clear-button search uses the trimmed bar text without
     * storing it here.
     */
    String keyword;
    SearchSongController songController;
    IUIEmptyView noDataView, noNetView;

    /**
     * Reads searchBar.getBottom(), so buildSearchBar must run first; onCreate keeps that order.
     */
    public void buildSongTypes() {
        songTypeLayout = new UIRelativeLayout(this);
        songTypeLayout.setSize(-1, -2);
        songTypeLayout.setMinHeight(180);
        root.addChildWithRule(songTypeLayout, -1, 3, searchBar.getBottom());

        UITextView textView = new UITextView(this);
        textView.setId(123);
        textView.setSize(-1, 48);
        textView.setGravity(17);
        textView.setText(ResourceUtil.getString(R.string.search_song_nkyss));
        TextStyler.applyStyle(textView, 20);
        songTypeLayout.addChild(textView);

        DividerView dividerView = new DividerView(this);
        dividerView.setId(124);
        dividerView.setBounds(0, 78, 440, 1);
        dividerView.setBackgroundColor(0xffdddddd);
        dividerView.setMinHeight(30);
        // The divider is placed below the caption, and both columns are placed below the divider.
        songTypeLayout.addChildWithRule(dividerView, 14, 3, textView.getBottom());


        UILinearLayout hotToplayout = new UILinearLayout(this);
        hotToplayout.setMinHeight(48);
        hotToplayout.setId(125);
        hotToplayout.setOrientation(1);
        hotToplayout.setClickable(true);
        // This column starts at x = 396, exactly where the other column's fixed 396 width ends, so
        // the two sit side by side without overlapping.
        hotToplayout.setBounds(396, 48, -2, -2);

        UIImageView imageView = new UIImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.k40_hd_ss_gqmtb);
        imageView.setSize(72, 72);
        // The column stacks the 72x72 icon with its caption, forming one tappable block.
        hotToplayout.addChildAtOffset(imageView, 0, 1);

        UITextView textView1 = new UITextView(this);
        textView1.setSize(-2, -2);
        textView1.setText(ResourceUtil.getString(R.string.search_song_gqm));
        TextStyler.applyStyle(textView1, 12);
        hotToplayout.addChildAtOffset(textView1, 0, 1);
        songTypeLayout.addChildWithRule(hotToplayout, -2, 3, dividerView.getBottom());

        UILinearLayout newToplayout = new UILinearLayout(this);
        newToplayout.setMinHeight(48);
        newToplayout.setClickable(true);
        newToplayout.setOrientation(1);
        // The width is set to 396 and the minimum width is also 396, so the column keeps that size
        // even when its caption is shorter.
        newToplayout.setBounds(0, 48, -2, -2);
        newToplayout.setWidth(396);


        UIImageView imageView1 = new UIImageView(this);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView1.setImageResource(R.drawable.k40_hd_ss_gxmtb);
        imageView1.setSize(72, 72);
        newToplayout.addChildAtOffset(imageView1, 0, 1);

        UITextView textView2 = new UITextView(this);
        textView2.setSize(-2, -2);
        textView2.setText(ResourceUtil.getString(R.string.search_song_gxm));
        TextStyler.applyStyle(textView2, 12);
        newToplayout.addChildAtOffset(textView2, 0, 1);
        newToplayout.setMinWidth(396);
        songTypeLayout.addChildWithRule(newToplayout, 11, 3, dividerView.getBottom());
    }

    /**
     * Must come first in onCreate, because buildSongTypes positions its block below
     * searchBar.getBottom().
     */
    public void buildSearchBar() {
        TitleBarView titleBarView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBarView.setId(199);
        root.addChild(titleBarView);
        searchBar = new SearchBarView2(this, getString(R.string.appointSong_titleHint));
        searchBar.setSize(-1, 132);
        searchBar.setId(100);
        searchBar.setSearchListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onSearchTextChanged(String s) {
                // Every text change clears the list and shows the loading view before the "load"
                // request, so old results never mix with new ones.
                keyword = s;
                searchBar.resetState();
                songList.clear();
                songList.removeAllItems();
                songList.showLoading();
                songController.search(keyword, "load");

            }

            @Override
            public void onSearchClick() {
            }

            @Override
            public void onClearClick() {
                // While the button shows R.string.ty_qx, a press opens the profile page through a
                // new ActivityPageSwitcher. Otherwise it searches the trimmed input and switches
                // the text to R.string.ty_qx, so the next press leaves.
                if (searchBar.getButtonText().equals(ResourceUtil.getString(R.string.ty_qx))) {
                    new ActivityPageSwitcher(SearchSongActivity.this).showProfilePage();
                } else {
                    searchBar.resetState();
                    songList.clear();
                    songList.removeAllItems();
                    songList.showLoading();
                    songController.search(searchBar.getSearchInput().getText().toString().trim(), "load");
                    searchBar.setButtonText(ResourceUtil.getString(R.string.ty_qx));
                }
            }
        });
        root.addChildWithRule(searchBar, 0, 8, titleBarView.getBottom());
    }

    public void buildList() {
        songList = new RecyclerViewWithData<>(this);
        songList.setSize(-1, -1);
        songList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        songList.setMode(IUIRecyclerViewWithData.Mode.BOTH);

        // Refresh setup happens before the empty, loading and refresh views and listeners are
        // attached below.
        LoadingViews.setupRefresh(songList);

        noNetView = LoadingViews.createDefaultEmptyView(this, getString(R.string.appointSong_noNetError), true);


        noDataView = LoadingViews.createDefaultEmptyView(this, getString(R.string.appointSong_noDataError), false);

        songList.setEmptyView(noDataView);
        songList.setEmptyView(noNetView);

        songList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view retries the current keyword as a fresh "load".
                songController.search(keyword, "load");
            }
        });

        songList.setLoadingView(LoadingViews.createLoadingView(this, getString(R.string.appointSong_loadHit)));


        // Both gestures reuse the current keyword. The tag sent with each request comes back in
        // onSongsLoaded and decides how the rows are merged.
        songList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                songController.search(keyword, "refresh");

            }

            @Override
            public void onLoadMore() {
                songController.search(keyword, "loadMore");

            }
        });

        songList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IMvLibSongModel> getListItem() {
                // A fresh row view is made on each call, and it carries the keyword current when
                // it was built.
                final SongItemView item = new SongItemView(SearchSongActivity.this);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // The clicked song is read by the row's position at click time. The
                        // activity sets result code 2 with the "song" extra but does not finish
                        // here; control passes to songController.notifySelected().
                        IMvLibSongModel song = songList.getData().get(item.getPosition());
                        Intent intent = new Intent();
                        intent.putExtra("song", song);
                        setResult(2, intent);
                        songController.notifySelected();
                    }
                });
                item.setKeyword(keyword);
                return item;
            }
        });
        // 100 is the id that buildSearchBar gives the search bar.
        root.addChildWithRule(songList, -1, 3, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root.setBackgroundColor(0xffffffff);
        buildSearchBar();
        buildSongTypes();
        buildList();
        // Created after the build methods. The list and bar callbacks only use songController when
        // they fire, by which time onCreate has assigned it.
        songController = new SearchSongController();
        songController.setListener(new ISearchSongController.ISearchSongControllerListener() {
            @Override
            public void onSearchError(IDataSourceError iDataSourceError, Object tag) {
                // Load-more is always ended first; the no-network view is shown only while a
                // refresh is still in progress.
                songList.completeLoadMore();
                if (songList.isRefreshing()) {
                    songList.showEmptyView(noNetView);
                }
            }

            @Override
            public void onSongsLoaded(ArrayList<IMvLibSongModel> songs, Object tag) {
                songList.completeLoadMore();
                // "loadMore" appends the page and any other tag replaces the rows. For example, 20
                // rows plus a 20-song page gives 40, while a "refresh" with 15 songs leaves 15.
                if (tag.toString().equals("loadMore")) {
                    songList.addItems(songs);
                } else {
                    songList.setItems(songs);
                }
                if (songList.isRefreshing()) {
                    songList.showEmptyView(noDataView);
                }
            }

            @Override
            public void hideKeyboard() {
            }

            @Override
            public int getPageCount() {
                // Reports how many songs are already loaded, the size that each loadMore page adds
                // to.
                return songList.getData().size();
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Returns a new switcher bound to this activity on every call.
                return new ActivityPageSwitcher(SearchSongActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        songController.release();
    }
}
