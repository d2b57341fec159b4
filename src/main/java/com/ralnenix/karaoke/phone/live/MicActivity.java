package com.ralnenix.karaoke.phone.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.UserInfoDialog;
import com.ralnenix.karaoke.impls.business.live.LiveRoomServiceImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.LiveMicItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IActivitySkipListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.IUserInfoDialogListener;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveMicListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class MicActivity extends BaseActivity implements IActivitySkipListener {
    TitleBarView titleBar;
    RecyclerViewWithData<ILiveMicModel> micRecycler;
    public IUIEmptyView emptyView;
    public static boolean micFlowActive;
    int userType;
    private static MicActivity instance;
    static ISkipListener skipListener;
    LiveRoomServiceImpl liveBusiness;
    UIRelativeLayout contentLayout;
    ArrayList<ILiveUserModel> liveUsers;
    LivePlayOrStopDialog playOrStopDialog;
    public static void setSkipListener(ISkipListener skipListener1) {
        skipListener = skipListener1;
    }
    public static MicActivity getInstance() {
        return instance;
    }
    private BroadcastReceiver turntoMicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("turntoMic")) {
                if (playOrStopDialog != null) {
                    playOrStopDialog.dismiss();
                }
                playOrStopDialog = new LivePlayOrStopDialog(MicActivity.this);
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
                playOrStopDialog.show();
                playOrStopDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
            }
        }
    };

    public void registerTurntoMicReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("turntoMic");
        registerReceiver(turntoMicReceiver,filter);
    }
    public void setOrderCount(int count) {
        titleBar.addTextButton(ResourceUtil.getString(R.string.all_order) + "(" + count + ")");
    }
    public void addLiveUsers(ArrayList<ILiveUserModel> users){
        if(users==null)
            return;
        if(liveUsers==null)
            liveUsers=new ArrayList<>();
        liveUsers.addAll(users);
    }
    public void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.all_order) + "(" + 0 + ")");
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.order_song));
        titleBar.setTitleWidth(100);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase base) {
                micFlowActive = false;
                finish();
                skipListener.onSkipCancelled();
            }

            @Override
            public void onRightClick(IUIViewBase base) {
                if (AppHelper.isRapidClick())
                    return;
                skipListener.onSkipped();
                micFlowActive=false;
                finish();
                skipListener.onSkipCancelled();
            }
        });
        contentLayout.addChild(titleBar);
    }
    public void updateMicList(ArrayList<ILiveMicModel> list) {
        if (list==null||list.size() == 0) {
            micRecycler.completeLoadMore();
            micRecycler.showEmptyView(emptyView);
            return;
        }
        micRecycler.setItems(list);
        setOrderCount(list.size());
    }

    public void initMicList() {
        micRecycler = new RecyclerViewWithData<>(this);
        micRecycler.setSize(-1, -1);
        micRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        micRecycler.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.no_song_order_go_quickly), false);
        micRecycler.setEmptyView(emptyView);
        micRecycler.showEmptyView(emptyView);
        micRecycler.setOnClickListener(null);
        // place the list below the title bar
        contentLayout.addChildWithMargins(micRecycler, 0, 3, titleBar.getLeft2());
        micRecycler.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                LiveRoomServiceImpl.getInstance(KaraokeApplication.getAppContext()).refreshMicList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        micRecycler.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                final LiveMicItemView micView = new LiveMicItemView(MicActivity.this,userType);
                micView.setMicClickListener(new ILiveMicListener.ILiveMicClickListener() {
                    @Override
                    public void onMicClick(final int micIndex, final int position,final int actionType) {
                        final MenuListDialog menu = new MenuListDialog(MicActivity.this);
                        if(actionType==1)
                            menu.setItems(new String[]{});
                        else if(actionType==2)
                            menu.setItems(new String[]{});

                        if(position>=micRecycler.getData().size())
                            return;
                        final ILiveMicModel mic =micRecycler.getData().get(position);
                        if(mic==null)
                            return;

                        menu.setListener(new IListDialog.IListDialogListener() {
                            @Override
                            public void onItemSelected(int index) {
                                if(actionType==1){
                                    ConfirmDialog confirmDialog=new ConfirmDialog(MicActivity.this);
                                    confirmDialog.setMessage(ResourceUtil.getString(R.string.sure_delete_order));
                                    confirmDialog.show();
                                    confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onLeftClicked(IUIViewBase base) {

                                        }

                                        @Override
                                        public void onRightClicked(IUIViewBase base) {
                                            if(userType==3&&mic.getUser().getId()!=KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()&&liveUsers!=null&&liveUsers.size()>0){
                                                for (int i = 0; i < liveUsers.size(); i++) {
                                                    if(mic.getUser().getId()==liveUsers.get(i).getId()&&liveUsers.get(i).getUserType()== ILiveUserModel.LiveUserType.creator){
                                                        Toasts.showToast(MicActivity.this,getResources().getString(R.string.you_no_sequence_homeowners), titleBar.getTitleHeight() + 22);
                                                        return;
                                                    }
                                                }
                                            }
                                            liveBusiness.cancelMicRequest(micIndex);
                                            micRecycler.getData().remove(mic);
                                            LiveRoomManager.getInstance(getApplicationContext()).setMic(null);
                                            Toasts.showToast(MicActivity.this,getResources().getString(R.string.delete_sequence_successful), titleBar.getTitleHeight() + 24);
                                            micRecycler.completeRefresh();

                                            setOrderCount(micRecycler.getData().size());
                                        }
                                    });

                                }else if(index==0){
                                    liveBusiness.setMicState(micIndex);
                                    Toasts.showToast(MicActivity.this,getResources().getString(R.string.optimal_sequence_successful), titleBar.getTitleHeight() + 24);
                                    micRecycler.getData().remove(mic);
                                    micRecycler.getData().add(Math.min(1,micRecycler.getData().size()),mic);
                                    micRecycler.completeRefresh();

                                }else {
                                    ConfirmDialog confirmDialog=new ConfirmDialog(MicActivity.this);
                                    confirmDialog.setMessage(ResourceUtil.getString(R.string.sure_delete_order));
                                    confirmDialog.show();
                                    confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onLeftClicked(IUIViewBase base) {

                                        }

                                        @Override
                                        public void onRightClicked(IUIViewBase base) {
                                            if(userType==3&&mic.getUser().getId()!=KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()&&liveUsers!=null&&liveUsers.size()>0){
                                                for (int i = 0; i < liveUsers.size(); i++) {
                                                    if(mic.getUser().getId()==liveUsers.get(i).getId()&&liveUsers.get(i).getUserType()== ILiveUserModel.LiveUserType.creator){
                                                        Toasts.showToast(MicActivity.this,getResources().getString(R.string.you_no_sequence_homeowners), titleBar.getTitleHeight() + 22);
                                                        return;
                                                    }
                                                }
                                            }
                                            liveBusiness.cancelMicRequest(micIndex);
                                            micRecycler.getData().remove(mic);
                                            LiveRoomManager.getInstance(getApplicationContext()).setMic(null);
                                            Toasts.showToast(MicActivity.this,getResources().getString(R.string.delete_sequence_successful), titleBar.getTitleHeight() + 24);
                                            micRecycler.completeRefresh();

                                            setOrderCount(micRecycler.getData().size());
                                        }
                                    });

                                }
                                menu.dismiss();
                            }
                        });
                        menu.show();
                    }

                    @Override
                    public void onMicUserClick(ICommunityUserModel userModel) {
                        if(userModel.getId()==KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId())
                            return;
                        final UserInfoDialog userInfoDialog=new UserInfoDialog(MicActivity.this);
                        userInfoDialog.loadUserInfo(((ILiveMicModel)micRecycler.getData().get(micView.getPosition())).getUser().getId());
                        userInfoDialog.setTabClickListener(new IUserInfoDialogListener.IUserInfoTabClickListener() {
                            @Override
                            public void onTabClick(int tabIndex, String extra) {
                                userInfoDialog.dismiss();
                                finish();
                                final int i=tabIndex;
                                final String b=extra;
                                MainThreadDispatcher.postTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        skipListener.onSkipWithMessage(i,b);
                                    }
                                });

                            }

                            @Override
                            public void onTabSelect(String code, int position) {
                                userInfoDialog.dismiss();
                                finish();
                                final String s=code;
                                final int i=position;
                                MainThreadDispatcher.postTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        skipListener.onSkipWithCode(s,i);
                                    }
                                });
                            }

                            @Override
                            public void onTabExtraClick(String info, int tabIndex, String extra) {
                                userInfoDialog.dismiss();
                                finish();
                                final String b=info;
                                final int i=tabIndex;
                                final String c=extra;
                                MainThreadDispatcher.postTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        skipListener.onSkipWithResult(i,0,b,c);
                                    }
                                });
                            }
                        });
                        userInfoDialog.show();
                    }
                });
                return micView;
            }
        });
    }

    public void loadMicData() {
        LiveRoomServiceImpl.getInstance(KaraokeApplication.getAppContext()).refreshMicList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        liveBusiness = LiveRoomServiceImpl.getInstance(KaraokeApplication.getAppContext());
        userType=getIntent().getIntExtra("userType",-1);
        contentLayout = new UIRelativeLayout(this);
        contentLayout.setSize(-1, -1);
        root.addChild(contentLayout);
        initTitleBar();
        initMicList();
        AppHelper.addActivity(this);
    }

    @Override
    public void onKeyBack() {
        micFlowActive = false;
        skipListener.onSkipCancelled();
        super.onKeyBack();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(playOrStopDialog!=null)
            playOrStopDialog.dismiss();
    }
    @Override
    public void onResume() {
        super.onResume();
        loadMicData();
        registerTurntoMicReceiver();
    }
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(turntoMicReceiver);
    }
}
