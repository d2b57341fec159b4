package com.ralnenix.karaoke.phone.mainpage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.SearchFriendDialog2;
import com.ralnenix.karaoke.impls.controller.InviteWeiboFriendController;
import com.ralnenix.karaoke.impls.model.WeiboModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.WeiboFriendItem;
import com.ralnenix.karaoke.interfaces.controller.IInviteWeiboFriendController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class InviteWeiboFriendActivity extends BaseActivity implements Handler.Callback {

    private Context context;
    private IInviteWeiboFriendController controller;
    private IUIViewBase listArea;
    private RecyclerViewWithData<WeiboModel> friendList;
    private IUIBaseTitleView titleView;
    private UIRelativeLayout contentLayout;
    private UITextView searchLabel;
    private UIRelativeLayout searchBar;
    private ArrayList<WeiboModel> weiboModels;
    private int selectedIndex = -1;
    private String fromSource;

    private void bindEvents() {
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                ActivityPageSwitcher switcher = new ActivityPageSwitcher((Activity) context);
                switcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });

        controller.setListener(new IInviteWeiboFriendController.InviteWeiboFriendListener() {

            @Override
            public void onLoadFinished() {
                friendList.clear();
            }

            @Override
            public void showFriends(ArrayList<WeiboModel> models) {

                Message message = Message.obtain();
                message.what = 0;
                message.obj = models;
                MainThreadDispatcher.postWrappedMessage(message, InviteWeiboFriendActivity.this);
            }

        });

        friendList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int idn) {
                String currentFriendName = weiboModels.get(idn).getName();
                ActivityPageSwitcher switcher = new ActivityPageSwitcher((Activity) context);
                switcher.openInviteEdit(selectedIndex, currentFriendName, fromSource);
            }
        });

        controller.init();
    }

    private void createController() {
        controller = new InviteWeiboFriendController();
    }

    private void initViews() {
        root.setBackgroundColor(0xFFECECEC);
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(233);
        titleView.setSize(-1, -2);
        titleView.setTitle(ResourceUtil.getString(R.string.invite_friends));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_dj});
        root.addView(titleView);

        listArea = this.createHeaderView();
        listArea.setViewId(123);

        root.addViewWithAnchor(listArea, -1, 3, titleView.getViewId());

        friendList = new RecyclerViewWithData<>(this);
        friendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        friendList.setSize(-1, -1);
        friendList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<WeiboModel> getListItem() {

                WeiboFriendItem item = new WeiboFriendItem(context);

                return item;
            }
        });

        friendList.setEmptyView(LoadingViews.createDefaultEmptyView(this,
                ResourceUtil.getString(R.string.authorization_fail), true));
        friendList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.loadWeiboFriends(selectedIndex);
            }
        });
        friendList.setLoadingView(LoadingViews.createLoadingView(this,
                ResourceUtil.getString(R.string.activity_loading_data_tip)));
        root.addViewWithAnchor(friendList, -1, 3, listArea.getViewId());
    }

    public IUIViewBase createHeaderView() {
        contentLayout = new UIRelativeLayout(this);
        contentLayout.setSize(-1, 128);

        searchBar = new UIRelativeLayout(this);
        searchBar.setMarginsAndSize(36, 21, -1, 86);
        searchBar.setRightMargin(36);
        searchBar.setBottomMargin(21);
        searchBar.setBackgroundDrawable(ResourceUtil.createRoundedDrawable(this, 520093696, 0, 0, 20));
        searchBar.setViewId(200);
        searchBar.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                SearchFriendDialog2 searchDialog = new SearchFriendDialog2(InviteWeiboFriendActivity.this, ResourceUtil.getString(R.string.search_all_friends), selectedIndex, weiboModels);
                searchDialog.show();
                UtilsFactory.getInstance().getInputUtils().toggleSoftInput(InviteWeiboFriendActivity.this.getApplicationContext());
            }
        });

        searchLabel = new UITextView(this);
        searchLabel.setMarginsAndSize(10, 0, -2, -2);
        searchLabel.setHint(ResourceUtil.getString(R.string.search_all_friends));
        TextStyler.applyStyle(searchLabel, 3);
        searchLabel.setViewId(300);

        searchBar.addViewWithRule(searchLabel, 13);

        UIImageView image = new UIImageView(this);
        image.setSize(48, 48);
        image.setImageResource(R.drawable.k40_tongyong_ssk_sstb);
        searchBar.addViewWithAnchor(image, 15, 0, searchLabel.getViewId());

        contentLayout.addViewWithRule(searchBar, 15);

        return contentLayout;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            weiboModels = (ArrayList<WeiboModel>) msg.obj;
            friendList.setItems(weiboModels);
        } else {
            switch (msg.what){

            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
        selectedIndex = getIntent().getIntExtra("index", -1);
        fromSource = getIntent().getStringExtra("from");
        createController();
        bindEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
