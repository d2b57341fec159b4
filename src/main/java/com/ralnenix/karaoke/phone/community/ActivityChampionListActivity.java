/*
 * Shows the entries of one activity in a list with refresh and paging, and opens either an entry
 * author's home page or the activity page itself. onCreate reads the activity id, name and type
 * flags from the Intent, builds the title bar and the list, then creates the controller and calls
 * load(). Results come back through the controller listener, which replaces or extends the list.
 * The right title button may first fetch system switch settings, and openActivityPage chooses the
 * page variant from showType and that switch value.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.community.ActivityChampionListController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.ChampionListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IActivityChampionListController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityChampionUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIChampionListItem;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.activity.ActivityWebHomeActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityChampionListActivity extends BaseActivity {
    IUIBaseTitleView titleView;
    IUIRecyclerViewWithData<ICommunityChampionUgcModel> listView;

    IActivityChampionListController controller;
    /**
     * Activity identity comes from the Intent in onCreate, and activityId also reaches the
     * controller through getActivityId().
     */
    int activityId = 0;
    String activityName = "";
    /**
     * The value 1 hides the right title button, and the value is passed into every list item view.
     */
    int activityType = 0;
    /**
     * showType and type are only forwarded when the activity page is opened; showType 1 selects
     * the branch that also fills ActivityWebHomeActivity's pending fields.
     */
    int showType;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getIntent().getIntExtra("activityId", 0);
        // getStringExtra returns null when the extra is missing, which replaces the "" default on
        // the field.
        activityName = getIntent().getStringExtra("activityName");
        activityType = getIntent().getIntExtra("activityType", 0);
        showType = getIntent().getIntExtra("show_type",0);
        type = getIntent().getIntExtra("type",0);
        root = new UIRelativeLayout(this);
        root.setSize(-1, -1);
        // root must exist before setupTitle and setupList, because both attach children to it, and
        // setupList places the list using titleView, so the title is built first.
        setContentView(root.getNativeView());
        setupTitle();
        setupList();
        // The controller is created after setupList, but the list callbacks read the field only
        // when they fire, and by then it is set.
        controller = new ActivityChampionListController();
        controller.setListener(new IActivityChampionListController.IActivityChampionListControllerlistener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onDataLoaded(int type, ArrayList<ICommunityChampionUgcModel> datas) {
                if (type == 0) {
                    listView.setItems(datas);
                } else {
                    listView.addItems(datas);
                }
            }

            @Override
            public void onError(String str) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to the toast.
                Toasts.showToast(ActivityChampionListActivity.this, "" + str);
            }

            @Override
            public void onLoadEnd() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(ActivityChampionListActivity.this);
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
                // -1 means no switch model is available yet; it stays -1 when getSwitchModel()
                // returns null.
                int switchH5ActivityOff = -1;
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getSwitchModel() != null) {
                    switchH5ActivityOff = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getSwitchModel().getH5ActivityOff();
                }
                // -1: switch info not loaded yet, request it before opening the page
                if (switchH5ActivityOff == -1) {
                    // Fetches the switch settings asynchronously. On success they are stored in
                    // the login model and marked loaded, so later clicks skip this request, and
                    // the page then opens with the new value.
                    BusinessFactory.getInstance().getLoginCorrelationBusiness().loadSystemSwitch(new IBusinessListener<ISystemSwitchResult>() {
                        @Override
                        public void onLoading(Object loadExtra) {

                        }

                        @Override
                        public void onLoadComplete(ISystemSwitchResult data, Object loadExtra) {
                            handleSwitchResult(data, loadExtra);
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object loadExtra) {
                            // On failure the loaded flag is cleared and no page opens; the toast
                            // is placed at the title bar height plus 24.
                            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(false);
                            Toasts.showToast(ActivityChampionListActivity.this, error.getErrorMessage(), titleView.getTitleHeight() + 24);
                        }

                        private void handleSwitchResult(ISystemSwitchResult data, Object loadExtra) {
                            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setSwitchModel(data.getSystemSwitch());
                            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(true);
                            openActivityPage(data.getSystemSwitch().getH5ActivityOff());
                        }
                    }, null);
                } else
                    openActivityPage(switchH5ActivityOff);
            }
        });
    }

    /**
     * There are three outcomes. showType 1 always wins and ignores the switch value. Otherwise a
     * non-zero switch value opens the range variant with showType and type, and 0 opens the
     * two-string variant with an empty third argument. For example, showType 0 with switch 2 calls
     * showPageWithNameRange3(id, name, 0, 2, type).
     */
    private void openActivityPage(int switchH5ActivityOff) {
        if(showType == 1){
            // The static pending reload flag, id and name are set before the page switch call in
            // this branch only.
            ActivityWebHomeActivity.pendingReload = true;
            ActivityWebHomeActivity.pendingActivityId = activityId;
            ActivityWebHomeActivity.pendingActivityName = activityName;
            new ActivityPageSwitcher(ActivityChampionListActivity.this).showPageIdStr(activityId,activityName);
        }else if (switchH5ActivityOff != 0) {
            new ActivityPageSwitcher(ActivityChampionListActivity.this).showPageWithNameRange3(activityId, activityName,showType,switchH5ActivityOff,type);
        } else {
            new ActivityPageSwitcher(ActivityChampionListActivity.this).showPageIdTwoStr(activityId, activityName, "");
        }
    }

    public void setupList() {
        listView = new RecyclerViewWithData<ICommunityChampionUgcModel>(this);
        // BOTH mode goes with the refresh listener below, which handles both onRefresh and
        // onLoadMore.
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setId(432);
        listView.setSize(-1, -2);
        // The list is positioned with titleView.getLeft2(), so titleView must already exist here.
        root.addChildWithMargins(listView, -1, 3, titleView.getLeft2());
        // Tapping the empty view retries with a full load().
        listView.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true));
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.load();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        // The list starts empty until the first onDataLoaded call fills it.
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                controller.refresh();
            }

            @Override
            public void onLoadMore() {
                // The current row count serves as the offset of the next page; with 20 rows shown,
                // the request starts at 20.
                controller.loadMore(listView.getData().size());
            }
        });
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // Each call builds a new item view and passes activityType into it.
                final IUIChampionListItem item = new ChampionListItemView(ActivityChampionListActivity.this,activityType);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // Picks the from tag for openUserHome: "wo" when the author is the
                        // logged-in user, "ta_pt" for attest 0, "ta_mx" for attest 1, and "" for
                        // any other attest value.
                        int me = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                        String from = "";
                        // The item model is the champion wrapper, and the author is read from the
                        // UGC model inside it.
                        ICommunityUgcModel model = ((ICommunityChampionUgcModel) item.getModel()).getICommunityUgcModel();
                        if (me == model.getUser().getId()) {
                            from = "wo";
                        }else{
                            if(model.getUser().getAttest() == 0)
                                from = "ta_pt";
                            else if(model.getUser().getAttest() == 1)
                                from = "ta_mx";
                        }
                        controller.openUserHome(model.getUser().getId(), model.getUser().getName(),from);
                    }
                });
                return item;
            }
        });
    }

}
