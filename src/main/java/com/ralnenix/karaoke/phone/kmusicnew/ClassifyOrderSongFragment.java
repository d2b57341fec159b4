package com.ralnenix.karaoke.phone.kmusicnew;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.kmusic.ClassifyOrderSongController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CategoryListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IClassifyOrderSongController;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ClassifyOrderSongFragment extends BaseFragment {
    IUIBaseTitleView titleBar;
    RecyclerViewWithData<ICategoryModel> songList;
    ArrayList<ICategoryModel> songs;
    IClassifyOrderSongController controller;

    IUIEmptyView noNetEmptyView, emptyView;

    void initTitleBar() {
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(getResources().getString(R.string.kmusic_classify_fldg));
        titleBar.addImageButton(new int[]{
                R.drawable.k40_tongyong_dbbt_fh_wdj
        });
        titleBar.setViewId(100);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase view) {
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }

        });
        rootView.addChild(titleBar);
    }

    void initSongList() {
        songList = new RecyclerViewWithData<>(getActivity());
        songList.setSize(-1, -1);
        songList.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_START);
        LinearLayoutManager ll = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        songList.setLayoutManager(ll);
        LoadingViews.setupRefresh(songList);
        noNetEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), getResources().getString(R.string.ty_empty_noNetError), true);
        emptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.selected_no_xgxx_tip), false);
        songList.setLoadingView(LoadingViews.createLoadingView(getActivity(), getResources().getString(R.string.ty_loading)));
        songList.clear();
        songList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {

            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });
        songList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.init();
            }

            @Override
            public void onLoadMore() {
            }

        });
        songList.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<ICategoryModel> getListItem() {
                return new CategoryListItem(getActivity());
            }
        });
        rootView.addChildWithMargins(songList, 0, 3, titleBar.getLeft2());
        songList.setItemClickListener(new IListViewOnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                ICategoryModel category = (ICategoryModel) songList.getData().get(position);
                controller.loadCategorySongs(category.getId(), category.getName(), category.getName());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setOnClickListener(null);
        initTitleBar();
        initSongList();
        controller = new ClassifyOrderSongController();
        controller.setListener(new IClassifyOrderSongController.IClassifyOrderSongListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error) {

                songList.completeLoadMore();
                if (songList.getData() == null || songList.getData().size() <= 0) {
                    songList.setEmptyView(noNetEmptyView);
                    songList.showEmptyView(noNetEmptyView);
                }
                Toasts.showToast(getActivity(), "" + error, titleBar.getTitleHeight() + 32);
            }

            @Override
            public void onCategoriesLoaded(ArrayList<ICategoryModel> categories, String type) {
                songList.completeLoadMore();
                if (type.equals("refresh")) {
                    songs = new ArrayList<ICategoryModel>();
                    songs = categories;
                    if (songs == null || songs.isEmpty() || songs.size() == 0) {
                        if (songList.isRefreshing()) {
                            songList.setEmptyView(emptyView);
                            songList.showEmptyView(emptyView);
                        }
                    } else {
                        songList.setItems(categories);
                    }

                } else {
                    if (categories == null || categories.isEmpty() || categories.size() == 0) {
                        String noMore = ResourceUtil.getString(R.string.selected_noMore_fl_tip);
                        Toasts.showToast(getActivity(), noMore, titleBar.getTitleHeight() + 32);
                    } else {
                        songs.addAll(categories);
                        songList.addItems(categories);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }
        });
        controller.init();

    }
}
