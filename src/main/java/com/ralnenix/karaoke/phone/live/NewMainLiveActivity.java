/*
 * Shows a scrollable, paged list of live rooms under a title bar, with a header row that holds a
 * room search bar and entry buttons. onCreate must build the title bar before the list, because
 * the list is placed using the title bar's view id. It must also set liveBusiness before the first
 * loadRoomList call; refresh, load-more and empty-view taps all go through that same method. Rooms
 * are fetched 20 at a time by offset. The first page replaces the rows and puts a blank model at
 * index 0; item clicks skip that index and the load-more offset subtracts it. Leaving the activity
 * releases the live room manager and calls FlowerAwardManager.releaseActivity.
 */
package com.ralnenix.karaoke.phone.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.SearchRoomDialog;
import com.ralnenix.karaoke.impls.business.live.model.LiveEnterRoomResult;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.LiveRoomModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.LiveRoomItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetRoomListResult;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IRecyclerViewRankItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.newlives.zego.SignKeyProvider;
import com.ralnenix.karaoke.phone.newlives.zego.ZegoLiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.FlowerAwardManager;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class NewMainLiveActivity extends BaseActivity {
    /**
     * Created in initTitleBar. Its view id anchors the list's position, and its height sets how
     * far down toasts from the header buttons appear.
     */
    TitleBarView titleBar;
    /**
     * Holds the rooms fetched so far. After every first-page load, a blank placeholder model sits
     * before them at index 0.
     */
    RecyclerViewWithData<ILiveRoomModel> roomList;
    /**
     * Taken from the business factory in onCreate and null until then, so no room load may run
     * earlier.
     */
    private ILiveBusiness liveBusiness;

    /**
     * Builds the title bar and adds it to root before the list, since initRoomList reads its view
     * id.
     */
    private void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(1232);
        titleBar.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setTitle(ResourceUtil.getString(R.string.direct_seeding));
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase base) {
                // The single left icon opens the profile page. The right side has no action.
                new ActivityPageSwitcher(NewMainLiveActivity.this).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase base) {

            }
        });
        root.addView(titleBar);
        // Tapping the bar itself scrolls the room list back to index 0.
        titleBar.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                roomList.scrollToIndex(0);
            }
        });
    }

    /**
     * Requests count rooms starting at offset position and merges them into roomList: offset 0
     * replaces the rows, and any other offset appends them. The initial load, refresh, load-more
     * and empty-view taps all use this same listener.
     */
    private void loadRoomList(final int position, int count) {
        liveBusiness.getRoomList(position, count, new IBusinessListener<ILiveGetRoomListResult>() {
            @Override
            public void onLoadComplete(ILiveGetRoomListResult data, Object extra) {
                // A result code of 0 leaves the list as it is and adds no rows.
                if (data.getResult() == 0)
                    return;
                if (position == 0) {
                    // A fresh first page gets a blank LiveRoomModel at index 0, so row 0 never
                    // holds a room. onItemClick ignores index 0 and onLoadMore subtracts it.
                    ILiveRoomModel createRoomModel = new LiveRoomModel();
                    data.getList().add(0, createRoomModel);
                    roomList.setItems(data.getList());
                } else {
                    roomList.addItems(data.getList());
                }
            }


            @Override
            public void onLoading(Object extra) {

            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object extra) {
                // Ends any load-more indicator in every case. It falls back to the loading view
                // only when no rows exist, so a failed later page keeps the rows already shown.
                roomList.completeLoadMore();
                if (roomList.getData() == null || roomList.getData().size() <= 0) {
                    roomList.showLoading();
                }
                // Only business errors get a dialog, with a space appended to the message. Its
                // right button closes the activity, and the left button has no action here. Other
                // error types show no message.
                if (dataSourceError.getErrorType() == DataSourceErrorType.business_error) {
                    DialogHelper.showConfirmDialog(NewMainLiveActivity.this, dataSourceError.getErrorMessage() + " ", new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase base) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase base) {
                            finish();
                        }
                    }, ResourceUtil.getString(R.string.ty_qd));
                }
            }
        }, null);
    }

    /**
     * Sets up the list's layout, empty and loading views, refresh and load-more paging, row types
     * and item clicks, then adds it below the title bar.
     */
    private void initRoomList() {
        roomList = new RecyclerViewWithData<ILiveRoomModel>(this);

        roomList.setLayoutSize(-1, -2);
        roomList.setMarginLeft(-3);
        roomList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        roomList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        roomList.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.ty_empty_noNetError), true));
        LoadingViews.setupRefresh(roomList);
        roomList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Retries the first page with the same offset 0 and count 20 as a refresh.
                loadRoomList(0, 20);
            }
        });
        roomList.setLoadingView(LoadingViews.createLoadingView(this,
                ResourceUtil.getString(R.string.ty_loading)));
        // Runs before the listeners are set and before the first load, so the first page starts
        // from no rows.
        roomList.clear();
        // A refresh reloads from offset 0. Load-more continues from the current number of rows,
        // less the index-0 entry.
        roomList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                loadRoomList(0, 20);
            }

            @Override
            public void onLoadMore() {
                // For example, 20 rooms plus the placeholder give a size of 21, so the next
                // request asks for 20 rooms starting at offset 20.
                loadRoomList(roomList.getData().size() - 1, 20);
            }
        });
        // Two row types: the top type builds the search header and the underColumn type builds a
        // room row. Any other type gets null.
        roomList.setRankItemListener(new IRecyclerViewRankItemWithTypeListener<ILiveRoomModel>() {
            @Override
            public int getTypeCount() {
                return 2;
            }

            @Override
            public IUIListItem<ILiveRoomModel> createRankItem(IRecyclerViewRankItemWithTypeListener.RankType type) {
                if (type == IRecyclerViewRankItemWithTypeListener.RankType.top) {
                    return new SearchHeaderView(NewMainLiveActivity.this);
                } else if (type == IRecyclerViewRankItemWithTypeListener.RankType.underColumn) {
                    return new LiveRoomItemView(NewMainLiveActivity.this, false, true);
                }
                return null;
            }

            @Override
            public int getBigType() {
                return 6;
            }

            @Override
            public int getRankType() {
                return 6;
            }

        });
        roomList.setItemClickListener(new IListViewOnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                // Position 0 is the placeholder, so only later rows open a room, using that row's
                // id, name and number.
                if (position != 0) {
                    new ActivityPageSwitcher(NewMainLiveActivity.this).showPageWithNameFlags(roomList.getData().get(position).getId(),
                            roomList.getData().get(position).getName(),
                            roomList.getData().get(position).getNumber(),false,-1,-1);
                }
            }
        });
        // Uses the title bar's view id as its anchor, so titleBar must already exist when this
        // runs.
        root.addView(roomList, -1, 3, titleBar.getViewId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the list needs the title bar's id, and loadRoomList needs liveBusiness,
        // so the business is set just before the first 20-room request.
        super.onCreate(savedInstanceState);
        initTitleBar();
        initRoomList();
        liveBusiness = KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness();
        loadRoomList(0, 20);


        SignKeyProvider.init();
    }

    /**
     * Header row built in code: a search bar that opens a room search dialog, a row of entry
     * buttons, and a 20-high divider. Children are placed relative to each other by view id, so
     * every anchor gets its id before any rule refers to it.
     */
    class SearchHeaderView extends BaseListItemView {
        public SearchHeaderView(Context context) {
            super(context);

            UIRelativeLayout searchView = new UIRelativeLayout(getViewContext());
            searchView.setViewId(103);
            searchView.setLayoutSize(-1, 130);
            searchView.setBgColor(context.getResources().getColor(R.color.color_FBF9FE));

            UIImageView search_bg = new UIImageView(getViewContext());
            search_bg.setBgDrawable(ResourceUtil.createRoundDrawable(getViewContext(), 0xffebe9ed, 0, 0, 90));
            search_bg.setLayoutSize(-1, -1);
            search_bg.setMarginLeft(32);
            search_bg.setMarginRight(32);
            search_bg.setMarginTop(22);
            search_bg.setMarginBottom(22);
            searchView.addView(search_bg);

            UITextView uiTextInfoTextView = new UITextView(getViewContext());
            uiTextInfoTextView.setText(getString(R.string.live_search_ts));
            uiTextInfoTextView.setLayoutSize(-2, -2);
            uiTextInfoTextView.setViewId(146);
            uiTextInfoTextView.addRule(13);

            TextStyler.applyStyle(uiTextInfoTextView, 3);
            searchView.addView(uiTextInfoTextView);

            UIImageView search_icon = new UIImageView(getViewContext());
            search_icon.setLayoutSize(37, 37);
            // This rule refers to the text view's id, which is set above before the text view is
            // added.
            search_icon.addRule(0, uiTextInfoTextView.getViewId());
            search_icon.setMarginRight(18);
            search_icon.setImageRes(R.drawable.k40_kg_ss);
            search_icon.addRule(15);
            searchView.addView(search_icon);

            DividerView dv = new DividerView(getViewContext());
            dv.setBgColor(0xffdddddd);
            dv.setLayoutSize(-1, 1);
            dv.addRule(12);
            searchView.addView(dv);

            // Tapping anywhere in the bar opens a SearchRoomDialog with the same hint text. A
            // search closes the dialog, and a cancel does nothing further here.
            searchView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    final SearchRoomDialog dialog = new SearchRoomDialog(getViewContext(), getString(R.string.live_search_ts));
                    dialog.setOnlyShowAnchor();
                    dialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                        @Override
                        public Activity getOwnerActivity() {
                            // Throws ClassCastException if the view's context is not an Activity.
                            return (Activity) getViewContext();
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
                }
            });

            addView(searchView);

            UILinearLayout buttons = new UILinearLayout(context);
            buttons.setLayoutSize(-1, 310);
            buttons.setViewId(2342);
            buttons.setVertical(false);
            buttons.setBgColor(0xffffffff);
            // Placed by the search bar's id so the buttons sit under it. dv2 uses the buttons' id
            // the same way.
            buttons.addRule(3, searchView.getViewId());
            addView(buttons);

            UILinearLayout layout = new UILinearLayout(context);
            layout.setLayoutSize(142, -2);
            layout.setVertical(true);
            layout.setContentGravity(1);


            UIImageView imageView = new UIImageView(context);
            imageView.setLayoutSize(142, 142);
            imageView.setImage(AppHelper.mergeDrawables(context, R.drawable.k40_sy_wdzb_wdj, R.drawable.k40_sy_wdzb_dj));

            UITextView textView = new UITextView(context);
            textView.setLayoutSize(-1, -2);
            textView.setText(ResourceUtil.getString(R.string.my_direct_seeding));
            textView.setContentGravity(17);
            TextStyler.applyStyle(textView, 14);
            textView.setMarginTop(22);

            // The first visible button gets a left margin of 120 and the second a right margin of
            // 120, so both stay in from the row's edges.
            layout.setMarginLeft(120);
            layout.addView(imageView);
            layout.addView(textView);

            UILinearLayout layout2 = new UILinearLayout(context);
            layout2.setLayoutSize(142, -2);
            layout2.setVertical(true);
            layout2.setContentGravity(1);

            UIImageView imageView2 = new UIImageView(context);
            imageView2.setLayoutSize(142, 142);
            imageView2.setImageRes(R.drawable.k40_sy_zb_zxgy_wdj);

            UITextView textView2 = new UITextView(context);
            textView2.setLayoutSize(-1, -2);
            textView2.setText(ResourceUtil.getString(R.string.online_song_friends));
            textView2.setContentGravity(17);
            TextStyler.applyStyle(textView2, 14);
            textView2.setMarginTop(22);

            layout2.setMarginRight(120);
            layout2.addView(imageView2);
            layout2.addView(textView2);

            UILinearLayout layout3 = new UILinearLayout(context);
            layout3.setLayoutSize(142, -2);
            layout3.setVertical(true);
            layout3.setContentGravity(1);

            UIImageView imageView3 = new UIImageView(context);
            imageView3.setLayoutSize(142, 142);
            imageView3.setImageRes(R.drawable.k40_sy_zb_ylzb_wdj);

            UITextView textView3 = new UITextView(context);
            textView3.setLayoutSize(-1, -2);
            textView3.setText(ResourceUtil.getString(R.string.entertainment_anchor));
            textView3.setContentGravity(17);
            TextStyler.applyStyle(textView3, 14);
            textView3.setMarginTop(22);

            layout3.addView(imageView3);
            layout3.addView(textView3);

            // The third button is built and wired but hidden. It is added first, ahead of the two
            // visible buttons.
            layout3.setViewVisibility(8);
            buttons.addView(layout3, 1, 16);

            buttons.addView(layout, 1, 16);
            buttons.addView(layout2, 1, 16);


            DividerView dv2 = new DividerView(context);
            dv2.setLayoutSize(-1, 20);
            dv2.addRule(3, buttons.getViewId());
            dv2.setBgColor(0xffdddddd);
            addView(dv2);


            layout.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    // With no network the tap only shows a toast, placed the title bar's height
                    // plus 24 down.
                    if (!DeviceInfo.isNetworkAvailable(NewMainLiveActivity.this)) {
                        Toasts.showToast(NewMainLiveActivity.this, getString(R.string.net_error_empty_text), titleBar.getViewHeight() + 24);
                        return;
                    }
                    // Signed-in users call enterLiveRoom with an empty-string extra. Other users
                    // go to showSuccessPage.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        BusinessProvider.getCommunityBusiness().enterLiveRoom(new IBusinessListener<LiveEnterRoomResult>() {
                            @Override
                            public void onLoadComplete(LiveEnterRoomResult data, Object extra) {
                                int id = data.getModel().getRoomId();
                                String name = data.getModel().getName();
                                int number = data.getModel().getNumber();
                                boolean isFirst = data.getModel().getIsFirst() == 1;
                                // The first entry (isFirst == 1) opens the room's set-up page, later
                                // entries the room. Both get the room's id, name and number.
                                if (isFirst) {
                                    new ActivityPageSwitcher(NewMainLiveActivity.this).showPageIdStrInt2(id, name, number);
                                } else {
                                    new ActivityPageSwitcher(NewMainLiveActivity.this).showPageWithNameFlags(id, name, number,false,-1,-1);
                                }
                            }

                            @Override
                            public void onLoading(Object extra) {
                            }

                            @Override
                            public void onLoadFailed(IDataSourceError dataSourceError, Object extra) {
                                // A failure shows the error message as a toast at the same offset
                                // below the title bar.
                                Toasts.showToast(NewMainLiveActivity.this, dataSourceError.getErrorMessage(), titleBar.getViewHeight() + 24);
                            }
                        }, "");
                    } else {
                        new ActivityPageSwitcher(NewMainLiveActivity.this).showSuccessPage();
                    }
                }
            });

            layout2.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    // In debug mode the tap does nothing. Otherwise signed-in users open online
                    // friends and the rest go to showSuccessPage.
                    if (AppConfig.debugMode) return;
                    boolean userIsLogin = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn();
                    if (!userIsLogin) {
                        new ActivityPageSwitcher(NewMainLiveActivity.this).showSuccessPage();
                    } else {
                        new ActivityPageSwitcher(NewMainLiveActivity.this).openOnlineFriends();
                    }
                }
            });


            layout3.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    // Same debug guard. Otherwise the hidden third button calls replacePage.
                    if (AppConfig.debugMode) return;
                    new ActivityPageSwitcher(NewMainLiveActivity.this).replacePage();

                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // The live room manager is a shared instance, so releasing it here affects every user of
        // it.
        super.onDestroy();
        ZegoLiveRoomManager.getInstance().release(); //释放live room
        FlowerAwardManager.releaseActivity();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The award check runs on every resume, not only on the first start.
        FlowerAwardManager.checkAward(this);
    }
}
