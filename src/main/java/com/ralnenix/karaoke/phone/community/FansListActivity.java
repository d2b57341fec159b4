package com.ralnenix.karaoke.phone.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.FansSearchDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.community.AttentionFansController;
import com.ralnenix.karaoke.impls.controller.community.FansController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UserListItem;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IAttentionOrFansController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialogCancelListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * 我的关注以及我的粉丝列表
 *
 */
public class FansListActivity extends BaseActivity {

    private Context hostContext;
    TitleBarView titleView;
    IUISearchView searchView;
    /**
     * 页面具体内容
     */
    RecyclerViewWithData<ICommunityUserModel> listView;
    IUIEmptyView errorEmptyView;
    IUIEmptyView noFansEmptyView;
    IUIEmptyView noAttentionEmptyView;
    DividerView dividerView;
    FansController attentionController;
    int userId;
    int myUserId;
    String userName;
    MenuListDialog sortDialog;
    String sortOptions[] = new String[4];
    int sortType = 4;

    public FansListActivity() {
        sortOptions[0] = ResourceUtil.getString(R.string.rank_by_qd_up);
        sortOptions[1] = ResourceUtil.getString(R.string.rank_by_time_up);
        sortOptions[2] = ResourceUtil.getString(R.string.rank_by_time_down);
        sortOptions[3] = ResourceUtil.getString(R.string.rank_by_grade);
    }

