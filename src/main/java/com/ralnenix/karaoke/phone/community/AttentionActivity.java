/*
 * Shows a scrollable list of users for the user whose id arrives in the "userid" extra, and adapts
 * the screen to whether that id is the logged-in user's. In that case it adds a sort menu and an
 * editable search bar. An AttentionFansController loads, refreshes and pages the list, and its
 * ControllerListener either replaces or appends rows depending on the tag it reports. The list's
 * refresh, load-more and empty-view taps all call back into the controller, passing the current
 * rankOrder. While a live room is ordered, a broadcast receiver for mic events is registered in
 * onResume and removed in onStop.
 */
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
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.SearchUserDialog;
import com.ralnenix.karaoke.impls.controller.community.AttentionFansController;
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

public class AttentionActivity extends BaseActivity {
    TitleBarView titleView;
    RecyclerViewWithData<ICommunityUserModel> userList;
    IUISearchView searchView;
    AttentionFansController attentionController;
    //头部的name：我的关注/他人关注
    int targetUserId;
    /**
     * Name from the "userName" extra, used as the title when the cache holds no non-empty name for
     * targetUserId.
     */
    String userName;
    /**
     * Logged-in user's id; comparing it with targetUserId decides the title, the sort menu, the
     * search bar and which empty view is shown.
     */
    int myUserId;

    /**
     * Shown by onError when the list has no rows; tapping an empty view calls loadData again, so
     * this works as a retry.
     */
    IUIEmptyView loadingEmptyView;
    IUIEmptyView noAttentionEmptyView;
    IUIEmptyView noFansEmptyView;
    IUIEmptyView noSearchEmptyView;
    DividerView dividerView;

    /**
     * Built lazily on the first right-title click and reused afterwards.
     */
    MenuListDialog listDialog;
    /**
     * The dialog index of each entry drives the sort choice in onItemSelected, so reordering this
     * array changes which sort runs.
     */
    String[] rankOptions = {ResourceUtil.getString(R.string.rank_by_qd_up),
            ResourceUtil.getString(R.string.rank_by_time_up),
            ResourceUtil.getString(R.string.rank_by_time_down),
            ResourceUtil.getString(R.string.rank_by_grade)};
    /**
     * Codes passed to the controller: 1 time up, 2 time down, 3 grade, 4 the option at dialog
     * index 0; 4 is the default, so index 0 starts out selected.
     */
    int rankOrder = 4;
    /**
     * Holds only the newest mic dialog; a new "turntoMic" dismisses the previous one first, and
     * onPause dismisses it.
     */
    LivePlayOrStopDialog micDialog;
    private Context context;
    /**
     * Set only by registerMicReceiver and cleared only by onStop, so registration and
     * unregistration stay paired.
     */
    private boolean micReceiverRegistered;

