/*
 * Lists a group's members so the user can pick a new group owner. onCreate builds a
 * pull-to-refresh, load-more list and a GroupManager that loads pages and reports back through the
 * GroupCallback methods this class implements. Tapping a row asks for confirmation and then calls
 * quitGroup with the chosen member's user id. onGroupInfoLoaded toasts its message, returns
 * RESULT_OK and closes the page. A search bar opens a SearchFriendDialog scoped to this group's
 * members.
 */
package com.ralnenix.karaoke.phone.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.SearchFriendDialog;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.DiscussMemberItem;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchFriendDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class FriendListActivity extends BaseActivity implements
        View.OnClickListener, GroupCallback {
    BaseTitleView titleView;
    /**
     * Created last in onCreate. The list listeners call it, but only fire after creation has
     * finished.
     */
    GroupManager loader;
    /**
     * Shown when the network is up and no members loaded.
     */
    IUIEmptyView emptyView;
    /**
     * Shown instead of emptyView when the network is down.
     */
    IUIEmptyView errorEmptyView;

    int groupId;
    /**
     * Set once the confirm dialog is shown, so further row taps are ignored. Either dialog button
     * clears it.
     */
    boolean processing;
    RecycleViewWithData<IDiscussMemberModel> listView;
    ISearchFriendDialog searchDialog;

    /**
     * When offline, shows a network toast first. A list that already has rows is left as is;
     * otherwise the offline or the plain empty view is chosen by connectivity.
     */
    private void refreshEmptyView() {
        if (!AppHelper.isNetworkConnected(this)) {
            onQuitResult(true, ResourceUtil.getString(R.string.the_network_isno_available));
            if (listView != null && listView.getData() != null
                    && listView.getData().size() > 0) {
                return;
            }
            listView.showEmptyView(errorEmptyView);
        } else {
            if (listView != null && listView.getData() != null
                    && listView.getData().size() > 0) {
                return;
            }
            listView.showEmptyView(emptyView);
        }
    }

    /**
     * Any open search dialog is closed before the page finishes with RESULT_OK.
     */
    @Override
    public void onGroupInfoLoaded(String msg) {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
        onQuitResult(true, msg);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onMemberListLoaded(ArrayList<IDiscussMemberModel> activitys,
                                   String type) {
        // "refresh" replaces the rows and "load" appends them. Any other type changes no data, but
        // the empty view is still re-evaluated.
        if ("refresh".equals(type)) {
            if (listView != null) {
                listView.clearData();
                listView.setData(activitys);
            }
        } else if ("load".equals(type)) {
            if (listView != null) {
                listView.appendData(activitys);
            }
        }

        refreshEmptyView();
    }

    @Override
    public void onQuitResult(boolean success, String message) {
        // Only a success with a non-empty message produces a toast; a false flag is silent.
        if (success && !TextUtils.isEmpty(message)) {
            Toasts.showDefaultToast(this, message);
        }
    }

    @Override
    public void onError(String message) {
        // Passes true so the error text is actually toasted before the empty view is re-evaluated.
        onQuitResult(true, message);
        refreshEmptyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search bar and its text view share this action. Each tap builds a new dialog and
            // replaces the searchDialog reference that onGroupInfoLoaded dismisses.
            case R.id.search_layout_ll:
            case R.id.tv_search_text:
                searchDialog = new SearchFriendDialog(this, ResourceUtil.getString(R.string.search_contants), SearchFriendDialog.SearchMode.groupMember, groupId, 0, 20);
                searchDialog.setSearchFriendDialogListener(new ISearchFriendDialog.ISearchFriendDialogListener() {
                    @Override
                    public void onFriendSearchClick() {
                        searchDialog.dismiss();
                    }
                });
                searchDialog.show();
                // The soft keyboard is toggled after the dialog is shown.
                UtilsFactory.getInstance().getInputUtils().toggleSoftInput(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives group 0, which is passed unchanged to every load and to quitGroup.
        groupId = getIntent().getIntExtra("groupId", 0);
        View main = ScreenAdapter.inflateView(R.layout.friend_list_layout, null);
        // The -1 values equal MATCH_PARENT, so the inflated layout fills the root in both
        // directions.
        root.addNativeView(main, new ViewGroup.LayoutParams(-1, -1));
        titleView = (BaseTitleView) main.findViewById(R.id.friend_list_title);
        titleView.setLeftBtnCenter();
        titleView.setLeftTextColor(0xffffffff);
        // The left image button is hidden; the "cancel" text set below acts as the close action.
        titleView.setLeftButtonVisibile(View.GONE);
        titleView.setRightButtonVisibile(View.GONE);
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {

            @Override
            public void onLeftClick(View arg0) {
                finish();
            }

            @Override
            public void onRightClick(View arg0) {
            }

        });
        titleView.setTitle(getResources().getString(R.string.select_new_group_owner));
        titleView.setLeftTvText(getResources().getString(R.string.cancel));
        listView = (RecycleViewWithData<IDiscussMemberModel>) main.findViewById(R.id.friend_listview);
        listView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // The refresh listener further down supplies both the pull-to-refresh and the load-more
        // callbacks.
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        LoadingViews.setupRefresh(listView);
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));

        emptyView = LoadingViews.createRetryEmptyView(this, ResourceUtil.getString(R.string.list_no_data_empty), false, "", R.drawable.k40_tongyong_tstp_wlbt);
        errorEmptyView = LoadingViews.createRetryEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), true, "重试", R.drawable.k40_tongyong_tstp_wlbt);
        // refreshEmptyView chooses between these two empty views explicitly through showEmptyView.
        listView.setEmptyView(emptyView);
        listView.setEmptyView(errorEmptyView);
        listView.showLoadingView();
        // Tapping an empty view reloads the first page, exactly like a pull-to-refresh.
        listView.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                loader.loadMembers(groupId, 1, 21, "refresh");
            }
        });

        listView.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem<?> getListItem() {
                final DiscussMemberItem item = new DiscussMemberItem(
                        FriendListActivity.this);
                item.setHeadClickListener(new DiscussMemberItem.HeadClickListener() {
                    @Override
                    public void onHeadClick(ICommunityUserModel user) {
                        ActivityPageSwitcher ps = new ActivityPageSwitcher(FriendListActivity.this);
                        ps.showPageWithThreeStrings(user.getId(), user.getName(), "", "");
                    }
                });

                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (processing) {
                            return;
                        }
                        // The member name is looked up from the row's current index in the loaded
                        // data.
                        String message = String.format(ResourceUtil.getString(R.string.give_up_group_owner), listView.getData().get(item.getIndex()).getRemarkName());
                        DialogHelper.showConfirmDialog(FriendListActivity.this, message, new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onLeftClicked(IUIViewBase dialog) {
                                processing = false;
                            }

                            @Override
                            public void onRightClicked(IUIViewBase dialog) {
                                // Hands ownership to the selected row's user id, again read by the
                                // row's index at confirm time.
                                loader.quitGroup(groupId, listView.getData().get(item.getIndex()).getUser().getId());
                                processing = false;
                            }

                        }, new String[]{getResources().getString(R.string.cancel), getResources().getString(R.string.confirm)});
                        // Set after showDialog returns, before either dialog button can be
                        // pressed.
                        processing = true;
                    }
                });
                return item;
            }

        });

        listView.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                // The first page starts at 1 and asks for 21 members.
                loader.loadMembers(groupId, 1, 21, "refresh");
            }

            @Override
            public void onLoadMore() {
                // The next page starts one past the loaded count. For example, 21 loaded rows
                // request from 22 with a count of 20.
                loader.loadMembers(groupId, listView.getData().size() + 1, 20, "load");
            }

        });

        TextView searchButton = (TextView) main.findViewById(R.id.tv_search_text);
        searchButton.setText(getResources().getString(R.string.search_contants));
        searchButton.setOnClickListener(this);

        LinearLayout searchLayout = (LinearLayout) main.findViewById(R.id.search_layout_ll);
        searchLayout.setOnClickListener(this);
        loader = new GroupManager(this, this);
        // The initial load uses the same first-page arguments as a refresh.
        loader.loadMembers(groupId, 1, 21, "refresh");
    }
}
