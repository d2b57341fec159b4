/*
 * Builds a screen of a title bar, a search header and a paged list of live rooms, in that order,
 * because each later view is positioned with getLeft2 of the view added before it. A
 * RoomListController loads the rooms; its load listener replaces the rows for "load" and "refresh"
 * results and appends any other result, while pull-to-refresh calls refresh and load-more asks for
 * the page starting at the current row count. Tapping a room opens it through the page switcher
 * with its id, name and number, and tapping the search bar opens a room search dialog.
 */
package com.ralnenix.karaoke.phone.live;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.SearchRoomDialog;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.controller.RoomInfoController;
import com.ralnenix.karaoke.impls.controller.RoomListController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.LiveRoomRankItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.live.IRoomInfoController;
import com.ralnenix.karaoke.interfaces.controller.live.IRoomListController;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IRecyclerViewRankItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class LiveFanLocaleActivity extends BaseActivity {
    RecyclerViewWithData<ILiveRoomModel> roomList;
    /**
     * Shared by the right title button, the room list and the controller listener; the left title
     * button builds its own switcher instead.
     */
    ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(this);
    IRoomListController roomController;
    public IRoomInfoController roomInfoController;
    ArrayList<String> nameArrayList = new ArrayList<String>();

    TitleBarView titleBar;
    UIRelativeLayout headerView;
    UIRelativeLayout searchBar;
    UITextView searchHint;

    /**
     * Must run before initSearchBar, which positions the header from titleBar, and before any
     * controller error, whose toast is offset by the title height.
     */
    public void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(1232);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.liveFanLocaleActivity_titleRight));
        titleBar.addTextButton(ResourceUtil.getString(R.string.liveFanLocaleActivity_titleName));
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase btn) {
                new ActivityPageSwitcher(LiveFanLocaleActivity.this).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase btn) {
                // The right button depends on login state: a logged-in user resets the room list,
                // anyone else gets the page switcher's showSuccessPage.
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()){
                    roomController.reset();
                }else {
                    pageSwitcher.showSuccessPage();
                }
            }

        });

        root.addChild(titleBar);
    }

    /**
     * The bar is a rounded container with a hint text and an icon; it takes no input itself and
     * only opens the search dialog when tapped.
     */
    public void initSearchBar() {

        headerView = new UIRelativeLayout(this);
        headerView.setViewId(122);
        headerView.setSize(-1, 128);
        headerView.setVisibility(getResources().getColor(R.color.color_FBF9FE));
        root.addChildWithMargins(headerView, 0, 3, titleBar.getLeft2());
        searchBar = new UIRelativeLayout(this);
        searchBar.setPadding(36, 21, -1, 86);
        searchBar.setMarginLeft(36);
        searchBar.setViewId(21);
        searchBar.setBackground(ResourceUtil.getRoundedDrawable(this, getResources().getColor(R.color.family_search_bg), 0, 0, 90));
        searchBar.setViewId(200);
        searchBar.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // The dialog gets the same hint text as the bar. Its listener only closes it when
                // search is clicked and does nothing on cancel, and the soft keyboard is toggled
                // right after show.
                final SearchRoomDialog dialog = new SearchRoomDialog(LiveFanLocaleActivity.this, ResourceUtil.getString(R.string.LiveFanLocaleActivity_srfjmchIDss));
                dialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                    @Override
                    public Activity getOwnerActivity() {
                        return LiveFanLocaleActivity.this;
                    }

                    @Override
                    public void onSearchClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSearchCancel() {

                    }
                });
                dialog.show();
                UtilsFactory.getInstance().getInputUtils().toggleSoftInput(getApplicationContext());
            }
        });

        headerView.addChildAtRule(searchBar, 15);

        searchHint = new UITextView(this);
        searchHint.setPadding(10, 0, -2, -2);
        searchHint.setText(ResourceUtil.getString(R.string.LiveFanLocaleActivity_srfjmchIDss));
        searchHint.setTextColor(Color.parseColor("#999999"));
        TextStyler.applyStyle(searchHint, 3);
        searchHint.setViewId(300);
        searchBar.addChildAtRule(searchHint, 13);

        UIImageView search = new UIImageView(this);
        search.setSize(48, 48);
        search.setImageResource(R.drawable.k40_tongyong_ssk_sstb);
        // The icon is positioned from searchHint's getLeft2, so searchHint must be added to the
        // bar first.
        searchBar.addChildWithMargins(search, 15, 0, searchHint.getLeft2());
    }

    public void initRoomList() {
        roomList = new RecyclerViewWithData<>(this);
        roomList.setSize(-1, -2);
        roomList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LinearLayoutManager rankLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        roomList.setLayoutManager(rankLinearLayoutManager);
        // Only one placeholder is set, and it carries the network-error text; tapping it calls
        // roomController.init again.
        roomList.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.ty_empty_noNetError), true));
        LoadingViews.setupRefresh(roomList);

        roomList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                roomController.init();
            }
        });

        roomList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.ty_loading)));
        roomList.clear();

        roomList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh and load-more use different controller calls; loadPage gets the
                // number of rows already listed, so with 40 rooms shown it asks from 40.
                roomController.refresh();
            }

            @Override
            public void onLoadMore() {
                roomController.loadPage(roomList.getData().size());
            }
        });

        // Rooms use two row kinds: a RankType.top row is built with the flag true and every other
        // rank type with false.
        roomList.setRankItemListener(new IRecyclerViewRankItemWithTypeListener<ILiveRoomModel>() {
            @Override
            public int getBigType() {
                return 6;
            }

            @Override
            public int getTypeCount() {
                return 2;
            }

            @Override
            public IUIListItem<ILiveRoomModel> createRankItem(RankType type) {
                if (type == RankType.top){
                    return new LiveRoomRankItem(LiveFanLocaleActivity.this,true);
                }else {
                    return new LiveRoomRankItem(LiveFanLocaleActivity.this,false);
                }
            }

            @Override
            public int getRankType() {
                return 6;
            }

        });

        roomList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int tag) {
                // tag is the tapped row's position in the current data; the same row supplies the
                // id, name and number passed to the page switcher.
                int roomId = roomList.getData().get(tag).getId();
                String roomName = roomList.getData().get(tag).getName();
                int roomNumber = roomList.getData().get(tag).getNumber();
                pageSwitcher.showPageWithNameFlags(roomId, roomName, roomNumber, false,-1,-1);
            }
        });

        // Positioned from headerView's getLeft2, so initSearchBar must have run first.
        root.addChildWithMargins(roomList, -1, 3, headerView.getLeft2());
    }

    /**
     * Runs last in onCreate because its listeners use roomList and titleBar and init starts
     * loading at once.
     */
    public void initControllers() {
        roomController = new RoomListController();
        roomInfoController = new RoomInfoController();

        // Every callback here but showError is empty, getLoginManager returns null, and only the
        // page switcher is passed on.
        roomController.setListener(new IRoomListController.IRoomListControllerListenter() {
            @Override
            public void showLoading() {

            }

            @Override
            public void showError(String message) {
                // The toast position is the title bar height plus 24.
                Toasts.showToast(LiveFanLocaleActivity.this, message, titleBar.getTitleHeight() + 24);
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public ILoginManager getLoginManager() {
                return null;
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }
        });




        roomController.setLoadListener(new IRoomListController.roomListControllerListenter() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadError(String message) {
                // A failed load stops the load-more indicator; during a refresh the list switches
                // back to its loading view, otherwise the rows stay unchanged.
                roomList.completeLoadMore();
                if (roomList.isRefreshing()) {
                    roomList.showLoading();
                }
            }

            @Override
            public void onRoomListLoaded(ArrayList<ILiveRoomModel> list, Object extra) {
                // extra must not be null; "load" or "refresh" replace all rows with the new list,
                // and any other value appends the list to the rows already shown.
                if (extra.equals("load") || extra.equals("refresh")){
                    roomList.setItems(list);
                }else {

                    roomList.addItems(list);
                }
            }
        });

        roomController.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initSearchBar();
        initRoomList();
        initControllers();
    }

}
