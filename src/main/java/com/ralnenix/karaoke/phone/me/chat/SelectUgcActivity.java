package com.ralnenix.karaoke.phone.me.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.controller.activity.UgcController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UgcListItem;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.ISelectUgcActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.comment.CommentEmojiView;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActionDispatcher;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

public class SelectUgcActivity extends BaseActivity {

    private UILinearLayout contentLayout;
    DividerView divider;

    TitleBarView titleView;
    RecyclerViewWithData<IWorksListModel> worksList;

    ISelectUgcActivityController controller;
    LivePlayOrStopDialog giveUpDialog;

    private IUIEmptyView emptyView;
    private IUIEmptyView noNetEmptyView;

    Context getActivityContext() {
        return this;
    }

    void initTitleView() {


        titleView = new TitleBarView(getActivityContext(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(100);
        titleView.addImageButton(new int[]{});
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.reset();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        titleView.addTextButton(getResources().getString(R.string.selectugc_title_xzzp));
        root.addView(titleView);
    }

    void initTabs() {
        contentLayout = new UILinearLayout(getActivityContext());
        contentLayout.setViewId(2337);
        contentLayout.setSize(-1, 128);
        contentLayout.setBackgroundColor(0xffffffff);
        contentLayout.addRule(3, titleView.getViewId());
        contentLayout.setVertical(false);

        root.addView(contentLayout);

        divider = new DividerView(getActivityContext());
        divider.setSize(-1, 2);
        divider.setViewId(1212);
        divider.setBackgroundColor(0xffdddddd);
        root.addView(divider, -1, 3, contentLayout.getViewId());
        final UIRelativeLayout name_layout = new UIRelativeLayout(getActivityContext());
        name_layout.setSize(0, -1);
        contentLayout.addView(name_layout, 1, 0);
        final UITextView my_workName = new UITextView(getActivityContext());
        my_workName.setViewId(2081);
        my_workName.setSize(-2, -2);
        my_workName.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextStyler.applyStyle(my_workName, 1);
        my_workName.setText(ResourceUtil.getString(R.string.ugc_setting_myWork_name));
        name_layout.addView(my_workName);
        final DividerView devider1 = new DividerView(getActivityContext());
        devider1.setSize(228, 10);
        devider1.setBackgroundColor(0xff2fb8fc);
        devider1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        devider1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        name_layout.addView(devider1);

        final UIRelativeLayout name_layout2 = new UIRelativeLayout(getActivityContext());
        name_layout2.setSize(0, -1);
        contentLayout.addView(name_layout2, 1, 0);
        final UITextView sponsored_chorus = new UITextView(getActivityContext());
        sponsored_chorus.setSize(-2, -2);
        sponsored_chorus.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextStyler.applyStyle(sponsored_chorus, 1);
        sponsored_chorus.setText(ResourceUtil.getString(R.string.sponsored_chorus));
        name_layout2.addView(sponsored_chorus);
        final DividerView devider2 = new DividerView(getActivityContext());
        devider2.setSize(228, 10);
        devider2.setBackgroundColor(0xffffffff);
        devider2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        devider2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        name_layout2.addView(devider2);

        name_layout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                devider1.setBackgroundColor(0xff2fb8fc);
                devider2.setBackgroundColor(0xffffffff);
                ugcType = 5;
                controller.loadWorks(0, "load", ugcType);
            }
        });
        name_layout2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                devider2.setBackgroundColor(0xff2fb8fc);
                devider1.setBackgroundColor(0xffffffff);
                ugcType = 3;
                controller.loadWorks(0, "load", ugcType);
            }
        });

    }

    void initWorksList() {
        worksList = new RecyclerViewWithData<IWorksListModel>(getActivityContext());
        worksList.setViewId(101);
        worksList.setSize(-1, -1);

        worksList.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false));
        worksList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(worksList);

        worksList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.loadWorks(0, "load", ugcType);
            }

            @Override
            public void onLoadMore() {
                controller.loadWorks(worksList.getData().get(worksList.getData().size() - 1).getUgcModel().getId(), "more", ugcType);
            }
        });


        emptyView = LoadingViews.createDefaultEmptyView(getActivityContext(), getResources().getString(R.string.selectugc_ndzyhmyzpo),false);
        noNetEmptyView = LoadingViews.createDefaultEmptyView(getActivityContext(), getResources().getString(R.string.ty_empty_noNetError),true);


        worksList.setEmptyView(emptyView);
        worksList.setEmptyView(noNetEmptyView);

        worksList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.loadWorks(0, "load", ugcType);
            }
        });
        worksList.setLoadingView(LoadingViews.createLoadingView(getActivityContext(),getResources().getString(R.string.ty_loading)));
        worksList.clear();

        worksList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                return new UgcListItem(getActivityContext());
            }
        });
        worksList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                DialogHelper.showConfirmDialog(getActivityContext(), comeFrom == CommentEmojiView.ChatType.群聊 ? getResources().getString(R.string.sure_send_qun) : getResources().getString(R.string.selectugc_dialog_qdfsszpgt), new ConfirmDialog.ButtonClickListener() {

                    @Override
                    public void onLeftClicked(IUIViewBase view) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        ActionDispatcher.getInstance().dispatchResult(worksList.getData().get(position).getUgcModel().getId(), worksList.getData().get(position).getUgcModel().getName(), worksList.getData().get(position).getUgcModel().getImage(), worksList.getData().get(position).getUgcModel().getUser().getName(), worksList.getData().get(position).getUgcModel().getContent());
                        controller.reset();
                    }
                }, new String[]{getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd)});
            }
        });

        root.addView(worksList, 0, 3, contentLayout.getViewId());
    }

    private boolean micReceiverRegistered;

    public void registerMicReceiver() {
        if (micReceiverRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("successMic");
        filter.addAction("turntoMic");
        filter.addAction("failmic");
        registerReceiver(receiver, filter);
        micReceiverRegistered = true;
    }


    private CommentEmojiView.ChatType comeFrom = CommentEmojiView.ChatType.其他;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        root.setBackgroundColor(0xffffffff);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            comeFrom = (CommentEmojiView.ChatType) bundle.getSerializable("comefrom");
        }
        Logger.debug("SelectUgcActivity", "comefrom=" + comeFrom);
        initTitleView();
        initTabs();
        initWorksList();

        controller = new UgcController();
        controller.setListener(new ISelectUgcActivityController.ISelectUgcActivityListener() {


            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(SelectUgcActivity.this);
            }

            @Override
            public void onWorksLoaded(IGetWorksListResult result, Object tag) {
                if (result.getWorks().isEmpty() || result.getWorks() == null || result.getWorks().size() == 0) {

                    if (!worksList.isRefreshing() && !tag.equals("load")) {
                        Toasts.showToast(SelectUgcActivity.this, ResourceUtil.getString(R.string.homepage_no_more_works), titleView.getTitleHeight() + 24);
                    } else {
                        worksList.showEmptyView(emptyView);
                    }
                }
                if (tag.equals("refresh") || tag.equals("load")) {
                    worksList.setItems(result.getWorks());
                } else {
                    worksList.addItems(result.getWorks());
                }

            }

            @Override
            public void onLoadError(IDataSourceError error) {
                worksList.completeLoadMore();
                if (worksList.isRefreshing()) {
                    worksList.showEmptyView(noNetEmptyView);
                }else {
                    Toasts.showToast(SelectUgcActivity.this, getResources().getString(R.string.ty_noNetError), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void onEmpty() {

            }


        });
        controller.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            registerMicReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiver != null && micReceiverRegistered) {
            unregisterReceiver(receiver);
            micReceiverRegistered = false;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                Toasts.showToast(SelectUgcActivity.this, SelectUgcActivity.this.getResources().getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                giveUpDialog = new LivePlayOrStopDialog(SelectUgcActivity.this);
                giveUpDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        Intent intent1 = new Intent();
                        intent1.setAction("");
                        SelectUgcActivity.this.sendBroadcast(intent1);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent intent1 = new Intent();
                        intent1.setAction("cancelTurntoMic");
                        SelectUgcActivity.this.sendBroadcast(intent1);
                    }
                });
                giveUpDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                giveUpDialog.show();
            } else if (action.equals("failmic")) {
                String message = intent.getStringExtra("msg");
                Toasts.showToast(SelectUgcActivity.this, message, 252);
            }
        }
    };

    // work type passed to the controller: 5 for the own works tab, 3 for the chorus tab
    private int ugcType = 5;
}
