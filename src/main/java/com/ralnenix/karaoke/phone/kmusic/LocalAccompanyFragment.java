/*
 * Shows a local song list under a title bar, with loading at the end of the list. A controller is
 * created 60 ms after onCreate, and its callbacks fill the list. Data marked "refresh" is
 * appended; any other data replaces the list. Load-more requests the next page using the current
 * item count as the offset. Tapping an item or its download button calls playSong, which acts only
 * when there is no order: it broadcasts "stopUgc" and "stopSong" and then adds the song through
 * the controller.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.kmusic.LocalAccompanyController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.SongItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ILocalAcommpanyController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;

import java.util.ArrayList;

public class LocalAccompanyFragment extends BaseFragment{
    TitleBarView titleBar;
    RecyclerViewWithData<IMvLibSongModel> songList;
    /**
     * Stays null until the delayed runnable in requestSongs runs.
     */
    ILocalAcommpanyController controller;
    IPageSwitcher pageSwitcher;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        initView();
    }

    private void initView() {
        initViews();
        requestSongs();
    }

    /**
     * When ordered is true nothing happens. Otherwise the two stop broadcasts go out before the
     * song is added.
     */
    private void playSong(boolean ordered, IMvLibSongModel item) {
        if (!ordered) {
            getActivity().sendBroadcast(new Intent("stopUgc"));
            getActivity().sendBroadcast(new Intent("stopSong"));
            controller.addSong(item);
        }
    }

    private void initViews() {
        initTitleBar();
        initSongList();
    }

    private void requestSongs() {
        // The controller is built and initialised inside a runnable posted 60 ms later on the
        // list's native view, so the list and its listeners already exist by then.
        songList.getNativeView().postDelayed(new Runnable() {
            @Override
            public void run() {
                controller = new LocalAccompanyController();
                controller.setDataRequestCallBack(new ILocalAcommpanyController.DataRequestCallBack() {
                    @Override
                    public void onRequestSuccess() {
                    }

                    @Override
                    public void onRequestFailed(String message) {
                        // A failure only ends the loading indicators; the list contents are left
                        // as they are.
                        finishLoading();
                    }

                    @Override
                    public void onDataLoaded(ArrayList<IMvLibSongModel> songs, Object o) {
                        // Null songs are treated like a failure.
                        if (songs == null) {
                            finishLoading();
                            return;
                        }
                        // o must be non-null whenever songs is. With 20 rows shown, a "refresh"
                        // batch of 20 gives 40 rows; any other marker replaces them with the new
                        // batch.
                        if(o.equals("refresh")){
                            songList.addItems(songs);
                        }else{
                            songList.setItems(songs);
                        }
                    }

                    @Override
                    public IPageSwitcher getPageSwitcher() {
                        return pageSwitcher;
                    }
                });
                controller.init();
            }
        },60);
    }

    private void initTitleBar() {
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.kmusic_sjbz));
        titleBar.addImageButton(new int[]{
                R.drawable.k40_tongyong_dbbt_fh_wdj,
        });
        // The same callback serves both the button and the title.
        titleBar.setTitleMarginTop(111);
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

    private void initSongList() {
        songList = new RecyclerViewWithData<>(getActivity());
        songList.setSize(-1, -1);
        // Loading is offered only from the end of the list, and onRefresh is left empty.
        songList.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_END);
        LoadingViews.setupRefresh(songList);
        songList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        songList.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.kmusice_sjbz_nodata), false));
        songList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view restarts loading through init.
                controller.init();
            }
        });
        songList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The current row count is the offset, so 20 rows request loadAccompanyPage(20).
                // With 0 rows nothing is requested, and the empty view's click handles retrying.
                int position = songList.getData().size();
                if (position > 0) {
                    controller.loadAccompanyPage(position);
                }
            }
        });
        songList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        songList.clear();
        initItemListener();
        rootView.addChildWithMargins(songList, -1, 3, titleBar.getLeft2());
    }

    private void initItemListener() {
        songList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IMvLibSongModel> getListItem() {
                // Both listeners read the item's current model at click time and cast it to
                // IMvLibSongModel.
                final SongItemView item = new SongItemView(getActivity());
                // The order state is read at click time, so recycled item views see the current state.
                item.setDownloadClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        playSong(LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered(), (IMvLibSongModel) item.getModel());
                    }
                });
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        playSong(LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered(), (IMvLibSongModel) item.getModel());
                    }
                });
                return item;
            }

        });
    }

    /**
     * Ends the load-more indicator. If the list still reports refreshing, the loading view is
     * shown.
     */
    private void finishLoading() {
        songList.completeLoadMore();
        if (songList.isRefreshing()) {
            songList.showLoading();
        }
    }
}
