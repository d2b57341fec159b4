/*
 * Shows one scrolling list of community activities whose kind comes from the integer "type"
 * argument set by the hosting activity. onCreate reads that type, builds the filter bar and the
 * list in setupList, then wires an ActivityMainController. The controller's callbacks fill the
 * list, show empty views or toasts, and update the server time that every row reads through a
 * listener. The controller also asks back for the type and the current row count. A refresh result
 * and a load-more result are told apart by the type string passed to onActivitiesLoaded. Type 3
 * lists offer long-press removal behind a confirm dialog and reload on every resume.
 */
package com.ralnenix.karaoke.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.controller.activity.ActivityMainController;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.ActivityCardListItem;
import com.ralnenix.karaoke.impls.ui.widget.ActivityListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.UITabBarLayout;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityMainController;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityNetTimeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityMainPageFragment extends BaseFragment
{
    RecyclerViewWithData<ICommunityActivityModel> activityList;//活动列表
    ActivityMainController presenter;
    String[] tabNames;//活动类型列表
    UITabBarLayout tabView;//查看列表tab
    IUIEmptyView noNetEmptyView;//无网络empty
    IUIEmptyView myActivitiesEmptyView;
    IUIEmptyView collectEmptyView;//无收藏列表empty
    IUIEmptyView loginEmptyView;//无登陆列表empty
    ActivityListItem pendingItem = null;
    /**
     * Set from the arguments in onCreate. It decides the row layout, whether long-press removal is
     * offered, and which empty view or toast follows an empty result.
     */
    int activityType=0;
    ActivityPageSwitcher webNavigator;
    /**
     * Index of the tab last chosen through selectTab. The direct setCurrentTab(0) call in
     * setupList does not change it.
     */
    int selectedTab = 0;
    /**
     * Per-tab caches that selectTab appends to the list. An empty cache triggers a presenter
     * refresh first.
     */
    ArrayList<ICommunityActivityModel> officialList =new ArrayList<>();
    ArrayList<ICommunityActivityModel> userList =new ArrayList<>();
    /**
     * Starts as the local date and is replaced by the server value through setNetTime. Rows read
     * it on demand through IActivityNetTimeListener, so rows that read it after the update see the
     * new value.
     */
    String netTime = AppHelper.getCurrentDate();
    /**
     * Set while the remove confirm dialog is open, so further long presses do not open a second
     * one; either button clears it.
     */
    boolean dialogShowing=false;

    public void setupList()
    {
        //加个筛选框
        UIRelativeLayout topLayout = new UIRelativeLayout(getActivity());
        topLayout.setSize(-1, 126);
        topLayout.setBgColor(0xFFFFFFFF);
        topLayout.setViewId(1221);


        tabView = new UITabBarLayout(getActivity());
        topLayout.addChildAtRule(tabView, 13);
        tabView.setViewId(3636);
        tabView.setSize(1008, 86);
        // The tab bar always has two tabs labelled from tabNames, so tabNames must be filled
        // before setupList runs.
        tabView.getTabs().setTabViewListener(new IUITabView.IUITabViewListener()
        {
            @Override
            public int getTabCount()
            {
                return 2;
            }

            @Override
            public IUIViewBase getTabView(final int index)
            {
                UITextView text = new UITextView(getActivity());
                text.setTextGravity(17);
                TextStyler.applyStyle(text, 4);
                text.setContentText(tabNames[index]);
                text.setSize(504, 86);
                text.setOnClickListener(new IUIViewBase.OnClickListener()
                {
                    @Override
                    public void onClick(IUIViewBase view)
                    {
                        selectTab(index);
                    }
                });
                return text;
            }

            // Marks the tab current, records it in selectedTab and, once the list exists, appends
            // that tab's cached models to the list. For example, choosing index 1 while userList
            // is empty asks the presenter to refresh and then appends userList as it stands.
            public void selectTab(int index)
            {

                tabView.getTabs().setCurrentTab(index);

                selectedTab = index;

                // Skips the list update while activityList has not been created yet.
                if(activityList!=null)
                {
                    if (index == 0)
                    {
                        if (officialList.isEmpty())//数据为空  重新刷新
                            presenter.refresh();
                        activityList.addItems(officialList);
                    }
                    else
                    {
                        if (userList.isEmpty())
                            presenter.refresh();
                        activityList.addItems(userList);
                    }
                }
            }
        });
        // Sets the first tab as current directly on the tab view, bypassing selectTab, so no
        // refresh or list update happens here.
        tabView.getTabs().setCurrentTab(0);

        {
            DividerView bar = new DividerView(getActivity());
            bar.setSize(-1, 2);
            bar.setBgColor(0xFFDDDDDD);
            topLayout.addChildAtRule(bar, 12);
        }

        rootView.addChild(topLayout);
        topLayout.setClickEnabled(false);

        activityList = new RecyclerViewWithData<ICommunityActivityModel>(getActivity());
        activityList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Mode BOTH, together with the refresh listener below, gives pull-to-refresh and
        // load-more. Load-more passes "more", which onActivitiesLoaded uses to tell the two kinds
        // of result apart.
        activityList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(activityList);

        noNetEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.ty_empty_noNetError), true);
        myActivitiesEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.activity_main_mygdhd), false);
        loginEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.activity_main_nhmydlo), false);
        collectEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.activity_main_nhmyscghd), false);

        // All four empty views are registered here, so showEmptyView can later switch to any of
        // them by instance.
        activityList.addEmptyView(collectEmptyView);
        activityList.addEmptyView(loginEmptyView);
        activityList.addEmptyView(myActivitiesEmptyView);
        activityList.addEmptyView(noNetEmptyView);

        // Tapping an empty view retries with a full refresh.
        activityList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener()
        {
            @Override
            public void onEmptyClick()
            {
                presenter.refresh();
            }
        });

        activityList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.ty_loading)));
        activityList.clear();
        activityList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                presenter.refresh();
            }

            @Override
            public void onLoadMore()
            {
                presenter.loadMore("more");
            }
        });
        activityList.setSize(-1, -1);
        rootView.addChildRelativeTo(activityList, 0, 3, topLayout.getViewId());
        activityList.setItemClickListener(new IListViewOnItemClickListener()
        {
            @Override
            public void onItemClick(int index)
            {
                // The clicked index reads the list's current data. Rows whose model reports
                // isWebShow open through showPageIdStr; the rest open through showPageIdTwoStr
                // with an empty third argument.
                if(activityList.getData().get(index).isWebShow()){
                    webNavigator.showPageIdStr(activityList.getData().get(index).getId(),activityList.getData().get(index).getName());
                }else{
                    webNavigator.showPageIdTwoStr(activityList.getData().get(index).getId(),activityList.getData().get(index).getName(),"");
                }
            }
        });
        activityList.setItemWithTypeListener(new IListViewItemWithTypeListener<ICommunityActivityModel>()
        {
            @Override
            public int getItemTypeCount()
            {
                return 3;
            }

            // Every activity type other than 1 uses item type 2. For type 1 the model decides:
            // official rows get 0 and the rest get 1. getItemTypeCount returns 3 to cover these
            // three values.
            @Override
            public int getItemType(ICommunityActivityModel model)
            {
                if (activityType == 3||activityType==0||activityType==2||activityType==4)
                    return 2;
                if (model.isOfficial())
                    return 0;
                return 1;
            }

            @Override
            public IUIListItem<ICommunityActivityModel> createItem(int type)
            {
                final IUIListItem<ICommunityActivityModel> item;
                switch (type)
                {
                    // Types 0 and 1 both build an ActivityListItem and differ only in the style
                    // string passed in.
                    case 0:
                        item = new ActivityListItem(getActivity(), "offical", new IActivityNetTimeListener()
                        {
                            @Override
                            public String getNetTimeText()
                            {
                                return netTime;
                            }
                        });
                        break;
                    case 1:
                        item = new ActivityListItem(getActivity(), "user2", new IActivityNetTimeListener()
                        {
                            @Override
                            public String getNetTimeText()
                            {
                                return netTime;
                            }
                        });
                        break;
                    case 2:
                        item = new ActivityCardListItem(getActivity(), new IActivityNetTimeListener()
                        {
                            @Override
                            public String getNetTimeText()
                            {
                                return netTime;
                            }
                        });
                        break;
                    default:
                        item = null;
                        break;
                }
                // Long-press removal is wired only when activityType is 3.
                if (activityType == 3&&item!=null)//only在我的收藏页面才能取消收藏
                {
                    final IUIListItem listItem = item;
                    item.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            // Returning true consumes the long press, so it is not also handled as
                            // a click.
                            if(dialogShowing){
                                return true;
                            }
                            dialogShowing = true;
                            DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.activity_main_qdyscm), new ConfirmDialog.ButtonClickListener()
                            {
                                @Override
                                public void onLeftClicked(IUIViewBase uiViewBase)
                                {
                                    dialogShowing = false;
                                }

                                @Override
                                public void onRightClicked(IUIViewBase uiViewBase)
                                {

                                    dialogShowing = false;
                                    // The model is looked up by the item's position at the moment
                                    // of confirmation. Removal is sent only when the login manager
                                    // reports a signed-in user; otherwise the dialog just closes.
                                    int collectId = activityList.getData().get(listItem.getPosition()).getId();
                                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn())
                                    {
                                        presenter.removeCollect(collectId);
                                    }
                                }
                            },new String[]{ResourceUtil.getString(R.string.ty_qx),ResourceUtil.getString(R.string.ty_qd)});
                            return true;
                        }
                    });
                }
                // Every item shares the list's live data list.
                item.setModelList(activityList.getData());
                return item;
            }
        });
    }
    /**
     * Called by the hosting activity when its title bar is touched, so setupList must already have
     * run.
     */
    public void scrollToTop(){
        activityList.scrollToIndex(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // tabNames must be filled before setupList, because the tab bar reads it when it builds
        // its tab views.
        tabNames = new String[]{
            ResourceUtil.getString(R.string.activity_main_gfhd),
            ResourceUtil.getString(R.string.activity_main_gyhd),
        };
        // getArguments() returns null for a fragment created without a bundle, so this fragment
        // must be created with a "type" argument, as the hosting activity does.
        activityType =getArguments().getInt("type");
        webNavigator = new ActivityPageSwitcher(getActivity());
        setupList();
        // The presenter is created after setupList. The list's listeners only reach it on user
        // events, which come after onCreate has finished.
        presenter = new ActivityMainController();
        presenter.setControlListener(new IActivityMainController.IActivityMainControlListener()
        {
            @Override
            public void showLoading()
            {
            }

            @Override
            public void showError(String errorCode)
            {
                // Load-more state is closed first. A failure during a refresh shows the no-network
                // empty view; otherwise only a toast appears at the list's top, and existing rows
                // stay in place.
                activityList.completeLoadMore();
                if (activityList.isRefreshing()) {
                    activityList.showEmptyView(noNetEmptyView);
                }
                else
                {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError),activityList.getTop());
                }
            }

            @Override
            public void onActivitiesLoaded(ArrayList<ICommunityActivityModel> list, String type)
            {
                activityList.completeLoadMore();
                // For type 4, each model is tagged "noNum" before it is shown.
                if (activityType == 4) {
                    for (int i = 0; i < list.size(); i++)
                        list.get(i).setTag("noNum");
                }
                // A "more" result goes through setItems. Any other type string clears the current
                // rows and appends the new list; for example, a refresh returning 10 models after
                // 30 were shown leaves 10 rows.
                if(type.equals("more")){
                    activityList.setItems(list);
                }else{
                    // a refresh first drops the rows it loaded before
                    activityList.getData().clear();
                    activityList.addItems(list);
                }

                // An empty result during a refresh shows collectEmptyView for type 3 and
                // noNetEmptyView for every other type. Outside a refresh, an empty result shows a
                // toast, except on type 3.
                if(list.isEmpty()){
                    if (activityList.isRefreshing())
                        activityList.showEmptyView(activityType == 3 ? collectEmptyView : noNetEmptyView);
                    else
                        if(activityType!=3){
                            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.activity_main_mygdhd),activityList.getTop());
                        }
                }
            }

            @Override
            public void hideLoading()
            {
            }

            @Override
            public void setNetTime(String result)
            {
                netTime = result;
            }

            @Override
            public int getActivityType()
            {
                return activityType;
            }

            @Override
            public int getDataCount()
            {
                // Lets the presenter know how many rows are already loaded, read from the list's
                // live data.
                return activityList.getData().size();
            }

            @Override
            public void showLoginEmptyView()
            {
                activityList.showEmptyView(loginEmptyView);
            }

            @Override
            public ILoginManager getLoginManager()
            {
                // Hands the presenter the shared LoginManager instance.
                return LoginManager.getInstance();
            }
        });
        presenter.refresh();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the presenter and clears AppConfig.currentPage, which onResume sets to
        // "activity_page".
        presenter.release();
        AppConfig.currentPage = "";
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppConfig.currentPage = "activity_page";
        // Type 3 lists refresh on every resume, in addition to the refresh at the end of onCreate.
        // The first resume after creation therefore triggers a second refresh.
        if(activityType==3){
            presenter.refresh();
        }
    }
}
