/*
 * Lets the user pick some of their own works from a list and submit them to a community activity.
 * onCreate reads the activity model (or a separate id and name), the password and the limited flag
 * from the intent, builds the title bar and then the list, and finally creates the controller,
 * whose listeners fill the list and report commit results. Each onResume starts a load. Item
 * clicks add or remove ids in selectedIds, and the title bar's right button sends those ids to the
 * controller. loadState records that a refresh has come back, and it changes what a tap on the
 * empty view does.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.controller.activity.ActivityCommitUgcController;
import com.ralnenix.karaoke.impls.model.CommunityActivityModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityCommitUgcController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.PopupManager;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityCommitUgcActivity extends BaseActivity {
    ActivityCommitUgcController commitController;

    IPageSwitcher pageSwitcher;

    TitleBarView titleView;
    RecyclerViewWithData<ICommunityUgcModel> ugcListView;
    private IUIEmptyView netErrorView, relationEmptyView;
    private IUIEmptyView myActivityEmptyView;

    /**
     * Ids of the ticked works, in click order; deselecting removes the matching value.
     */
    ArrayList<Integer> selectedIds = new ArrayList<>();
    ICommunityActivityModel activityModel;
    /**
     * Starts at 0 and becomes 1 once onUgcListLoaded sees a load finish while the list is
     * refreshing; from then on a tap on the empty view leaves this page instead of reloading.
     */
    int loadState = 0;
    /**
     * Read from the "isLimit" extra; it chooses which page a tap on the empty view opens.
     */
    boolean limited = false;
    /**
     * Stays -1 when neither a model nor an "activity_id" extra arrives, and is handed to the
     * controller as is.
     */
    int activityId = -1;
    String activityPassword = "";
    String activityName = "";

    /**
     * Must run before setupList, which places the list using values from titleView.
     */
    public void setupTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(this.getResources().getString(R.string.activity_commit_xzzp));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightTextButton(getResources().getString(R.string.ty_wc));
        titleView.getRightTextView().setWidth(100);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                // The left button opens the profile page rather than simply finishing this
                // activity.
                new ActivityPageSwitcher(ActivityCommitUgcActivity.this).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                // With nothing selected, a toast appears offset by the title height plus 24 and
                // commit is not called.
                if (selectedIds.toArray().length == 0) {
                    Toasts.showToast(ActivityCommitUgcActivity.this, getResources().getString(R.string.activity_commit_qxzzp)
                            , titleView.getTitleHeight() + 24);
                } else
                    commitController.commit(selectedIds.toArray());
            }
        });
        root.addChild(titleView);
    }

    public void setupList() {
        ugcListView = new RecyclerViewWithData<>(this);
        ugcListView.setSize(-1, -1);

        ugcListView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false));

        ugcListView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        // Three empty views are registered here; which one appears is decided later by each
        // showEmptyView call.
        LoadingViews.setupRefresh(ugcListView);
        netErrorView = LoadingViews.createDefaultEmptyView(getActivityContext(), getResources().getString(R.string.ty_empty_noNetError), true);
        myActivityEmptyView = LoadingViews.createEmptyView(getActivityContext(), getResources().getString(R.string.activity_commit_myzdfhgzdzptyi), true, getResources().getString(R.string.activity_commit_qlz));
        relationEmptyView = LoadingViews.createDefaultEmptyView(getActivityContext(), ResourceUtil.getString(R.string.black_list_relationship), false);

        ugcListView.setEmptyView(relationEmptyView);
        ugcListView.setEmptyView(myActivityEmptyView);
        ugcListView.setEmptyView(netErrorView);

        ugcListView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                //判断是否数据为空
                if (loadState == 1) {
                    // In the loaded state the tap moves on to the activity: a limited activity
                    // opens replacePageAt with its id, otherwise the model is put in the static
                    // MainActivity.communityModel and finishPageUrl("ksong") is called.
                    if (limited) {
                        pageSwitcher.replacePageAt(activityModel.getId());
                    } else {
                        MainActivity.communityModel = activityModel;
                        pageSwitcher.finishPageUrl("ksong");
                    }
                    // Ends any pending load-more and keeps myActivityEmptyView on screen.
                    ugcListView.completeLoadMore();
                    ugcListView.showEmptyView(myActivityEmptyView);
                } else {
                    // In any other state, for example after a network error, the tap retries the
                    // load.
                    commitController.loadData();
                }
            }
        });
        ugcListView.setLoadingView(LoadingViews.createLoadingView(getActivityContext(), getResources().getString(R.string.ty_loading)));

        ugcListView.clear();

        ugcListView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                commitController.loadData();
            }

            @Override
            public void onLoadMore() {
                // Load-more ends at once without fetching, so every load comes from onRefresh or
                // onResume.
                ugcListView.completeLoadMore();
            }
        });

        ugcListView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                final UgcListItemView itemView = new UgcListItemView(ActivityCommitUgcActivity.this);
                itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase win) {
                        // The tag of the data entry at this position is read back afterwards: true
                        // adds the model id, while null or false removes it.
                        itemView.toggleTag();
                        ugcListView.setPageSize(itemView.getPosition());
                        if (ugcListView.getData().get(itemView.getPosition()).getTag() != null && (boolean) ugcListView.getData().get(itemView.getPosition()).getTag()) {
                            selectedIds.add(itemView.getModel().getId());
                        } else {
                            // The cast to Object makes remove delete the matching Integer value
                            // rather than an index; for id 5 it removes the entry equal to 5, not
                            // the element at position 5.
                            selectedIds.remove((Object) itemView.getModel().getId());
                        }
                    }
                });
                return itemView;
            }
        });
        root.addChildWithMargins(ugcListView, 0, 3, titleView.getLeft2());

    }

    /**
     * Lets the anonymous listeners reach this activity as a Context.
     */
    Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);
        limited = getIntent().getBooleanExtra("isLimit", false);
        // The parcelable "model" extra wins; otherwise a CommunityActivityModel is built from the
        // id and name extras, so activityModel is non-null after this block.
        activityModel = getIntent().getParcelableExtra("model");
        if (activityModel != null) {
            activityId = activityModel.getId();
        } else {
            activityId = getIntent().getIntExtra("activity_id", -1);
            activityName = getIntent().getStringExtra("activity_name");
            activityModel = new CommunityActivityModel();
            activityModel.setId(activityId);
            activityModel.setName(activityName);
        }
        // Null when the extra is absent; passed unchanged to the controller.
        activityPassword = getIntent().getStringExtra("activityPassword");
        setupTitle();
        setupList();
        // The controller is created after the views exist, and its first loadData comes from
        // onResume, which runs after onCreate.
        commitController = new ActivityCommitUgcController(activityId, activityPassword);
        commitController.setUgcListener(new ActivityCommitUgcController.UgcListener() {

            @Override
            public void onCommitSuccess(String msg) {
                // On success the message is shown through PopupManager, and then the profile page
                // opens.
                PopupManager.getInstance().showMessage(msg);
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onUgcListLoaded(ArrayList<ICommunityUgcModel> modelList) {
                // Items are always replaced; only when the list reports that it is refreshing is
                // myActivityEmptyView shown and loadState set to 1.
                ugcListView.setItems(modelList);
                if (ugcListView.isRefreshing()) {
                    ugcListView.showEmptyView(myActivityEmptyView);
                    loadState = 1;
                }
            }
        });
        commitController.setControlListener(new IActivityCommitUgcController.IActivityCommitUgcControlListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void onCommitError(IDataSourceError errror) {
                // During a refresh, the error becomes a new empty view built from its message;
                // otherwise it appears as a toast below the title bar.
                if (ugcListView.isRefreshing()) {
                    IUIEmptyView iuiEmptyView = LoadingViews.createDefaultEmptyView(getActivityContext(), errror.getErrorMessage(), false);
                    ugcListView.setEmptyView(iuiEmptyView);
                    ugcListView.showEmptyView(iuiEmptyView);
                } else {
                    Toasts.showToast(ActivityCommitUgcActivity.this, errror.getErrorMessage(), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void showError(String msg) {
                // Blank or whitespace-only messages are dropped.
                if (!msg.trim().equals("")) {
                    Toasts.showToast(ActivityCommitUgcActivity.this, msg, titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void hideLoading() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the marker that onResume sets.
        AppConfig.userId = "";
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.userId = "activity_page";
        // Reloads every time the page returns to the foreground, so the list is current after
        // coming back from another page.
        commitController.loadData();
    }
}
