/*
 * Shows the signed-in user's community activities in a list with pull-to-refresh and load-more,
 * under a title bar. onCreate builds the two empty views first, because initView hands them to the
 * list. It then creates an ActivityListController and its listener. Through that listener, loaded
 * pages replace or extend the list, errors choose between a toast and an empty view, and the
 * current item count is read back. onResume calls controller.init every time the page is shown,
 * and onDestroy releases the controller.
 */
package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.controller.activity.ActivityListController;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.ui.widget.ActivityListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IMyActivityController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityNetTimeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class MyActiveActivity extends BaseActivity {
    TitleBarView titleView;
    RecyclerViewWithData<ICommunityActivityModel> listView;
    /**
     * Assigned in onCreate after initView has run. The title and list callbacks read this field
     * only when they fire, and by then it is set.
     */
    ActivityListController controller;
    /**
     * Both empty views are created in onCreate before initView, which registers them on the list.
     * Until then they are null.
     */
    IUIEmptyView noDataView;
    IUIEmptyView netErrorView;

    public void initView() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(getString(R.string.myActivity_titleName));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightTextButton(getString(R.string.myActivity_titleRight));
        titleView.setId(100);
        // The left button opens the profile page through a new page switcher. The right button
        // asks the controller to create an activity.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase uiViewBase) {
                IPageSwitcher pageSwitcher = new ActivityPageSwitcher(MyActiveActivity.this);
                pageSwitcher.showProfilePage();

            }

            @Override
            public void onRightClick(IUIViewBase uiViewBase) {
                controller.createActivity();
            }

        });
        root.addChild(titleView);

        listView = new RecyclerViewWithData<>(this);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);

        LoadingViews.setupRefresh(listView);
        listView.setEmptyView(noDataView);
        listView.setEmptyView(netErrorView);
        // Tapping an empty view restarts loading through controller.init, the same call onResume
        // makes.
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(this, getString(R.string.myActivity_loadHit)));
        listView.clear();
        // Both callbacks call the same loader and differ only in the tag string.
        // onActivitiesLoaded checks its args for "loadMore" to decide whether to append or
        // replace.
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {

                controller.loadActivities("refresh");

            }

            @Override
            public void onLoadMore() {
                controller.loadActivities("loadMore");

            }

        });
        listView.setSize(-1, -1);
        root.addChildWithMargins(listView, 0, 3, titleView.getLeft2());
        listView.setItemListener(new IListViewItemListener<ICommunityActivityModel>() {
            @Override
            public IUIListItem<ICommunityActivityModel> getListItem() {
                // The net-time listener returns an empty string for every item.
                final ActivityListItem item = new ActivityListItem(MyActiveActivity.this, new IActivityNetTimeListener() {
                    @Override
                    public String getNetTimeText() {
                        return "";
                    }
                });
                // A long press opens a confirmation dialog before the activity under this item is
                // deleted.
                item.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        final ConfirmDialog dialog = new ConfirmDialog(MyActiveActivity.this);
                        dialog.setMessage(getString(R.string.myActivity_deleteActivity));
                        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {


                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                // The id is looked up from the item's position at the moment of
                                // confirmation, so it uses whatever the data list holds at that
                                // index then.
                                int id = listView.getData().get(item.getPosition()).getId();
                                // Deletion is requested only while the login manager reports a
                                // signed-in user. Otherwise the dialog just closes, with no
                                // message.
                                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                    controller.deleteActivity(id);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // Returning true reports the long press as consumed.
                        return true;
                    }
                });
                item.setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase v) {
                        // The clicked view is cast back to a list item to get its index into
                        // listView's data.
                        int position = ((IUIListItem<ICommunityActivityModel>) v).getPosition();
                        // Activities flagged for web display open through showPageIdStr with their
                        // id and name. All others go through showPageIdTwoStr with an extra empty
                        // string.
                        if (listView.getData().get(position).isWebShow()) {
                            ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(MyActiveActivity.this);
                            pageSwitcher.showPageIdStr(listView.getData().get(position).getId(), listView.getData().get(position).getName());
                        } else {
                            ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(MyActiveActivity.this);
                            pageSwitcher.showPageIdTwoStr(listView.getData().get(position).getId(), listView.getData().get(position).getName(), "");
                        }
                    }
                });
                return item;
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two empty views are built with different texts. The first passes false as its last
        // argument and the second passes true.
        noDataView = LoadingViews.createDefaultEmptyView(this, getString(R.string.myActivity_noDataError), false);
        netErrorView = LoadingViews.createDefaultEmptyView(this, getString(R.string.appointSong_noNetError), true);
        initView();
        controller = new ActivityListController();
        // Writes a fixed tag into the static AppConfig.userId. onResume writes it again, so the
        // tag is restored whenever this page returns to the front.
        AppConfig.userId = "activity_page";
        controller.setListener(new IMyActivityController.IMyActivityControlListener() {

            @Override
            public ILoginManager getLoginManager() {
                return LoginManager.getInstance();
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // A new switcher is created on every call rather than being kept.
                return new ActivityPageSwitcher(MyActiveActivity.this);
            }

            @Override
            public void showToast(String info) {
                // Every toast on this page is offset by the title bar height plus 24.
                Toasts.showToast(MyActiveActivity.this, info, titleView.getTitleHeight() + 24);

            }

            @Override
            public void onItemClick(Object item) {
            }

            @Override
            public void onLoadError(IDataSourceError dataSourceError, Object args) {
                // Any pending load-more is ended before the error is handled, on every error path.
                listView.completeLoadMore();
                // Network errors only show a toast and leave the list untouched. Other errors show
                // the net-error empty view during a refresh, and a no-data toast otherwise.
                if (dataSourceError.getErrorType() == DataSourceErrorType.network_error) {
                    Toasts.showToast(MyActiveActivity.this, MyActiveActivity.this.getString(R.string.appointSong_noNetError), titleView.getTitleHeight() + 24);
                } else {
                    if (listView.isRefreshing()) {
                        listView.showEmptyView(netErrorView);
                    } else {
                        Toasts.showToast(MyActiveActivity.this, MyActiveActivity.this.getString(R.string.myActivity_noDataError), titleView.getTitleHeight() + 24);

                    }
                }
            }

            @Override
            public void onActivitiesLoaded(ArrayList<ICommunityActivityModel> activities, Object args) {
                // When args reads "loadMore", the tag onLoadMore passes, the page is appended. Any
                // other tag, such as "refresh", replaces the whole list.
                if (args.toString().equals("loadMore")) {
                    listView.addItems(activities);
                } else {
                    listView.setItems(activities);
                }
                // An empty page shows noDataView during a refresh. During load-more it only shows
                // a toast, so the items already listed stay visible.
                if (activities.isEmpty() || activities == null || activities.size() == 0) {
                    if (listView.isRefreshing()) {
                        listView.showEmptyView(noDataView);
                    } else {
                        Toasts.showToast(MyActiveActivity.this, MyActiveActivity.this.getString(R.string.myActivity_noDataError), titleView.getTitleHeight() + 24);

                    }

                }
                // Also called on success, so load-more ends whether or not the page had items.
                listView.completeLoadMore();
            }

            @Override
            public void onRefreshComplete() {
                // Each completed refresh opens the success page through a new switcher.
                ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(MyActiveActivity.this);
                pageSwitcher.showSuccessPage();

            }

            @Override
            public int getTotalCount() {
                // Counts every item the list currently holds, including appended pages.
                return listView.getData().size();
            }


        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller created in onCreate.
        controller.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, including the first one after onCreate, so the list reloads
        // each time the page comes back.
        controller.init();
        AppConfig.userId = "activity_page";

    }

}
