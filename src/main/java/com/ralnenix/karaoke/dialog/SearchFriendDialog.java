/*
 * A search dialog that runs one of seven search kinds, chosen by SearchMode, and shows the results
 * in the inherited recycler list. Construction first picks the data source: SearchFriendController
 * for friend and chat search, SearchFriendController2 for attention search, or GroupManager for
 * group, member, at-member and kick-out search. It then builds the row factory, and finally wires
 * the search bar, the result callbacks and the refresh listener for whichever source exists. A
 * text change or a right-button press clears the list and queries that source, and the callbacks
 * fill the list or show the empty view. Row clicks open profile pages, set a member as the
 * activity's result, toggle selections, or hand results to the listeners the caller registered.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.SearchFriendController;
import com.ralnenix.karaoke.impls.controller.SearchFriendController2;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.AtMemberItem;
import com.ralnenix.karaoke.impls.ui.widget.CommunityUserHeadItem;
import com.ralnenix.karaoke.impls.ui.widget.CommunityUserItem;
import com.ralnenix.karaoke.impls.ui.widget.DiscussGroupItem;
import com.ralnenix.karaoke.impls.ui.widget.DiscussMemberItem;
import com.ralnenix.karaoke.interfaces.controller.ISearchFriendController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchFriendDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.info.GroupManager;
import com.ralnenix.karaoke.phone.me.chat.GroupAllMemberActivity;
import com.ralnenix.karaoke.phone.me.chat.presenter.GroupMemberPresenter;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * Constructors fill these fields and listener callbacks read them later, so the callbacks see any
 * growth of pageSize and limit made by load-more.
 */
public class SearchFriendDialog extends SearchListDialog implements ISearchFriendDialog {
    /**
     * The last non-empty friend result. The findAttention and searchFriend row clicks look rows up
     * in it by position.
     */
    private ArrayList<ICommunityUserModel> communityUsers;
    /**
     * The last non-empty member result. The groupMember row click looks rows up in it by position.
     */
    private ArrayList<IDiscussMemberModel> discussMembers;
    /**
     * Row count for controller searches. Each new search resets it to 20 and each load-more adds
     * 20, always from offset 0, so a second page asks for 40 rows and replaces the whole list.
     */
    private int pageSize = 20;
    private SearchMode searchMode;
    /**
     * Ids stored as strings. CommunityUserItem reads them and the findAttention click toggles
     * them. The first constructor replaces this empty list with the caller's list, so those
     * toggles change the caller's list itself.
     */
    private ArrayList<String> selectedUserIds = new ArrayList<String>();
    /**
     * Members picked in kickOutMember mode. Its size decides the search bar's right text, and the
     * list goes to memberListener when that text is ty_qd.
     */
    ArrayList<IDiscussMemberModel> selectedMembers = new ArrayList<IDiscussMemberModel>();
    /**
     * True while a confirm dialog opened from this list is showing. Both dialog buttons clear it,
     * and the tap and long-press handlers return early while it is set.
     */
    boolean operating;
    /**
     * When set, each loaded member whose user id matches one of these gets tag true.
     */
    ArrayList<IDiscussMemberModel> existingMembers;
    ISearchFriendController controller;
    private int startIndex; //每页显示的分页开始
    /**
     * Row count for member and group searches. Load-more adds 20 and queries again from offset 0.
     */
    private int limit;
    private Context context;
    /**
     * The group id passed to every member search, member removal and quitGroup call.
     */
    private int groupId;
    /**
     * Created only for the four group and member modes; it stays null in the other modes.
     */
    private GroupManager memberLoader;
    /**
     * In atMember mode, true makes a row tap pick that member as the activity result instead of
     * opening a profile. It also drops the user's own entry from results.
     */
    private boolean atMode = false;
    /**
     * Long-press removal is wired only when this is 2 and atMode is false. The default of -1, kept
     * by every constructor except the last, leaves it off.
     */
    private int memberRole = -1;
    //自定义回调接口 ---------------------------
    OnSearchGroupListener groupListener;
    /**
     * Receives selectedMembers when the right button reads ty_qd.
     */
    OnSearchGroupMemberListener memberListener;
    ICommonTopSearchView.ICommonTopSearchViewListener topSearchListener;
    /**
     * Notified on back press.
     */
    ISearchFriendDialog.ISearchFriendDialogListener dialogListener;

