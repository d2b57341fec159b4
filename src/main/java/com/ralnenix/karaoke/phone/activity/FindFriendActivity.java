package com.ralnenix.karaoke.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.SearchFriendDialog;
import com.ralnenix.karaoke.impls.controller.friend.FindFriendController;
import com.ralnenix.karaoke.impls.model.FindFriendWayModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchFriendDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.phone.me.ListOtherFriendActivity;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;

public class FindFriendActivity extends BaseActivity {
    private RecyclerViewWithData wayList;
    public int wayIcons[] = new int[]{
            R.drawable.k40_tongyong_fxqd_ewm, R.drawable.k40_tongyong_fxqd_xlwb
    };
    private TitleBarView titleBar;
    private String wayNames[] = new String[]{
            ResourceUtil.getString(R.string.findfriend_sys), ResourceUtil.getString(R.string.findfriend_sina)
    };
    private ArrayList<FindFriendWayModel> wayModels = new ArrayList<FindFriendWayModel>();
    private UIRelativeLayout headerView;
    private UIRelativeLayout searchBox;
    private UITextView searchHint;
    private FindFriendController shareController;
    private Context context;


    private IUIViewBase headerContent;


    private void initTitle(int type) {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(66);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        if (type == 0) {
            titleBar.addTextButton(ResourceUtil.getString(R.string.findfriend_title));
        } else {
            titleBar.addTextButton(ResourceUtil.getString(R.string.add_friends));

        }
        root.addChild(titleBar);

        headerContent = createHeader();
        headerContent.setViewId(567);

        root.addChild(headerContent, -1, 3, titleBar.getLeft2());


        wayList = new RecyclerViewWithData<>(this);
        wayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        wayList.setSize(-1, -1);
        wayList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                return new FindFriendWayItem(context);
            }
        });
        root.addChild(wayList, -1, 3, headerContent.getLeft2());

    }

    private PlatformActionListener platformListener;


    private void bindListeners() {


        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase self) {
                new ActivityPageSwitcher(FindFriendActivity.this).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase self) {

            }
        });
        platformListener = new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                ShareHelper.showShareError(((Activity) context), action, error);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        };
        wayList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                return new FindFriendWayItem(FindFriendActivity.this);
            }
        });
        wayList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    new ActivityPageSwitcher(FindFriendActivity.this).stopLoadingAt(0);
                    shareController.startScan();
                } else if (position == 1) {
                    openSinaWeiboFriends();
                }
            }
        });


    }

    private void openSinaWeiboFriends() {
        if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
            Intent intent = new Intent(FindFriendActivity.this,
                    ListOtherFriendActivity.class);
            startActivityForResult(intent, 0);
        } else {
            ShareHelper
                    .authorizeWithoutListener(SinaWeibo.NAME);
        }
    }


    private void initData() {
        shareController = new FindFriendController();
        shareController.init();
        wayList.setItems(buildWayModels());

    }


    class FindFriendWayItem extends BaseListItemView<FindFriendWayModel> {

        private final UIImageView imageView;
        private final UITextView descView;
        private DividerView divider;

        public FindFriendWayItem(Context context) {
            super(context);
            UIRelativeLayout content = new UIRelativeLayout(FindFriendActivity.this);
            content.setSize(-1, 128);
            content.setVisibility(Color.rgb(0xff, 0xff, 0xff));

            imageView = new UIImageView(FindFriendActivity.this.context);
            imageView.setViewId(11);
            imageView.setSize(180, 104);
            content.addChild(imageView, 15);

            descView = new UITextView(FindFriendActivity.this.context);
            descView.setSize(-2, -2);
            descView.setViewId(12);
            descView.setTextColor(Color.rgb(0x00, 0, 0));
            TextStyler.applyStyle(descView, 1);
            content.addChild(descView, 15, 1, imageView.getLeft2());

            divider = new DividerView(FindFriendActivity.this.context);
            divider.setSize(-1, 1);
            divider.setVisibility(Color.rgb(0xdd, 0xdd, 0xdd));
            content.addChild(divider, 12, 5, descView.getLeft2());


            setRootView(content);
        }

        @Override
        public void setModel(FindFriendWayModel model) {
            super.setModel(model);
            imageView.setImageResource(model.getImageId());
            descView.setText(model.getDescription());
            if (getPosition() == 1) {
                divider.setLayoutWeight(4);
            }
        }
    }


    public IUIViewBase createHeader() {

        headerView = new UIRelativeLayout(this);
        headerView.setSize(-1, 128);
        headerView.setVisibility(getResources().getColor(R.color.color_FBF9FE));

        searchBox = new UIRelativeLayout(this);
        searchBox.setPadding(36, 21, -1, 86);
        searchBox.setRightMargin(36);
        searchBox.setViewId(21);
        searchBox.setViewId(200);
        searchBox.setBackground(ResourceUtil.createRoundRect(this, getResources().getColor(R.color.family_search_bg), 0, 0, 90));
        searchBox.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase self) {
                final ISearchFriendDialog dialog = new SearchFriendDialog(FindFriendActivity.this, ResourceUtil.getString(R.string.input_name_id), SearchFriendDialog.SearchMode.searchFriend, null);
                dialog.setSearchFriendDialogListener(new ISearchFriendDialog.ISearchFriendDialogListener() {

                    @Override
                    public void onFriendSearchClick() {
                        headerView.setLayoutWeight(0);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                UtilsFactory.getInstance().getInputUtils().hideSoftInput(getApplicationContext());
            }
        });
        headerView.addChild(searchBox, 15);

        searchHint = new UITextView(this);
        searchHint.setPadding(10, 0, -2, -2);
        searchHint.setHint(ResourceUtil.getString(R.string.findfriend_search_hint));
        searchHint.setHintTextColor(Color.DKGRAY);
        TextStyler.applyStyle(searchHint, 3);
        searchHint.setViewId(300);
        searchBox.addChild(searchHint, 13);


        UIImageView img = new UIImageView(this);
        img.setSize(48, 48);
        img.setImageResource(R.drawable.k40_tongyong_ssk_sstb);
        searchBox.addChild(img, 15, 0, searchHint.getLeft2());

        DividerView divider = new DividerView(this);
        divider.setSize(-1, 2);
        divider.setVisibility(Color.rgb(0xdd, 0xdd, 0xdd));
        headerView.addChild(divider, 12);

        return headerView;

    }


    public ArrayList<FindFriendWayModel> buildWayModels() {
        wayModels.clear();
        for (int i = 0; i < wayIcons.length; i++) {
            wayModels.add(new FindFriendWayModel(wayNames[i], wayIcons[i]));
        }

        return wayModels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getStringExtra("result").equals("success")) {
            Toasts.showToast(this, ResourceUtil.getString(R.string.share_completed), titleBar.getTitleHeight() + 24);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTitle(getIntent().getIntExtra("type", 0));
        initData();
        bindListeners();

        AppConfig.currentPage = "find_page";
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.currentPage = "find_page";
    }
}