    /**
     * Registered only while a live room is ordered. onStop unregisters only when this method
     * actually registered the receiver, so it is never left registered or unregistered twice.
     */
    public void registerMicReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("successMic");
        intentFilter.addAction("turntoMic");
        intentFilter.addAction("failmic");
        registerReceiver(micReceiver, intentFilter);
        // onResume reads this flag so a second resume does not register the same receiver again.
        micReceiverRegistered = true;
    }

    private BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String actoin = intent.getAction();
            // The action is compared against literal strings, so senders must use exactly these
            // names; an unknown action is ignored.
            if (actoin.equals("successMic")) {
                Toasts.showToast(AttentionActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (actoin.equals("turntoMic")) {
                if (micDialog != null) {
                    micDialog.dismiss();
                }
                micDialog = new LivePlayOrStopDialog(AttentionActivity.this);
                micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {

                    @Override
                    public void onPlayClick() {
                        // Tells the sender that the user accepted via "okTurntoMic", then closes
                        // every activity tracked by AppHelper.
                        Intent okintent = new Intent();
                        okintent.setAction("okTurntoMic");
                        sendBroadcast(okintent);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        // Declining only broadcasts "cancelTurntoMic"; the dialog is not dismissed
                        // here.
                        Intent noIntent = new Intent();
                        noIntent.setAction("cancelTurntoMic");
                        sendBroadcast(noIntent);
                    }
                });
                micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                micDialog.show();
            } else if (actoin.equals("failmic")) {
                // The failure text comes from the sender's "msg" extra.
                String stringExtra = intent.getStringExtra("msg");
                Toasts.showToast(AttentionActivity.this, stringExtra, 252);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is registered with AppHelper under the same live-room condition that
        // enables the mic receiver, whose accept action calls AppHelper.finishAllActivities.
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }
        this.context = this;
        // getExtras() must be non-null and carry "userid"; getInt returns 0 when the key is
        // missing.
        targetUserId = this.getIntent().getExtras().getInt("userid");
        userName = this.getIntent().getExtras().getString("userName");

        myUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();

        titleView = new TitleBarView(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        // Only your own list gets the fixed title and the right-hand sort text, so onRightClick
        // can only be triggered there.
        if (targetUserId == myUserId) {
            titleView.setTitle(ResourceUtil.getString(R.string.my_attention));

            titleView.setRightText(ResourceUtil.getString(R.string.rank_name));
        } else {
            // For another user, a non-empty cached string for targetUserId overrides the intent's
            // userName; an empty string falls back to userName.
            if (AppHelper.cache.containsKey(targetUserId)) {
                String rename = (String) AppHelper.cache.get(targetUserId);
                if (!rename.equals("")) {
                    Log.e("baidu", "私信\"走了");
                    titleView.setTitle(rename);
                } else {
                    Log.e("baidu", "私信\"没有走");
                    titleView.setTitle(userName);
                }

            } else {
                Log.e("baidu", "私信\"还没有走");
                titleView.setTitle(userName);
            }
        }
        titleView.setBackIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.setViewId(131);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                attentionController.back();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                if (listDialog == null) {
                    listDialog = new MenuListDialog(AttentionActivity.this);
                }

                // Turns rankOrder back into a dialog index: for example rankOrder 2 selects index
                // 2, while the default 4 selects index 0.
                if (rankOrder == 1) {
                    listDialog.setSelectedIndex(1);
                } else if (rankOrder == 2) {
                    listDialog.setSelectedIndex(2);
                } else if (rankOrder == 3) {
                    listDialog.setSelectedIndex(3);
                } else if (rankOrder == 4) {
                    listDialog.setSelectedIndex(0);
                }

                listDialog.setCancelListener(new IDialogCancelListener() {
                    @Override
                    public void onCancel() {
                        listDialog.dismiss();
                    }
                });

                listDialog.setItems(rankOptions);
                listDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // Example: choosing index 1 sorts by time ascending and stores rankOrder
                        // 1, which later refresh and load-more calls reuse.
                        if (index == 0) {
                            attentionController.sortByQdUp();
                            rankOrder = 4;
                        } else if (index == 1) {
                            attentionController.sortByTimeUp();
                            rankOrder = 1;
                        } else if (index == 2) {
                            attentionController.sortByTimeDown();
                            rankOrder = 2;
                        } else if (index == 3) {
                            attentionController.sortByGrade();
                            rankOrder = 3;
                        }

                        listDialog.dismiss();
                    }
                });

                listDialog.show();
            }
        });
        // Title, search bar, divider and list are chained, each placed against the previous view's
        // getLeft2().
        root.addChild(titleView);

        UIRelativeLayout searchBar = new UIRelativeLayout(this);
        searchBar.setViewId(321);
        searchBar.setSize(-1, 132);
        // Only when viewing another user's list does the search bar get visibility value 8; it is
        // also made non-editable below.
        if (myUserId != targetUserId) {
            searchBar.setViewVisibility(8);
        }
        searchBar.setBgColor(this.getResources().getColor(R.color.color_FBF9FE));
        root.addChildWithMargins(searchBar, -1, 3, titleView.getLeft2());

        searchView = new SearchBarView(this, true);
        searchView.setViewId(23);
        if (targetUserId == myUserId) {
            searchView.setEditable(true);
        } else {
            searchView.setEditable(false);
        }
        searchView.setSize(-2, -2);
        searchView.setSearchText(ResourceUtil.getString(R.string.attention_search_hint));
        searchView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Each click builds a new search dialog; tapping search just dismisses it, and
                // cancel does nothing.
                final ISearchDialog searchDialog = new SearchUserDialog(AttentionActivity.this, ResourceUtil.getString(R.string.attention_search_hint), SearchUserDialog.SearchTarget.用户);
                searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {

                    @Override
                    public void onSearchCancel() {
                    }

                    @Override
                    public void onSearchClick() {
                        searchDialog.dismiss();
                    }

                    @Override
                    public Activity getOwnerActivity() {
                        return AttentionActivity.this;
                    }
                });
                searchDialog.show();
                // Toggles the soft keyboard right after showing the dialog.
                UtilsFactory.getInstance().getInputUtils().toggleSoftInput(AttentionActivity.this.getApplicationContext());
            }
        });
        searchBar.addChildWithRule(searchView, -1, 13);

        dividerView = new DividerView(this);
        dividerView.setSize(-1, 1);
        dividerView.setViewId(11);
        dividerView.setBgColor(0xffdddddd);
        root.addChildWithMargins(dividerView, -1, 3, searchBar.getLeft2());

        userList = new RecyclerViewWithData<>(context);
        userList.setSize(-1, -2);
        userList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(userList);
        userList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        loadingEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        noAttentionEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_you_no_attention_other), false);
        noFansEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_ta_no_attention_other), false);
        noSearchEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_search_no_people), false);
        userList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {

            @Override
            public void onEmptyClick() {
                attentionController.loadData();
            }
        });
        userList.setLoadingView(LoadingViews.createLoadingView(context, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        // Starts the list with no rows before the controller's first load arrives.
        userList.clear();
        userList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                attentionController.refresh(rankOrder);
            }

            @Override
            public void onLoadMore() {
                // The number of rows already loaded is the offset for the next page: with 20 rows
                // shown this calls loadMore(20, rankOrder).
                attentionController.loadMore(userList.getData().size(), rankOrder);
            }

        });

        userList.setItemListener(new IListViewItemListener<ICommunityUserModel>() {
            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {
                // A UserListItem is given targetUserId, so rows can render differently for each
                // list owner.
                final IUIListItem<ICommunityUserModel> listItem = new UserListItem(context, targetUserId);

                listItem.setViewId(987);
                Log.d("ATag-----", listItem.getViewId() + "");
                listItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // The model is read at click time, so the click uses whatever user is
                        // bound to this row when tapped.
                        int target = listItem.getModel().getId();
                        int attest = listItem.getModel().getAttest();
                        String name = listItem.getModel().getName();
                        attentionController.openUserPage(myUserId, target, attest, name);
                    }
                });
                return listItem;
            }
        });
        // Created after the listeners above; they only read attentionController when invoked, so
        // nothing in them runs during this setup.
        attentionController = new AttentionFansController();
        attentionController.setAttentionListener(new IAttentionOrFansController.IAttentionOrFansControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(AttentionActivity.this);
            }

            @Override
            public int getUserId() {
                // The controller loads the list for targetUserId, not necessarily the logged-in
                // user.
                return targetUserId;
            }

        });

        attentionController.setControllerListener(new AttentionFansController.ControllerListener() {
            @Override
            public void onMessage(String text) {
            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityUserModel> userGroupModels, Object tag) {
                // "load" and "refresh" replace all rows, while any other tag appends the page to
                // the existing rows.
                if (tag.equals("load") || tag.equals("refresh")) {
                    // An empty first page swaps in the empty view for your own or another's list,
                    // ends any pending load-more, shows that view, and then sets the empty list.
                    if (userGroupModels.size() == 0) {
                        if (targetUserId == myUserId) {
                            userList.setEmptyView(noAttentionEmptyView);
                        } else {
                            userList.setEmptyView(noFansEmptyView);
                        }
                        userList.completeLoadMore();
                        userList.showLoading();

                    }
                    userList.setItems(userGroupModels);
                } else {
                    userList.addItems(userGroupModels);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String text) {
                // The toast is offset by the title height plus 24.
                Toasts.showToast(AttentionActivity.this, text, titleView.getTitleHeight() + 24);
                userList.completeLoadMore();
                // Rows already shown are kept on error; only an empty list shows the retry-capable
                // loading empty view.
                if (userList.getData() == null || userList.getData().size() == 0) {
                    userList.setEmptyView(loadingEmptyView);
                    userList.showLoading();
                }
            }

            @Override
            public void onSendGift(ISendGiftResult sendGiftResult, ICommunityUserModel userModel) {
            }
        });
        root.addChildWithMargins(userList, -1, 3, dividerView.getLeft2());
        // Called last, after both controller listeners are installed, so the first result has
        // somewhere to go.
        attentionController.loadData();
    }

    @Override
    protected void onPause() {
        // Closes the mic prompt when the activity leaves the foreground.
        if (micDialog != null) {
            micDialog.dismiss();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers only if not already registered and a live room is ordered, so repeated resumes
        // register at most once.
        if (!micReceiverRegistered && LiveRoomManager.getInstance(this).isOrdered()) {
            registerMicReceiver();
        }
        if (titleView != null) {
            // Mirrors the live-room state on the title bar each time the screen returns.
            titleView.setLiveState(LiveRoomManager.getInstance(getApplicationContext()).isOrdered());
        }

        // Ends any refresh indicator that may still be running when the screen returns.
        userList.completeRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 解除广播
        if (micReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException on
            // Android, so the flag guards the call and is reset to let onResume register again.
            if (micReceiverRegistered) {
                unregisterReceiver(micReceiver);
                micReceiverRegistered = false;
            }

        }
    }
}
