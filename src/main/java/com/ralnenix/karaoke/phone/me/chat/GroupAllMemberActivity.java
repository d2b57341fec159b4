/*
 * Shows the members of one group chat in a list that can be refreshed and paged, in one of two
 * modes chosen by the launching intent. In browse mode, tapping a member opens their page, and the
 * title's right click opens a member-adding page. With permission value 2, browse mode also allows
 * removal by long press. In pick mode, tapping a member returns that member's id and remark name
 * to the caller. Loading and removal go through GroupMemberPresenter, which calls back
 * onMembersLoaded, onRemoveResult, onRemoveFailed and onError; the tags "refresh" and "load"
 * decide whether a result replaces or extends the list. memberChanged records removals, so leaving
 * through the back button reports RESULT_OK.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.SearchFriendDialog;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.DiscussMemberItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchFriendDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.me.chat.presenter.GroupMemberPresenter;
import com.ralnenix.karaoke.phone.me.chat.view.IGroupMemberView;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class GroupAllMemberActivity extends UIBaseActivity implements View.OnClickListener,
        IGroupMemberView {
    /**
     * Opens the member-adding page from the title bar; created in onCreate.
     */
    IPageSwitcher pageSwitcher;
    RecycleViewWithData<IDiscussMemberModel> memberList;
    IUIEmptyView noDataView, errorView;
    TextView searchText;
    View searchLayout;
    /**
     * True while a removal confirmation from a long press is open; later long presses return false
     * until either dialog button clears it.
     */
    boolean removing;
    /**
     * Kept so onRemoveResult can dismiss the search dialog if it is still showing when a removal
     * finishes.
     */
    SearchFriendDialog searchDialog;

    /**
     * 是：选中群聊成员时返回；否：显示全部群聊成员
     */
    private boolean onlyAtMode;
    /**
     * 群聊权限
     */
    private int permission;
    private int groupId;
    private GroupMemberPresenter presenter;
    /**
     * Reused buffer of the user ids of every loaded member; it is refilled on each title right
     * click and passed to the member-adding page.
     */
    ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Mirror of the loaded rows: cleared and refilled on a "refresh" result, extended on a "load"
     * result.
     */
    ArrayList<IDiscussMemberModel> allMembers = new ArrayList<>();

    /**
     * Set when pick mode drops the current user from a loaded page, so the next load-more offset
     * still counts that hidden row; cleared before each full reload.
     */
    boolean selfRemoved = false;
    /**
     * Set by any successful removal; decides whether leaving reports RESULT_OK.
     */
    boolean memberChanged = false;

    private BaseTitleView titleView;

    /**
     * Wires the search bar; its click reaches onClick, which opens the member search dialog.
     */
    private void initSearch() {
        searchText = (TextView) findViewById(R.id.tv_search_text);
        searchText.setText(ResourceUtil.getString(R.string.search_members));
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
    }

    /**
     * Builds the title bar for the current mode. fromPageCode receives the permission value from
     * onCreate and is only forwarded to the member-adding page.
     */
    private void initTitle(final int fromPageCode, boolean onlyAtMode) {

        titleView = (BaseTitleView) findViewById(R.id.title_view);
        if (!onlyAtMode) {
            titleView.setTitle(ResourceUtil.getString(R.string.group_members));
            titleView.setRightButtonVisibile(View.GONE);
            titleView.setRightTextColor(Color.WHITE);
            titleView.setLeftButtonVisibile(View.VISIBLE);
            titleView.setRightTvText(ResourceUtil.getString(R.string.add_members));
            titleView.setLeftBtnCenter();
            titleView.setListener(new BaseTitleView.IBaseTitleListener() {
                @Override
                public void onLeftClick(View v) {
                    // The caller sees RESULT_OK only if a removal happened in this session;
                    // otherwise the Activity default result stays.
                    if (memberChanged) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                }

                @Override
                public void onRightClick(View v) {
                    // Collects the ids of the loaded rows, e.g. rows for users 5, 8 and 9 give [5,
                    // 8, 9]. It then opens the adding page with 4370 as the last argument, the
                    // same number onActivityResult matches before reloading.
                    if (memberList != null && memberList.getData() != null){
                        selectedIds.clear();
                        for (IDiscussMemberModel model : memberList.getData()) {
                            selectedIds.add(model.getUser().getId());
                        }

                        if (pageSwitcher != null)
                            pageSwitcher.showPageIntList(selectedIds, groupId, fromPageCode, 4370);
                    }
                }
            });
        } else {
            // Pick mode has no add action, and back sets no result, so the caller receives no
            // member.
            titleView.setTitle(ResourceUtil.getString(R.string.choose_at_body));
            titleView.setRightButtonVisibile(View.GONE);
            titleView.setLeftButtonVisibile(View.VISIBLE);
            titleView.setLeftBtnCenter();
            titleView.setListener(new BaseTitleView.IBaseTitleListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onRightClick(View v) {

                }
            });
        }
    }

    /**
     * Sets up a vertical list with both pull-to-refresh and load-more, its loading view, two empty
     * views and the row factory. Both empty views are registered; which one appears is chosen
     * later through showEmptyView.
     */
    private void initRecyclerView() {
        this.memberList = (RecycleViewWithData<IDiscussMemberModel>) findViewById(R.id.recycler_members);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        memberList.setLayoutManager(layoutManager);
        memberList.setMode(IUIRecyclerViewWithData.Mode.BOTH);

        LoadingViews.setupRefresh(memberList);
        memberList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        this.noDataView = LoadingViews.createRetryEmptyView(this,
                ResourceUtil.getString(R.string.list_no_data_empty), false, "", R.drawable.k40_tongyong_tstp_wlbt);
        this.errorView = LoadingViews.createRetryEmptyView(this,
                ResourceUtil.getString(R.string.net_error_empty_text), true,
                ResourceUtil.getString(R.string.do_try), R.drawable.k40_tongyong_tstp_wlbt);
        memberList.setEmptyView(noDataView);
        memberList.setEmptyView(errorView);
        memberList.showLoadingView();

        // Tapping an empty view reloads from offset 0 with page size 20. It then checks
        // connectivity, so an offline retry stops the spinner at once.
        memberList.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                selfRemoved = false;
                presenter.loadMembers(groupId, 0, 20, "refresh");
                handleNoNetwork();
            }
        });

        memberList.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem<?> getListItem() {
                // A new item is built per row; its listeners read item.getData() when the event
                // fires, so they act on whatever row the item currently shows.
                final DiscussMemberItem item = new DiscussMemberItem(GroupAllMemberActivity.this);
                item.setHeadClickListener(new DiscussMemberItem.HeadClickListener() {
                    @Override
                    public void onHeadClick(ICommunityUserModel model) {
                        if (model != null) {
                            new ActivityPageSwitcher(GroupAllMemberActivity.this).showPageWithThreeStrings(model.getId(), model.getName(), "", "");
                        }
                    }
                });
                // Long-press removal exists only in browse mode with permission 2, and never for
                // the current user's own row.
                if (!onlyAtMode){
                    if (permission == 2) {
                        item.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (removing) {
                                    return false;
                                }

                                if (item.getData() != null) {
                                    if (item.getData().getUser() != null &&
                                            item.getData().getUser().getId() != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {

                                        DialogHelper.showConfirmDialog(GroupAllMemberActivity.this,
                                                String.format(ResourceUtil.getString(R.string.sure_to_remove_members), item.getData().getRemarkName()),
                                                new ConfirmDialog.ButtonClickListener() {
                                                    @Override
                                                    public void onLeftClicked(IUIViewBase dialog) {
                                                        removing = false;
                                                    }

                                                    @Override
                                                    public void onRightClicked(IUIViewBase dialog) {
                                                        removing = false;

                                                        ensurePresenter();
                                                        // The user id is sent wrapped in brackets, e.g. 42
                                                        // becomes "[42]"; onRemoveResult matches the same
                                                        // form when it has to search by id.
                                                        presenter.removeMember(groupId, "[" + item.getData().getUser().getId() + "]", item.getIndex());
                                                    }
                                                }, new String[]{ResourceUtil.getString(R.string.cancel),
                                                ResourceUtil.getString(R.string.confirm)}
                                        );

                                        // Set only after the dialog is shown, which blocks repeat
                                        // dialogs until a button is clicked.
                                        removing = true;
                                        return true;
                                    }
                                }
                                // Without a dialog the long press is left unconsumed.
                                return false;
                            }
                        });
                    }
                }

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pick mode returns the member through the extras "id" and "markname".
                        // Picking yourself only shows a toast and keeps the activity open.
                        if (onlyAtMode) {
                            if (item.getData().getUser().getId() != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                                Intent data = new Intent();
                                data.putExtra("id", item.getData().getUser().getId());
                                data.putExtra("markname", item.getData().getRemarkName());
                                setResult(RESULT_OK, data);
                                finish();
                            } else {
                                showToast(true, ResourceUtil.getString(R.string.can_not_at_self));
                            }

                        } else {
                            if (item.getData().getUser() != null)
                                new ActivityPageSwitcher(GroupAllMemberActivity.this).showPageWithThreeStrings(item.getData().getUser().getId(), item.getData().getUser().getName(), "", "");
                        }
                    }
                });

                return item;
            }
        });

        memberList.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onLoadMore() {
                ensurePresenter();
                // 自己已从列表中移除时，偏移量加一
                presenter.loadMembers(groupId, selfRemoved ? memberList.getData().size() + 1 : memberList.getData().size(), 20, "load");
                handleNoNetwork();
            }

            @Override
            public void onRefresh() {
                ensurePresenter();
                selfRemoved = false;
                // Full reload; selfRemoved is cleared because the new first page is filtered
                // afresh.
                presenter.reloadMembers(groupId, "refresh");
                handleNoNetwork();
            }
        });
    }

    /**
     * Creates the presenter lazily. The empty-view retry and onActivityResult call it without this
     * check and rely on onCreate having created it.
     */
    private void ensurePresenter() {
        if (this.presenter == null) {
            this.presenter = new GroupMemberPresenter(this, this);
        }
    }

    /**
     * When offline, shows a toast and stops the refresh and load spinners. The error view appears
     * only if no rows are loaded, so existing rows stay visible.
     */
    private void handleNoNetwork() {
        if (!AppHelper.isNetworkConnected(this)) {
            Toasts.showDefaultToast(this, ResourceUtil.getString(R.string.the_network_isno_available));
            if (memberList != null) {
                memberList.onComplete();
                if (memberList.getData() == null || memberList.getData().size() == 0)
                    memberList.showEmptyView(errorView);
            }
        }
    }

    /**
     * Runs after each load or removal. It touches the list only when it holds no rows, choosing
     * the error view when offline and the no-data view when online.
     */
    private void updateEmptyView() {
        if (!AppHelper.isNetworkConnected(this)) {
            showToast(true, ResourceUtil.getString(R.string.the_network_isno_available));
            if (memberList == null || memberList.getData() == null || memberList.getData().size() <= 0)
                memberList.showEmptyView(errorView);
        } else {
            if (memberList == null || memberList.getData() == null || memberList.getData().size() <= 0)
                memberList.showEmptyView(noDataView);
        }
    }

    /**
     * 获取网络错误及无数据处理
     */
    @Override
    public void onError(String message) {
        // A null message is ignored entirely: no toast and no change of empty view.
        if (message != null) {
            showToast(true, message);
            if (memberList != null && (memberList.getData() == null || memberList.getData().size() == 0)) {
                if (!AppHelper.isNetworkConnected(this)) {
                    memberList.showEmptyView(errorView);
                } else {
                    memberList.showEmptyView(noDataView);
                }
            }
        }
    }

    @Override
    public void onRemoveFailed(String message, int index) {
        // Only a toast; the rows and memberChanged stay as they were.
        showToast(true, message);
    }

    @Override
    public void onRemoveResult(String message, int index, String userId) {
        // Counts as a change even if the removed row cannot be found below.
        memberChanged = true;
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }

        String name = "";
        int indexOfRemove = index;
        if (index == -1) {
            //删除成员时没保存该成员的index
            if (memberList != null && memberList.getData() != null && memberList.getData().size() > 0){
                // Linear scan in the bracketed form, e.g. userId "[42]" matches the first row
                // whose user id is 42; with no match the index stays -1.
                for(int i = 0; i < memberList.getData().size(); i++){
                    if (("[" + memberList.getData().get(i).getUser().getId() + "]").equals(userId)){
                        indexOfRemove = i;
                        break;
                    }
                }
            }
        }

        // Removes a row only when the index lies within the loaded rows; otherwise the same toast
        // shows with an empty name.
        if (indexOfRemove != -1 && memberList != null && memberList.getData() != null && memberList.getData().size() > indexOfRemove) {
            name = memberList.getData().get(indexOfRemove).getRemarkName();
            memberList.getData().remove(indexOfRemove);
            showToast(true, String.format(ResourceUtil.getString(R.string.you_remove_sb_from_group), name));
        } else {
            showToast(true, String.format(ResourceUtil.getString(R.string.you_remove_sb_from_group), name));
        }

        // Redraws after the data list was edited directly.
        memberList.refresh();

        updateEmptyView();
    }

    @Override
    public void onMembersLoaded(ArrayList<IDiscussMemberModel> members, String tag) {
        // In pick mode the current user is dropped from each page, at most once per page, and
        // selfRemoved then shifts the next load offset.
        if (onlyAtMode) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getUser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                    members.remove(i);
                    selfRemoved = true;
                    break;
                }
            }
        }

        if (memberList != null) {
            // "refresh" replaces the rows and restarts allMembers, and "load" appends. Any other
            // tag leaves the rows as they are but still adds to allMembers.
            if ("refresh".equals(tag)) {
                memberList.clearData();
                memberList.setData(members);
                allMembers.clear();
            } else if ("load".equals(tag)) {
                memberList.appendData(members);
            }

            allMembers.addAll(members);
        }

        updateEmptyView();
    }

    /**
     * Toasts only when isShow is true and the text is non-empty.
     */
    public void showToast(boolean isShow, String toast) {
        if (isShow && !TextUtils.isEmpty(toast)) {
            Toasts.showDefaultToast(GroupAllMemberActivity.this, toast);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the member-adding page succeeds, reloads from the start and sets RESULT_OK for
        // this activity's caller at once.
        if (requestCode == 4370 && resultCode == Activity.RESULT_OK) {
            this.presenter.reloadMembers(groupId, "refresh");
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_layout) {
            // The search dialog gets this group, offset 0, page size 20, and the same pick mode
            // and permission as this list. The soft keyboard is then toggled.
            this.searchDialog = new SearchFriendDialog(GroupAllMemberActivity.this,
                    ResourceUtil.getString(R.string.search_contants),
                    SearchFriendDialog.SearchMode.atMember, groupId,0, 20, onlyAtMode, permission);
            this.searchDialog.setSearchFriendDialogListener(new ISearchFriendDialog.ISearchFriendDialogListener() {
                @Override
                public void onFriendSearchClick() {
                    // Closing after a search result also calls releaseHelper on the dialog.
                    GroupAllMemberActivity.this.searchDialog.dismiss();
                    GroupAllMemberActivity.this.searchDialog.releaseHelper();
                }
            });
            this.searchDialog.show();
            UtilsFactory.getInstance().getInputUtils().toggleSoftInput(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_group_all_member);

        this.pageSwitcher = new ActivityPageSwitcher(this);

        // Defaults when an extra is missing: permission 0, group 40, pick mode off.
        this.permission = getIntent().getIntExtra("right", 0);
        this.groupId = getIntent().getIntExtra("groupId", 40);
        this.onlyAtMode = getIntent().getBooleanExtra("onlyAt",false);

        // The extras are read first because the title branches on onlyAtMode when built. The first
        // page is requested with the "refresh" tag only after the presenter and list exist.
        initTitle(permission, onlyAtMode);
        initSearch();
        ensurePresenter();
        initRecyclerView();
        selfRemoved = false;
        this.presenter.reloadMembers(groupId, "refresh");
    }

    @Override
    protected void onKeyBack() {
        // The hardware back key follows the same rule as the browse-mode title back button.
        if (memberChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter that ensurePresenter created, if any.
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

}