    /**
     * Removes only the single row at index count, and only when the list has more rows than count.
     * With 5 rows and count 3, the row at index 3 goes, 4 rows remain, and the list redraws.
     */
    @Override
    public void setFriendCount(int count) {
        if (recyclerList.getData() != null && recyclerList.getData().size() > count) {
            recyclerList.getData().remove(count);
            recyclerList.completeRefresh();
        }
    }

    @Override
    public void setSearchFriendDialogListener(ISearchFriendDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onBackPressed() {
        // The listener is told before super closes the dialog.
        if (dialogListener != null) {
            dialogListener.onFriendSearchClick();
        }
        super.onBackPressed();
    }

    /**
     * allMemberHelper stays null until initAllMemberHelper runs in a GroupAllMemberActivity, so
     * before a confirmed removal there is nothing to release.
     */
    public void releaseHelper() {
        if (allMemberHelper != null) {
            allMemberHelper.release();
        }
    }

    GroupMemberPresenter allMemberHelper;
    /**
     * The helper is built once and serves every removal, so releaseHelper reaches all of them.
     */
    private void initAllMemberHelper(Context context,final int groupId,final int userId) {
        // The removal happens only when the dialog lives in a GroupAllMemberActivity; in any other
        // context a confirmed removal does nothing.
        if (context instanceof GroupAllMemberActivity) {
            GroupAllMemberActivity activity = ((GroupAllMemberActivity)context);
            if (allMemberHelper == null) {
                allMemberHelper = new GroupMemberPresenter(context, activity);
            }
            // The user id is wrapped in brackets, so user 42 is sent as "[42]".
            allMemberHelper.removeMember(groupId, "[" + userId + "]", -1);
        }
    }
    /**
     * Keeps the caller's selection list for findAttention rows. The three init calls run in this
     * order because bindListeners wires only the sources that initController has created.
     */
    public SearchFriendDialog(Context context, String title,SearchMode searchMode,ArrayList<String> selectedUserIds) {
        super(context, title);
        this.context=context;
        this.searchMode=searchMode;
        this.selectedUserIds=selectedUserIds;
        initController(searchMode);
        initListView();
        bindListeners();
    }
    /**
     * startIndex is the offset of the first member search only, and limit sizes the first page.
     */
    public SearchFriendDialog(Context context, String title,SearchMode searchMode,int startIndex,int limit) {
        super(context, title);
        this.context=context;
        this.searchMode=searchMode;
        this.startIndex=startIndex;
        this.limit=limit;
        initController(searchMode);
        initListView();
        bindListeners();
    }
    /**
     * Adds the group id used by the member and group modes.
     */
    public SearchFriendDialog(Context context, String title,SearchMode searchMode,int groupId,int startIndex,int limit) {
        super(context, title);
        this.context=context;
        this.searchMode=searchMode;
        this.groupId=groupId;
        this.startIndex=startIndex;
        this.limit=limit;
        initController(searchMode);
        initListView();
        bindListeners();
    }

    /**
     * The only constructor that sets atMode and memberRole, so it alone can enable at-mode
     * selection and long-press removal.
     */
    public SearchFriendDialog(Context context, String title,SearchMode searchMode,int groupId,int startIndex,int limit, boolean atMode,int memberRole) {
        super(context, title);
        this.context=context;
        this.searchMode=searchMode;
        this.groupId=groupId;
        this.startIndex=startIndex;
        this.limit=limit;
        this.atMode = atMode;
        this.memberRole = memberRole;
        initController(searchMode);
        initListView();
        bindListeners();
    }

    /**
     * Each of the seven modes sets exactly one of controller and memberLoader, and the later null
     * checks rely on that to pick the source. A null mode leaves both null, and no search is sent.
     */
    private void initController(SearchMode searchMode) {
        if (searchMode == SearchMode.searchFriend) {
            controller = new SearchFriendController();
        } else if (searchMode == SearchMode.findAttention) {
            controller = new SearchFriendController2();
        } else if (searchMode == SearchMode.groupMember|| searchMode==SearchMode.atMember) {
            memberLoader = new GroupManager(context);
        } else if(searchMode==SearchMode.searchChat){
            controller = new SearchFriendController();
        }else if (searchMode == SearchMode.searchGroup||searchMode==SearchMode.kickOutMember){
            memberLoader=new GroupManager(context);
        }
    }

    /**
     * Wires the search bar for every mode, then at most one of three callback-and-refresh setups.
     * Only one runs because the mode sets either controller or memberLoader, and the member block
     * and the group block need different modes.
     */
    private void bindListeners() {
        // onBackClick and onSearchClick do nothing; searches start from text changes and from the
        // right button.
        topSearchListener = new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onBackClick() {
            }

            @Override
                public void onSearchTextChanged(String searchText) {
                    // An empty query shows a hint toast and keeps the current results.
                    if(TextUtils.isEmpty(searchText)){
                        Toasts.showToast(SearchFriendDialog.this, ResourceUtil.getString(R.string.search_input_tip),0xBF000000,4,72,156,24,24,recyclerList.getParentView());
                    } else {
                        searchInput.hideSoftInput();
                        // Old rows and load-more state are cleared before the new query, and
                        // pageSize is reset so every new search starts at 20 rows.
                        recyclerList.clearData();
                        recyclerList.completeLoadMore();
                        recyclerList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
                        pageSize = 20;
                        if (controller != null) {
                            controller.searchFriend(searchText, 0, pageSize);
                        }
                        //获取指定群组的群成员
                        if (memberLoader != null && (searchMode == SearchMode.groupMember || searchMode == SearchMode.atMember || searchMode == SearchMode.kickOutMember)) {
                            // This first member search starts at startIndex, while refresh and
                            // load-more use offset 0.
                            memberLoader.searchMembers(groupId, startIndex, limit,searchInput.getSearchText());
                        }
                        //搜索群信息
                        if(memberLoader!=null && searchMode==SearchMode.searchGroup){
                            memberLoader.searchGroups(0,limit,searchInput.getSearchText());
                        }
                        // The right text becomes ty_qx after each search, and onClearClick
                        // compares against it to choose what the button does.
                        searchInput.setRightText(ResourceUtil.getString(R.string.ty_qx));
                    }
                }

            @Override
            public void onSearchClick() {
            }

            @Override
            public void onClearClick() {
                // The right text selects the action: ty_qx closes the dialog, ty_qd delivers
                // selectedMembers, and any other text runs the current query again.
                if(searchInput.getRightText().equals(ResourceUtil.getString(R.string.ty_qx))){
                    SearchFriendDialog.this.dismiss();
                }else if(searchInput.getRightText().equals(ResourceUtil.getString(R.string.ty_qd))){
                    // Without a member listener, the selection is kept and the dialog stays open.
                    if(memberListener==null){
                        return;
                    }
                    memberListener.onMembersLoaded(selectedMembers);
                    // The listener may already have closed the dialog, so dismiss runs only while
                    // it is still showing.
                    if(!isShowing()){
                        return;
                    }
                    SearchFriendDialog.this.dismiss();
                }else{
                    // The same search steps as a text change, but without the empty-text check.
                    searchInput.hideSoftInput();
                    recyclerList.clearData();
                    recyclerList.completeLoadMore();
                    recyclerList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
                    pageSize = 20;
                    if (controller != null) {
                        controller.searchFriend(searchInput.getSearchText(), 0, pageSize);
                    }
                    //获取指定群组的群成员
                    if (memberLoader != null && (searchMode == SearchMode.groupMember || searchMode == SearchMode.atMember || searchMode == SearchMode.kickOutMember)) {
                        memberLoader.searchMembers(groupId, startIndex, limit,searchInput.getSearchText());
                    }
                    //搜索群信息
                    if(memberLoader!=null && searchMode==SearchMode.searchGroup){
                        memberLoader.searchGroups(0,limit,searchInput.getSearchText());
                    }
                    searchInput.setRightText(ResourceUtil.getString(R.string.ty_qx));
                }
            }
        };
        searchInput.setSearchListener(topSearchListener);

        if (controller != null) {
            // Controller results replace the whole list, which matches the requests for a growing
            // pageSize from offset 0.
            controller.onSearchResult(new SearchFriendController.SearchFriendListener() {
                @Override
                public void onSearchStarted() {
                    recyclerList.setVisible(true);
                }

                @Override
                public void onSearchLoaded(ArrayList<ICommunityUserModel> list) {
                    // Only a non-empty result is stored and shown; an empty one switches to the
                    // empty view.
                    if (list.size() > 0) {
                        communityUsers = list;
                        recyclerList.setItems(list);
                    } else {
                        recyclerList.completeLoadMore();
                        recyclerList.setEmptyView(emptyView);
                        recyclerList.showLoading();
                    }
                }

                @Override
                public void onSearchFailed() {
                    // A failure ends load-more and sets the empty view, without storing anything.
                    recyclerList.completeLoadMore();
                    recyclerList.setEmptyView(emptyView);
                }
            });

            recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh fetches again as many rows as are already loaded.
                    controller.searchFriend(searchInput.getSearchText(), 0, pageSize);
                }

                @Override
                public void onLoadMore() {
                    // After two load-mores pageSize is 60, so the request is 60 rows from offset
                    // 0.
                    pageSize += 20;
                    controller.searchFriend(searchInput.getSearchText(), 0, pageSize);
                }
            });
        }
        //获取指定群组的群成员信息
        if (memberLoader != null && (searchMode == SearchMode.groupMember || searchMode == SearchMode.atMember || searchMode == SearchMode.kickOutMember)) {
            memberLoader.setonLoadCompleteListener(new GroupManager.MemberListCallback() {
                @Override
                public void onMemberListLoaded(ArrayList<IDiscussMemberModel> members) {
                    // The nested loop matches by user id, so m existing members against n loaded
                    // ones cost m times n checks. Matched rows get tag true, the same mark the
                    // kick-out tap uses for a selected row.
                    if(existingMembers!=null){
                        for (int i = 0 ;i <existingMembers.size();i ++){
                            for (int j = 0; j<members.size();j++){
                                if(existingMembers.get(i).getUser().getId() == members.get(j).getUser().getId()){
                                    members.get(j).setTag(true);
                                }
                            }
                        }
                    }
                    // The logged-in user is dropped from results in these modes; atMember without
                    // atMode keeps it. Only the first match is removed, then the loop stops.
                    if(searchMode == SearchMode.groupMember || searchMode == SearchMode.kickOutMember||(searchMode == SearchMode.atMember&&atMode)){
                        if(members!=null&&members.size()>0){
                            for (int i = 0;i<members.size();i++){
                                if(members.get(i).getUser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId()){
                                    members.remove(i);
                                    break;
                                }
                            }
                        }
                    }

                    // A non-empty list is stored for position lookups and shown; otherwise loading
                    // state ends and the empty view is set.
                    if (members.size() > 0) {
                        discussMembers = members;
                        recyclerList.setItems(members);
                    } else {
                        recyclerList.completeLoadMore();
                        recyclerList.hideLoading();
                        recyclerList.setEmptyView(emptyView);
                        recyclerList.showLoading();
                    }
                }

                // The error text is not shown; the handler only ends load-more and loading and
                // sets the empty view.
                @Override
                public void onMemberListMessage(String errorMsg) {
                    recyclerList.completeLoadMore();
                    recyclerList.hideLoading();
                    recyclerList.setEmptyView(emptyView);
                }
            });
            recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
                @Override
                public void onRefresh() {
                    //获取指定群组的群成员
                    if(memberLoader!=null) {
                        // Refresh queries from offset 0 with the current limit.
                        memberLoader.searchMembers(groupId, 0, limit,searchInput.getSearchText());
                    }
                }

                @Override
                public void onLoadMore() {
                    // A limit of 20 becomes 40, and the request of 40 rows from offset 0 replaces
                    // the list.
                    limit+=20;
                    //更新指定群组的群成员
                    if(memberLoader!=null) {
                        memberLoader.searchMembers(groupId, 0, limit,searchInput.getSearchText());
                    }
                }
            });
        }

        //搜索群信息
        if(memberLoader!=null&&searchMode==SearchMode.searchGroup){
            memberLoader.setOnSearchDisGrouopListener(new GroupManager.GroupListCallback() {
                @Override
                public void onGroupListLoaded(ArrayList<IDiscussGroupModel> groups) {
                        // Groups are not kept in a field; the group row handlers read the data
                        // bound to the row itself.
                        if(groups!=null&&groups.size()>0){
                            recyclerList.setItems(groups);
                        }else{
                            recyclerList.completeLoadMore();
                            recyclerList.setEmptyView(emptyView);
                            recyclerList.showLoading();
                        }
                }

                // Group search errors leave the list unchanged.
                @Override
                public void onGroupListMessage(String errorMsg) {

                }
            });
            recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
                @Override
                public void onRefresh() {
                    if(memberLoader!=null) {
                        memberLoader.searchGroups(0,limit,searchInput.getSearchText());
                    }
                }

                @Override
                public void onLoadMore() {
                    // Grows the page the same way as member load-more: limit plus 20, from offset
                    // 0.
                    limit+=20;
                    if(memberLoader!=null) {
                        memberLoader.searchGroups(0,limit,searchInput.getSearchText());
                    }
                }
            });
        }
    }

    private void initListView() {
        // Only group search uses the group message for the empty view; every other mode uses the
        // people message.
        String emptyViewMsg=(searchMode == SearchMode.searchGroup)?ResourceUtil.getString(R.string.no_found_conditions_group): ResourceUtil.getString(R.string.no_found_conditions_people);
        emptyView= LoadingViews.createDefaultEmptyView(context, emptyViewMsg,false);
        recyclerList.setEmptyView(emptyView);
        if (searchMode == SearchMode.groupMember || searchMode == SearchMode.atMember) {
            recyclerList.setItemListener(new IListViewItemListener<IDiscussMemberModel>() {
                @Override
                public IUIListItem<IDiscussMemberModel> getListItem() {
                    // Each call builds a new row, and its listeners capture that row, so they read
                    // whatever data it is bound to when tapped.
                    AtMemberItem item = new AtMemberItem(SearchFriendDialog.this.getContext());
                    item.setOnMemberClickListener(new AtMemberItem.OnMemberClickListener() {
                        @Override
                        public void onMemberClick(ICommunityUserModel member) {
                            if(member!=null) {
                                // An avatar tap opens the member's profile page with an empty
                                // role.
                                new ActivityPageSwitcher((Activity) context).showPageWithThreeStrings(member.getId(), member.getName(), "", "find_page");
                            }
                        }
                    });
                    if(searchMode == SearchMode.atMember) {
                        item.setOnClickListener(new IUIViewBase.OnClickListener() {
                            @Override
                            public void onClick(IUIViewBase base) {
                                // This cast assumes the context is a GroupAllMemberActivity in
                                // atMember mode; it runs before the instanceof check below.
                                GroupAllMemberActivity activity = (GroupAllMemberActivity) context;
                                if (atMode) {
                                    if (SearchFriendDialog.this.context instanceof GroupAllMemberActivity) {
                                        // Picking oneself is refused with a toast. For any other
                                        // member, the id and remark name become the activity's OK
                                        // result and the activity finishes.
                                        if (item.getItemData().getUser().getId() != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId()) {
                                            Intent i = new Intent();
                                            i.putExtra("id", item.getItemData().getUser().getId());
                                            i.putExtra("markname", item.getItemData().getRemarkName());
                                            activity.setResult(Activity.RESULT_OK, i);
                                            activity.finish();
                                        } else {
                                            activity.showToast(true, ResourceUtil.getString(R.string.can_not_at_self));
                                        }
                                    }
                                }else{
                                    // Outside atMode, a tap opens the member's profile.
                                    if(item.getItemData().getUser()!=null){
                                        new ActivityPageSwitcher(activity).showPageWithThreeStrings(item.getItemData().getUser().getId(), item.getItemData().getUser().getName(), "", "find_page");
                                    }
                                }
                            }
                        });
                        //不是管理的时候不支持踢出群成员
                        if (!atMode && memberRole == 2) {
                            item.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {

                                    // While a confirm dialog is open, a long press is consumed and
                                    // ignored.
                                    if (operating) {
                                        return true;
                                    }
                                    // The user's own entry and rows without a user get no dialog,
                                    // but the press is still consumed.
                                    if (item.getItemData() != null && item.getItemData().getUser() != null&&  item.getItemData().getUser().getId()!=KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId()) {
                                        DialogHelper.showConfirmDialog(context, String.format(ResourceUtil.getString(R.string.sure_to_remove_members), item.getItemData().getRemarkName()), new ConfirmDialog.ButtonClickListener() {
                                            @Override
                                            public void onLeftClicked(IUIViewBase dialogBase) {
                                                operating = false;
                                            }

                                            @Override
                                            public void onRightClicked(IUIViewBase dialogBase) {
                                                operating = false;
                                                // A confirmed removal goes through the shared
                                                // presenter with this group and the row's user id.
                                                initAllMemberHelper(context, groupId, item.getItemData().getUser().getId());
                                            }
                                        }, new String[]{ResourceUtil.getString(R.string.cancel), ResourceUtil.getString(R.string.confirm)});
                                        // Set after the dialog is shown; either dialog button
                                        // clears it.
                                        operating = true;
                                    }

                                    return true;
                                }
                            });
                        }
                    }
                    return item;
                }
            });
            // Only groupMember rows get a tap that asks for confirmation and then calls quitGroup
            // for that member.
            if (searchMode == SearchMode.groupMember) {
                recyclerList.setItemClickListener(new IListViewOnItemClickListener() {

                    @Override
                    public void onItemClick(final int position) {
                        if (operating) {
                            return;
                        }
                        // position indexes discussMembers, the last non-empty member result shown
                        // in the list.
                        String message = String.format(ResourceUtil.getString(R.string.give_up_group_owner), discussMembers.get(position).getRemarkName());
                        DialogHelper.showConfirmDialog(getContext(), message, new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase dialogBase) {
                                operating = false;
                            }

                            @Override
                            public void onRightClicked(IUIViewBase dialogBase) {
                                operating = false;
                                if(memberLoader!=null){
                                    // quitGroup receives this group and the chosen member's user
                                    // id.
                                    memberLoader.quitGroup(groupId,discussMembers.get(position).getUser().getId());
                                }
                            }
                        }, new String[] { getContext().getResources().getString(R.string.cancel),
                                getContext().getResources().getString(R.string.confirm) });
                        operating = true;
                    }
                });
            }
        }else if(searchMode==SearchMode.kickOutMember){
            recyclerList.setItemListener(new IListViewItemListener<IDiscussMemberModel>() {
                @Override
                public IUIListItem<IDiscussMemberModel> getListItem() {
                    // Kick-out rows toggle selection on tap; only the avatar opens a profile.
                    AtMemberItem memberItem = new AtMemberItem(getContext());
                    memberItem.setOnMemberClickListener(new AtMemberItem.OnMemberClickListener() {
                        @Override
                        public void onMemberClick(ICommunityUserModel member) {
                            if (member != null) {
                                new ActivityPageSwitcher((Activity) context).showPageWithThreeStrings(member.getId(), member.getName(), "", "find_page");
                            }
                        }
                    });
                    memberItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A non-null tag marks a selected row. A tap flips it and keeps
                            // selectedMembers in step, and the contains checks stop a member from
                            // being listed twice.
                            if (memberItem.getItemData().getTag() != null) {
                                memberItem.getItemData().setTag(null);
                                if(selectedMembers.contains(memberItem.getItemData())){
                                    selectedMembers.remove(memberItem.getItemData());
                                }
                            } else {
                                memberItem.getItemData().setTag(true);
                                if(!selectedMembers.contains(memberItem.getItemData())){
                                    selectedMembers.add(memberItem.getItemData());
                                }
                            }
                            // Picking two members gives size 2 and right text ty_qd, so the right
                            // button delivers them. Clearing both returns the text to ty_qx, and
                            // the button then closes the dialog.
                            if(selectedMembers!=null&&selectedMembers.size()>=1){
                                searchInput.setRightText(ResourceUtil.getString(R.string.ty_qd));
                            }else{
                                searchInput.setRightText(ResourceUtil.getString(R.string.ty_qx));
                            }
                            // Redraws so the rows show their new tag state.
                            recyclerList.completeRefresh();
                        }
                    });
                    return memberItem;
                }
            });
        }else if(searchMode==SearchMode.searchGroup){
            recyclerList.setItemListener(new IListViewItemListener<IDiscussGroupModel>() {
                @Override
                public IUIListItem<IDiscussGroupModel> getListItem() {
                    DiscussGroupItem item = new DiscussGroupItem(getContext());
                    item.setOnClickListener(new IUIViewBase.OnClickListener() {

                        @Override
                        public void onClick(IUIViewBase iuiViewBase) {
                            // A tap forwards the row's group; without a listener nothing happens.
                            if(SearchFriendDialog.this.groupListener!=null){
                                groupListener.onGroupClick(item.getItemData());
                            }
                        }
                    });
                    item.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            // The long press is consumed only when a listener takes it; returning
                            // false leaves it to the view's default long-click handling.
                            if(SearchFriendDialog.this.groupListener!=null){
                                SearchFriendDialog.this.groupListener.onGroupLongClick(item.getItemData(),item.getItemPosition());
                                return true;
                            }
                            return false;
                        }
                    });

                    return item;
                }
            });
        }else {
            recyclerList.setItemListener(new IListViewItemListener<ICommunityUserModel>() {
                @Override
                public IUIListItem<ICommunityUserModel> getListItem() {
                    // Friend and chat search use head rows. findAttention falls through to
                    // CommunityUserItem, which is given the shared selectedUserIds and a new empty
                    // list for each row.
                    if (searchMode == SearchMode.searchFriend||searchMode==SearchMode.searchChat) {
                        CommunityUserHeadItem item = new CommunityUserHeadItem(context);
                        item.setOnHeadClickListener(new CommunityUserHeadItem.OnHeadClickListener() {
                            @Override
                            public void onHeadClick() {
                                ICommunityUserModel user = item.getItemData();
                                if (user != null) {
                                    String name = user.getName();
                                    int userId = user.getId();
                                    // The role is "wo" for the logged-in user, "ta_pt" for attest
                                    // 0, "ta_mx" for attest 1, and empty for any other attest
                                    // value.
                                    String role = "";
                                    if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId()) {
                                        role = "wo";
                                    } else if (item.getItemData().getAttest() == 0) {
                                        role = "ta_pt";
                                    }else if(item.getItemData().getAttest() == 1){
                                        role = "ta_mx";
                                    }
                                    new ActivityPageSwitcher((Activity) context).showPageWithThreeStrings(userId, name, role, "find_page");
                                }
                            }

                            @Override
                            public void onHeadLongClick() {
                                ICommunityUserModel user = item.getItemData();
                                if (user == null) {
                                    return;
                                }
                                // This self check reads LoginManager's login model. On a match,
                                // the profile opens with an empty role and the chat branch is
                                // skipped.
                                LoginModel loginModel = LoginManager.getInstance().getLoginModel();
                                String role = "";
                                //我
                                if (loginModel != null) {
                                    ICommunityUserCompleteModel loginUser = loginModel.getUserModel();
                                    if (loginUser != null && loginUser.getId() == user.getId()) {
                                        new ActivityPageSwitcher((Activity) context).showPageWithThreeStrings(user.getId(), user.getName(), "", "find_page");
                                        return;
                                    }
                                }
                                //聊一聊
                                if(searchMode==SearchMode.searchChat){
                                    // Chat search opens the page with six values of the user
                                    // instead of the three-string profile page.
                                    String name1 = user.getName();
                                    int userId1 = user.getId();
                                    new ActivityPageSwitcher((Activity) context).showPageWithSixStrings(userId1, name1, user.getImage(), user.getBadgeUrl(), user.getNickNameColor(), user.getHeadPendantUrl());
                                }else{
                                    String name = user.getName();
                                    int userId = user.getId();
                                    if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId()) {
                                        role = "wo";
                                    } else if (item.getItemData().getAttest() == 0) {
                                        role = "ta_pt";
                                    }else if(item.getItemData().getAttest() == 1){
                                        role = "ta_mx";
                                    }
                                    new ActivityPageSwitcher((Activity) context).showPageWithThreeStrings(userId, name, role, "find_page");
                                }
                            }
                        });
                        return item;
                    } else {
                        return new CommunityUserItem(context, selectedUserIds, new ArrayList<String>());
                    }
                }
            });
            if (searchMode == SearchMode.findAttention) {
                recyclerList.setItemClickListener(new IListViewOnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Ids are compared as strings, so user 7 is toggled as "7" in
                        // selectedUserIds.
                        String id = communityUsers.get(position).getId() + "";
                        if (selectedUserIds.contains(id)) {
                            selectedUserIds.remove(id);
                        } else {
                            selectedUserIds.add(id);
                        }
                        // Setting the same list again makes the rows redraw with the changed
                        // selection.
                        recyclerList.setItems(communityUsers);
                    }
                });
            } else if (searchMode == SearchMode.searchFriend) {
                recyclerList.setItemClickListener(new IListViewOnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Uses the same role rule as the head tap, reading the user from
                        // communityUsers by position.
                        String name = communityUsers.get(position).getName();
                        int userId = communityUsers.get(position).getId();
                        String role = "";
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId() == userId) {
                            role = "wo";
                        } else if (communityUsers.get(position).getAttest() == 0) {
                            role = "ta_pt";
                        }else if(communityUsers.get(position).getAttest() == 1){
                            role = "ta_mx";
                        }
                        new ActivityPageSwitcher((Activity) context).showPageWithThreeStrings(userId, name, role, "find_page");
                    }
                });
            }
        }
        // The list starts hidden, until a search starts.
        recyclerList.setVisibility(View.GONE);
    }

    public void setOnSearchGroupListener(OnSearchGroupListener groupListener) {
        this.groupListener=groupListener;
    }

    public void setOnSearchGroupMemberListener(OnSearchGroupMemberListener memberListener) {
        this.memberListener=memberListener;
    }

    /**
     * The mode decides the data source, the row type and the click behavior. searchGroup is the
     * only mode that lists groups; every other mode lists users or members.
     */
    public static enum SearchMode {
        searchFriend, findAttention,groupMember,searchChat,searchGroup,atMember,kickOutMember;
    }

    /**
     * Called from group rows; the long click also passes the row's position.
     */
    public interface OnSearchGroupListener {
        void onGroupClick(IDiscussGroupModel group);

        void onGroupLongClick(IDiscussGroupModel group, int position);
    }

    /**
     * Called from onClearClick with selectedMembers when the right button reads ty_qd.
     */
    public interface OnSearchGroupMemberListener {
        void onMembersLoaded(ArrayList<IDiscussMemberModel> members);
    }
}
