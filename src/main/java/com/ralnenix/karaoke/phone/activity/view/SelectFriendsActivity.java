package com.ralnenix.karaoke.phone.activity.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.IListViewOnItemClickListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.activity.presenter.EnterPermissionPresenter;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.notification.tongzhilan.ChatNotifier;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.ListIterator;

public class SelectFriendsActivity extends UIBaseActivity
        implements View.OnClickListener {

    public TextView rightText;

    public ImageView leftIcon;
    public IUIEmptyView emptyView;
    public SelectFriendsItemView itemView;
    public int userId, roomId;
    public SelectFriendsDialog searchDialog;
    public int selectState = 0;

    public RelativeLayout searchLayout;
    private boolean searchChanged;
    private boolean itemChanged;
    public RecycleViewWithData<UserInfoModel> recyclerView;

    private HashSet<Integer> selectedIds = new HashSet<>();
    private HashSet<Integer> pendingIds = new HashSet<>();
    public EnterPermissionPresenter friendsLoader;
    LivePlayOrStopDialog micDialog;
    /**
     * 获取已经选中的用户
     */
    private ArrayList<UserInfoModel> getSelectedUsers() {
        if (recyclerView == null || recyclerView.getData() == null || recyclerView.getData().size() <= 0) {
            return null;
        }

        ArrayList<UserInfoModel> selectedUsers = new ArrayList<>();
        for (int i = 0; i < recyclerView.getData().size(); i++) {
            UserInfoModel u = (UserInfoModel) recyclerView.getData().get(i);
            if (u != null && u.getIsSelected() == 1) {
                selectedUsers.add(u);
            }
        }

        return selectedUsers;
    }

    private boolean micReceiverRegistered;

    /**
     * 注册上麦广播接收器
     */
    public void registerMicReceiver() {
        if (micReceiverRegistered) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("successMic");
        intentFilter.addAction("turntoMic");
        intentFilter.addAction("failmic");
        registerReceiver(micReceiver, intentFilter);
        micReceiverRegistered = true;
    }

    /**
     * 上麦状态的广播接收器
     */
    private BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                Toasts.showToast(SelectFriendsActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                if (micDialog != null) {
                    micDialog.dismiss();
                }
                micDialog = new LivePlayOrStopDialog(SelectFriendsActivity.this);
                micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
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
                micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                micDialog.show();
            } else if (action.equals("failmic")) {
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(SelectFriendsActivity.this, msg, 252);
            }
        }
    };

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        setResult(2, i);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                Intent i = new Intent();
                setResult(2, i);
                finish();
                break;
            case R.id.right_text:
                if (!rightText.getText().toString().equals(getResources().getString(R.string.title_cancle))) {
                    UmengAnalytics.reportEvent(this, "");
                    selectedIds.addAll(pendingIds);
                    HashSet<Integer> all = selectedIds;
                    ArrayList<Integer> newAll = new ArrayList<>();
                    newAll.addAll(all);
                    String Ids = "";
                    if (selectedIds.size() > 0) {
                        for (int j = 0; j < newAll.size(); j++)
                            if (j != selectedIds.size() - 1) {
                                Ids = Ids + newAll.get(j) + ",";
                            } else {
                                Ids = Ids + newAll.get(j);
                            }
                    } else if (selectedIds.size() <= 0) {
                        return;
                    }
                    friendsLoader.submitSelected(Ids);
                    Intent data = new Intent();
                    data.putExtra("friendsNum", selectedIds.size());
                    data.putExtra("", false);
                    if (searchChanged || itemChanged)
                        data.putExtra("", true);
                    setResult(1, data);
                } else {
                    Intent j = new Intent();
                    setResult(2, j);
                }
                finish();
                break;
            case R.id.select_friends_search_friends:
                searchDialog = new SelectFriendsDialog(friendsLoader, this, ResourceUtil.getString(R.string.select_from_attention), SelectFriendsDialog.SelectMode.用户);
                searchDialog.showKeyboard = true;
                searchDialog.setPreselected(getSelectedUsers());
                searchDialog.setOnSearchFinishListener(new SelectFriendsDialog.SearchFinishListener() {
                    @Override
                    public void onUsersFiltered(ArrayList<UserInfoModel> userInfoModels) {
                        // 将搜索结果的选中状态同步到好友列表
                        for (int i = 0; i < userInfoModels.size(); i++) {
                            boolean isExist = false;
                            ListIterator iterator = friendsLoader.userList.listIterator();
                            UserInfoModel model = userInfoModels.get(i);
                            while (iterator.hasNext()) {
                                UserInfoModel userOld = (UserInfoModel) iterator.next();
                                if (model.getId() == userOld.getId()) {
                                    userOld.setIsSelected(model.getIsSelected());
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                iterator.add(model);
                                break;
                            }
                        }

                        recyclerView.setData(friendsLoader.userList);
                        if (userInfoModels.size() > 0) {
                            String ids = "";
                            int num = 0;
                            for (int j = 0; j < userInfoModels.size(); j++) {
                                UserInfoModel model = userInfoModels.get(j);
                                if (model != null && model.getIsSelected() == 1) {
                                    num++;
                                    if (j != userInfoModels.size() - 1) {
                                        ids = ids + model.getId() + ",";
                                    } else {
                                        ids = ids + model.getId();
                                    }
                                }
                            }
                            friendsLoader.submitSelected(ids);

                            Intent data = new Intent();
                            data.putExtra("friendsNum", num);
                            data.putExtra("", false);
                            if (searchChanged || itemChanged)
                                data.putExtra("", true);
                            setResult(1, data);
                            finish();
                        }
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        searchChanged = isLoading;
                    }
                });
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
                        return SelectFriendsActivity.this;
                    }
                });
                searchDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_friends);

        leftIcon = (ImageView) findViewById(R.id.left_iv);
        rightText = (TextView) findViewById(R.id.right_text);
        recyclerView = findViewById(R.id.select_friends_lv2);
        searchLayout = (RelativeLayout) findViewById(R.id.select_friends_search_friends);

        rightText.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        Intent intent = getIntent();
        userId = intent.getIntExtra("userId", 0);
        roomId = intent.getIntExtra("roomId", 0);

        friendsLoader = new EnterPermissionPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(recyclerView);
        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.noFriends), false);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                friendsLoader.loadData();
            }
        });
        recyclerView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        recyclerView.showLoadingView();
        recyclerView.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem getListItem() {
                itemView = new SelectFriendsItemView(SelectFriendsActivity.this);
                itemView.setOnItemDataCallBack(new SelectFriendsItemView.ItemCallback() {

                    @Override
                    public void onItemSelected(Integer integer) {
                        pendingIds.add(integer);
                        if (selectedIds.size() > 0 || pendingIds.size() > 0)
                            rightText.setText(getResources().getString(R.string.title_finish));
                        else if (selectedIds.size() <= 0 && pendingIds.size() <= 0) {
                            rightText.setText(getResources().getString(R.string.title_cancle));
                        }
                    }

                    @Override
                    public void onSelectionChanged(HashSet ids) {
                        selectedIds = ids;
                        if (selectedIds.size() > 0 || pendingIds.size() > 0)
                            rightText.setText(getResources().getString(R.string.title_finish));
                        else if (selectedIds.size() <= 0 && pendingIds.size() <= 0) {
                            rightText.setText(getResources().getString(R.string.title_cancle));
                        }
                    }

                    @Override
                    public void onItemChanged(boolean changed) {
                        itemChanged = changed;
                    }

                    @Override
                    public void onItemDeselected(Integer integer) {
                        pendingIds.remove(integer);
                        if (selectedIds.size() > 0 || pendingIds.size() > 0)
                            rightText.setText(getResources().getString(R.string.title_finish));
                        else if (selectedIds.size() <= 0 && pendingIds.size() <= 0) {
                            rightText.setText(getResources().getString(R.string.title_cancle));
                        }
                    }
                });
                return itemView;
            }
        });

        recyclerView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClicked(int pos) {
            }
        });

        recyclerView.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onLoadMore() {
                friendsLoader.loadMore(recyclerView.getData().size());
            }

            @Override
            public void onRefresh() {
                friendsLoader.refresh(0);
            }
        });

        friendsLoader.loadData();
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }
    }

    @Override
    protected void onPause() {

        if (micDialog != null) {
            micDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            registerMicReceiver();
        }
        ChatNotifier.getInstance().clearNotifications();
        ChatNotifier.getInstance().setEnabled(false);
        SelectFriendsItemView.clearSelection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (micReceiver != null && micReceiverRegistered) {
            unregisterReceiver(micReceiver);
            micReceiverRegistered = false;
        }
    }
}