    LivePlayOrStopDialog playOrStopDialog;
    private BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                Toasts.showToast(FansListActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                //转到手机K歌
                if (playOrStopDialog != null) {
                    playOrStopDialog.dismiss();
                }
                playOrStopDialog = new LivePlayOrStopDialog(FansListActivity.this);
                playOrStopDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("");
                        sendBroadcast(intent);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }
                });
                playOrStopDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                playOrStopDialog.show();

            } else if (action.equals("failmic")) {
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(FansListActivity.this, msg, 252);
            }
        }
    };

    private boolean micReceiverRegistered;

    public void registerMicReceiver() {
        if (micReceiverRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("successMic");
        filter.addAction("turntoMic");
        filter.addAction("failmic");
        registerReceiver(micReceiver, filter);
        micReceiverRegistered = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }
        hostContext = this;
        userId = getIntent().getExtras().getInt("userid");
        userName = getIntent().getExtras().getString("userName");
        myUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        searchView = new SearchBarView(FansListActivity.this, true);
        titleView = new TitleBarView(hostContext, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
            titleView.addTextButton(ResourceUtil.getString(R.string.fan_title));
            titleView.addRightTextButton(ResourceUtil.getString(R.string.rank_name));
        } else {
            if (AppHelper.cache.containsKey(userId)) {
                String remark = (String) AppHelper.cache.get(userId);
                if (!remark.equals("")) {
                    Log.e("baidu", "");
                    titleView.addTextButton(remark);
                } else {
                    Log.e("baidu", "");
                    titleView.addTextButton(userName);
                }
            } else{
                Log.e("baidu", "私信\"还没有走");
                titleView.addTextButton(userName);
            }
        }
        titleView.addImageButton(new int[]{});
        titleView.setViewId(131);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                attentionController.back();
            }

            @Override
            public void onRightClick(IUIViewBase v) {
                if (sortDialog == null) {
                    sortDialog = new MenuListDialog(FansListActivity.this);
                }
                sortDialog.setCancelListener(new IDialogCancelListener() {
                    @Override
                    public void onCancel() {
                        sortDialog.dismiss();
                    }
                });
                sortDialog.setItems(sortOptions);
                switch (sortType) {
                    case 1:
                        sortDialog.setSelectedIndex(1);
                        break;
                    case 2:
                        sortDialog.setSelectedIndex(2);
                        break;
                    case 3:
                        sortDialog.setSelectedIndex(3);
                        break;
                    case 4:
                        sortDialog.setSelectedIndex(0);
                        break;
                }
                sortDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        switch (index) {
                            case 0:
                                attentionController.sortByQdUp();
                                sortType = 4;
                                break;
                            case 1:
                                attentionController.sortByTimeUp();
                                sortType = 1;
                                break;
                            case 2:
                                attentionController.sortByTimeDown();
                                sortType = 2;
                                break;
                            case 3:
                                attentionController.sortByGrade();
                                sortType = 3;
                                break;
                        }
                        sortDialog.dismiss();
                    }
                });
                sortDialog.show();
            }
        });
        root.addChild(titleView);
        UIRelativeLayout searchLayout = new UIRelativeLayout(this);
        searchLayout.setViewId(321);
        searchLayout.setSize(-1, 132);
        if (myUserId != userId) {
            searchLayout.setLayoutWeight(8);
        }
        searchLayout.setVisibility(this.getResources().getColor(R.color.color_FBF9FE));
        root.addChildWithMargins(searchLayout, -1, 3, titleView.getLeft2());

        searchView.setViewId(23);
        searchView.setSize(-2, -2);
        searchView.setSearchText(ResourceUtil.getString(R.string.fan_search_hint));
        searchView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                final ISearchDialog searchDialog = new FansSearchDialog(FansListActivity.this, ResourceUtil.getString(R.string.fan_search_hint));
                searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                    @Override
                    public Activity getOwnerActivity() {
                        return FansListActivity.this;
                    }

                    @Override
                    public void onSearchClick() {
                        // The dialog calls this on back: the keyboard it opened closes with it.
                        KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInput(FansListActivity.this);
                        searchDialog.dismiss();
                    }

                    @Override
                    public void onSearchCancel() {

                    }
                });
                searchDialog.show();
            }
        });
        searchLayout.addChildAtOffset(searchView, -1, 13);

        dividerView = new DividerView(this);
        dividerView.setSize(-1, 1);
        dividerView.setViewId(11);
        dividerView.setVisibility(0xffdddddd);
        root.addChildWithMargins(dividerView, -1, 3, searchLayout.getLeft2());

        listView = new RecyclerViewWithData(hostContext);
        listView.setSize(-1, -1);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        errorEmptyView = LoadingViews.createDefaultEmptyView(hostContext, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        noFansEmptyView = LoadingViews.createDefaultEmptyView(hostContext, ResourceUtil.getString(R.string.fan_no_one_attention_you), false);
        noAttentionEmptyView = LoadingViews.createDefaultEmptyView(hostContext, ResourceUtil.getString(R.string.fan_no_one_attention_ta), false);
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                attentionController.loadData();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(hostContext, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                attentionController.refresh(sortType);
            }

            @Override
            public void onLoadMore() {
                attentionController.loadMore(listView.getData().size(), sortType);
            }
        });

        listView.setItemListener(new IListViewItemListener<ICommunityUserModel>() {
            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {
                final IUIListItem<ICommunityUserModel> listItem = new UserListItem(hostContext, userId);

                listItem.setTag2(1);
                listItem.setViewId(963);
                Log.d("FTag-----", listItem.getTag2() + "");
                listItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase v) {
                        int selfsendUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                        int selectedUserId = listItem.getModel().getId();
                        int selectedAttest = listItem.getModel().getAttest();
                        String selectedNickname = listItem.getModel().getName();
                        attentionController.openUserPage(selfsendUserId, selectedUserId, selectedAttest, selectedNickname);
                    }
                });
                return listItem;
            }
        });

        attentionController = new FansController();
        attentionController.setAttentionListener(new IAttentionOrFansController.IAttentionOrFansControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FansListActivity.this);
            }

            @Override
            public int getUserId() {
                return userId;
            }
        });

        attentionController.setControllerListener(new AttentionFansController.ControllerListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorMsg) {
                Toasts.showToast(FansListActivity.this, errorMsg, titleView.getTitleHeight() + 24);
                listView.completeLoadMore();
                if (listView.getData() == null || listView.getData().size() == 0) {
                    listView.setEmptyView(errorEmptyView);
                    listView.showContent();
                }
            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityUserModel> obj, Object object) {
                if (object.equals("load") || object.equals("refresh")) {
                    if (obj.size() == 0) {
                        if (userId == myUserId) {
                            listView.setEmptyView(noFansEmptyView);
                        } else {
                            listView.setEmptyView(noAttentionEmptyView);
                        }
                        listView.completeLoadMore();
                        listView.showContent();
                    }
                    listView.setItems(obj);
                } else {
                    listView.addItems(obj);
                }

            }

            @Override
            public void onSendGift(ISendGiftResult giftSendResult, ICommunityUserModel cmtUserModel) {
            }

            @Override
            public void onMessage(String msg) {

            }
        });
        root.addChildWithMargins(listView, -1, 3, dividerView.getLeft2());
        attentionController.loadData();
    }

    @Override
    protected void onPause() {
        if (playOrStopDialog != null)
            playOrStopDialog.dismiss();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleView != null) {
            titleView.setLiveState(LiveRoomManager.getInstance(getApplicationContext()).isOrdered());
        }
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            registerMicReceiver();
        }
        listView.completeRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (micReceiver != null) {
            if (micReceiverRegistered) {
                unregisterReceiver(micReceiver);
                micReceiverRegistered = false;
            }
        }
    }
}
