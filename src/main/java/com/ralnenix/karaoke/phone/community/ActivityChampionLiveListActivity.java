/*
 * Lists user entries for one activity, chosen by an id from the Intent, with refresh and paging,
 * and opens a user's home page or the activity page on tap. onCreate builds the title and the list
 * on a new root, then creates the controller, wires its listener and calls load(). Load results
 * either replace or extend the list. The right title button passes only the id and name to the
 * controller and checks no switch settings first.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.community.ActivityChampionLiveListController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.LiveListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IActivityChampionLiveListController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityChampionLiveListActivity extends BaseActivity {
    IUIBaseTitleView titleView;
    IUIRecyclerViewWithData<ICommunityUserModel> listView;
    IActivityChampionLiveListController controller;
    int activityId = 0;
    String activityName = "";
    /**
     * The value 1 hides the right title button in setupTitle.
     */
    int activityType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getIntent().getIntExtra("activityId", 0);
        // This is null when the extra is missing, and the null then reaches the title text button.
        activityName = getIntent().getStringExtra("activityName");
        activityType = getIntent().getIntExtra("activityType", 0);
        root = new UIRelativeLayout(this);
        root.setSize(-1, -1);
        // root is set before setupTitle and setupList because both add children to it, and the
        // list is placed relative to the title, so the title comes first.
        setContentView(root.getNativeView());
        setupTitle();
        setupList();
        // The controller is assigned after setupList, and the list callbacks read it only when
        // they fire.
        controller = new ActivityChampionLiveListController();
        controller.setListener(new IActivityChampionLiveListController.IActivityChampionLiveListControllerlistener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onDataLoaded(int type, ArrayList<ICommunityUserModel> datas) {
                // type 0 replaces every row; any other value appends the new page.
                if (type == 0) {
                    listView.setItems(datas);
                } else {
                    listView.addItems(datas);
                }
            }

            @Override
            public void onError(String str) {
                // Concatenating with "" shows a null message as the text "null".
                Toasts.showToast(ActivityChampionLiveListActivity.this, "" + str);
            }

            @Override
            public void onLoadEnd() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(ActivityChampionLiveListActivity.this);
            }

            @Override
            public int getActivityId() {
                return activityId;
            }
        });
        controller.load();
    }

    public void setupTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(activityName);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        if (activityType != 1)
            titleView.addRightTextButton(ResourceUtil.getString(R.string.activity_goto_active));
        titleView.setId(8038);
        root.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.back();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                // The controller receives only the id and name, with no showType or switch value.
                controller.openActivity(activityId, activityName);
            }
        });
    }

    public void setupList() {
        listView = new RecyclerViewWithData<ICommunityUserModel>(this);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setId(432);
        listView.setSize(-1, -2);
        root.addChildWithMargins(listView, -1, 3, titleView.getLeft2());
        listView.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true));
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view retries with a full load().
                controller.load();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                controller.refresh();
            }

            @Override
            public void onLoadMore() {
                // The current row count is the offset of the next page.
                controller.loadMore(listView.getData().size());
            }
        });
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // The item is held as BaseListItemView so its getModel() result can be cast to
                // ICommunityUserModel in the click handler.
                final BaseListItemView item = new LiveListItemView(ActivityChampionLiveListActivity.this);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // Same from rule as the champion list: "wo" for the logged-in user,
                        // "ta_pt" or "ta_mx" for attest 0 or 1, and "" otherwise. Here the row
                        // model itself is the user.
                        int me = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                        String from = "";
                        ICommunityUserModel model = (ICommunityUserModel) item.getModel();
                        if (me == model.getId()) {
                            from = "wo";
                        }else{
                            if(model.getAttest() == 0)
                                from = "ta_pt";
                            else if(model.getAttest() == 1)
                                from = "ta_mx";
                        }
                        controller.openUserHome(model.getId(), model.getName(),from);
                    }
                });
                return item;
            }
        });
    }

}
