/*
 * Shows a group's members and lets the user choose up to five of them to remove, with a keyword
 * search over the same group. onCreate reads the group id from the intent, creates the presenter
 * and views, and asks for the first page. The presenter then reports back through showMembers,
 * showSearchResults, onKickOutSuccess and the message callbacks. The full list and the search list
 * take turns on screen, depending on whether the search box holds text. Both lists share
 * selectedMembers, and a non-null tag on each model marks the row as chosen. After a successful
 * removal, local remark rows for the removed users are deleted and the activity finishes with
 * RESULT_OK.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.model.PageInfo;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.KickOutMemberItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.me.chat.presenter.KickOutMemberPresenter;
import com.ralnenix.karaoke.phone.me.chat.view.KickOutMemberView;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.views.EmojiEditText;

import java.util.ArrayList;

public class KickOutMemberActivity extends UIBaseActivity implements KickOutMemberView{
    EmojiEditText searchEdit;
    ImageView clearButton;
    RecycleViewWithData<IDiscussMemberModel> memberList;
    RecycleViewWithData searchResultList;
    /**
     * Members chosen across both lists, in click order. The click handlers keep it free of
     * duplicate user ids and stop it from growing past five. A pull-to-refresh or a refreshed page
     * clears it. Its users' ids and names feed the confirmation dialog and the database cleanup
     * after removal.
     */
    ArrayList<IDiscussMemberModel> selectedMembers = new ArrayList<IDiscussMemberModel>();
    BaseTitleView titleView;
    IUIEmptyView noSearchResultEmptyView;
    IUIEmptyView netErrorEmptyView;
    IUIEmptyView noDataEmptyView;
    IUIEmptyView searchNetErrorEmptyView;

    KickOutMemberPresenter presenter;
    private IPageSwitcher pageSwitcher;

    private boolean isLoading = false;
    /**
     * Set when the logged-in user's own entry was dropped from a search page. onLoadMore then adds
     * one to the next offset, so the server-side count still lines up.
     */
    private boolean searchSelfRemoved;
    /**
     * Comes from the "groupId" intent extra and defaults to 0 when the extra is absent. It is
     * passed to every presenter call and to the remark cleanup.
     */
    private int groupId;

    /**
     * Sets up the title bar, the search box and the clear button, then both lists. The remove
     * button starts dimmed because nothing is selected yet.
     */
    private void initTitleAndSearch(){
        titleView = (BaseTitleView) findViewById(R.id.title_view);
        titleView.setLeftBtn(R.drawable.k40_tongyong_dbbt_fh_wdj);
        titleView.setTitle(ResourceUtil.getString(R.string.kickout_activity_title));
        titleView.setRightButtonVisibile(View.GONE);
        titleView.setRightTvText(ResourceUtil.getString(R.string.remove_person));
        // ARGB colour: white at alpha 0xb3, about 70% opacity, for the idle state.
        // updateRemoveButton switches it to full white once a member is chosen.
        titleView.setRightTextColor(0xb3FFFFFF);
        titleView.setLeftBtnCenter();
        updateRemoveButton();
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {
            @Override
            public void onLeftClick(View button) {
                finish();
            }

            @Override
            public void onRightClick(View button) {
                if (selectedMembers == null || selectedMembers.size() == 0){
                    return;
                }
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    if (pageSwitcher == null)
                        pageSwitcher = new ActivityPageSwitcher(KickOutMemberActivity.this);
                    pageSwitcher.showSuccessPage();
                    return;
                }
                if (selectedMembers.size() == 0){
                    return;
                }
                // Collects each selected member's user model so AppHelper can join their ids into
                // the single string that kickOutMembers takes.
                ArrayList<ICommunityUserModel> selectedIds = new ArrayList<>();
                for (int i = 0; i < selectedMembers.size(); i++) {
                    selectedIds.add(selectedMembers.get(i).getUser());
                }
                String selectedNames = AppHelper.joinMemberNames(selectedMembers);
                final String ids = AppHelper.userIdsToString(selectedIds);
                showKickOutConfirm(selectedNames, ids);
            }
        });

        searchEdit = (EmojiEditText) findViewById(R.id.tv_search_text);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box means the search is over. The full list comes back and the clear
                // button is hidden.
                if (searchEdit.getText().toString().length() <= 0) {
                    if (memberList != null && searchResultList != null) {
                        memberList.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                    }
                    if (clearButton != null && clearButton.getVisibility() == View.VISIBLE) {
                        clearButton.setVisibility(View.GONE);
                    }

                    // 恢复 tag标记
                    if (memberList != null && memberList.getData() != null && memberList.getData().size() > 0) {
                        // Selections made in the search list are stored in selectedMembers, not on
                        // these rows, so every row's tag is rebuilt from the selected ids. Rows
                        // whose user id is selected get true, and all others are reset to null.
                        ArrayList<Integer> lastSelectedIds = AppHelper.getMemberIds(selectedMembers);
                        if (memberList.getData().size() > 0) {
                            for (int i = 0; i < memberList.getData().size(); i++) {
                                if (lastSelectedIds != null && lastSelectedIds.contains(memberList.getData().get(i).getUser().getId())) {
                                    memberList.getData().get(i).setTag(true);
                                } else {
                                    memberList.getData().get(i).setTag(null);
                                }
                            }
                        }
                        memberList.refresh();
                    }
                } else {
                    if (clearButton != null && clearButton.getVisibility() == View.GONE) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search only starts from the keyboard's action key, not on each keystroke.
                String searchKey = searchEdit.getText().toString();
                if (searchKey.length() > 0) {
                    if (presenter != null) {
                        if (memberList != null && searchResultList != null) {
                            memberList.setVisibility(View.GONE);
                            searchResultList.setVisibility(View.VISIBLE);
                        }
                        // Old results are dropped first so the loading view shows while the new
                        // first page, starting at offset 0 with 20 rows, is fetched.
                        if (searchResultList != null && searchResultList.getData() != null && searchResultList.getData().size() > 0) {
                            // 如果需要加载清除原数据
                            searchResultList.getData().clear();
                        }
                        searchResultList.showLoadingView();
                        presenter.searchMembers(groupId, 0, 20, searchKey, "refresh");
                    }
                } else {
                    Toasts.showDefaultToast(KickOutMemberActivity.this, ResourceUtil.getString(R.string.please_input_key_to_search));
                }
                // Hides the keyboard whether or not a search started. Returning true consumes the
                // action.
                hideInputMethod(searchEdit);
                return true;
            }
        });
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
            }
        });

        initMemberList();
        initSearchList();
    }

    /**
     * Falls back to the generic confirmation text when no names could be joined. Otherwise the
     * names fill the formatted string. Only the right-hand "confirm" button sends the removal
     * request with the prepared id string.
     */
    private void showKickOutConfirm(String selectedNames, final String ids) {
        String message = ResourceUtil.getString(R.string.sure_to_kickout_0);
        if (!TextUtils.isEmpty(selectedNames)) {
            message = String.format(ResourceUtil.getString(R.string.sure_to_kickout), selectedNames);
        }
        DialogHelper.showConfirmDialog(KickOutMemberActivity.this, message, new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase button) {

            }

            @Override
            public void onRightClicked(IUIViewBase button) {
                if (presenter != null){
                    presenter.kickOutMembers(groupId, ids);
                }
            }
        }, new String[] { ResourceUtil.getString(R.string.choose_back), ResourceUtil.getString(R.string.queding) });
    }

    /**
     * Configures the full member list for both pull-to-refresh and load-more, and gives it empty
     * views for no data and for network errors. It also builds rows whose clicks toggle selection.
     */
    private void initMemberList(){
        memberList = (RecycleViewWithData) findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(KickOutMemberActivity.this, LinearLayoutManager.VERTICAL, false);
        memberList.setLayoutManager(layoutManager);
        memberList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(memberList);
        memberList.setLoadingView(LoadingViews.createLoadingView(KickOutMemberActivity.this, ResourceUtil.getString(R.string.loading_tip)));
        noDataEmptyView = LoadingViews.createRetryEmptyView(KickOutMemberActivity.this, ResourceUtil.getString(R.string.list_no_data_empty), false, "", R.drawable.k40_tongyong_tstp_wlbt);
        netErrorEmptyView = LoadingViews.createRetryEmptyView(KickOutMemberActivity.this, ResourceUtil.getString(R.string.net_error_empty_text), false, "", R.drawable.k40_tongyong_tstp_wlbt);
        memberList.setEmptyView(noDataEmptyView);
        memberList.setEmptyView(netErrorEmptyView);
        memberList.showLoadingView();
        // Tapping the empty view retries with a fresh member load.
        memberList.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                if (presenter != null) {
                    presenter.loadMembers(groupId, 1, 21, "refresh");
                }
            }
        });
        memberList.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem<?> getListItem() {
                final KickOutMemberItem item = new KickOutMemberItem(KickOutMemberActivity.this);
                item.setHeadClickListener(new KickOutMemberItem.HeadClickListener() {
                    @Override
                    public void onHeadClick(ICommunityUserModel userModel) {
                        if (userModel != null){
                            ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(KickOutMemberActivity.this);
                            pageSwitcher.showPageWithThreeStrings(userModel.getId(), userModel.getName(), "", "");
                        }
                    }
                });
                // Toggles this row. A non-null tag means the row is selected now, so the tag is
                // cleared and the matching user id is removed from selectedMembers.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getData().getTag() != null){
                            item.getData().setTag(null);
                            for (int i = 0; i < selectedMembers.size(); i++) {
                                if (item.getData().getUser().getId() == selectedMembers.get(i).getUser().getId()){
                                    selectedMembers.remove(selectedMembers.get(i));
                                }
                            }
                        } else {
                            // Counts selected members whose id differs from this row. The count
                            // equals the list size only when this user is not yet selected.
                            // Example: with 5 other users chosen, the count is 5, so the toast
                            // appears and nothing is added. With 3 chosen and none matching, the
                            // count is 3, which equals the size, so the row is added.
                            int isSelected = 0;
                            for (int i = 0; i < selectedMembers.size(); i++) {
                                if (item.getData().getUser().getId() != selectedMembers.get(i).getUser().getId()){
                                    isSelected++;
                                }
                            }
                            if (isSelected == 5){
                                Toasts.showDefaultToast(KickOutMemberActivity.this, ResourceUtil.getString(R.string.kick_out_five_more));
                                return;
                            }
                            item.getData().setTag(true);
                            if (isSelected == selectedMembers.size()){
                                selectedMembers.add(item.getData());
                            }
                        }

                        // Redraws so the checkmark state follows the new tag, and updates the
                        // count shown on the remove button.
                        memberList.refresh();
                        updateRemoveButton();
                    }
                });
                return item;
            }
        });
        memberList.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    // The next page starts one past the rows already shown. Example: 20 rows
                    // shown, so the request starts at 21. This matches showMembers dropping the
                    // first entry of a refreshed page.
                    presenter.loadMembers(groupId, memberList.getData().size() + 1, 20, "load");
                }
            }

            @Override
            public void onRefresh() {
                if (presenter != null) {
                    // A refresh replaces the rows, so any earlier selection is cleared before the
                    // reload.
                    selectedMembers.clear();
                    updateRemoveButton();
                    presenter.refreshMembers(groupId, "refresh");
                }
            }
        });
    }

    /**
     * Mirrors initMemberList for search results, but supports only load-more from the end. The
     * list stays hidden until a search runs.
     */
    private void initSearchList() {
        searchResultList = (RecycleViewWithData) findViewById(R.id.list_search);
        searchResultList.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(KickOutMemberActivity.this, LinearLayoutManager.VERTICAL, false);
        searchResultList.setLayoutManager(layoutManager);
        searchResultList.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_END);
        LoadingViews.setupRefresh(searchResultList);
        searchResultList.setLoadingView(LoadingViews.createLoadingView(KickOutMemberActivity.this, ResourceUtil.getString(R.string.loading_tip)));
        noSearchResultEmptyView = LoadingViews.createRetryEmptyView(KickOutMemberActivity.this, ResourceUtil.getString(R.string.no_found_conditions_people), false, "", R.drawable.k40_tongyong_tstp_wlbt);
        searchNetErrorEmptyView = LoadingViews.createRetryEmptyView(KickOutMemberActivity.this, ResourceUtil.getString(R.string.net_error_empty_text), false, "", R.drawable.k40_tongyong_tstp_wlbt);
        searchResultList.setEmptyView(noSearchResultEmptyView);
        searchResultList.setEmptyView(searchNetErrorEmptyView);
        searchResultList.showLoadingView();
        searchResultList.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                if (presenter != null) {
                    // A retry needs a keyword. Without one, the user is asked to type one.
                    if (searchEdit != null && searchEdit.getText().toString().length() > 0) {
                        presenter.searchMembers(groupId, 0, 20, searchEdit.getText().toString(), "refresh");
                    } else {
                        showToast(true, ResourceUtil.getString(R.string.please_input_key_to_search));
                    }
                }
            }
        });
        searchResultList.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem<?> getListItem() {
                final KickOutMemberItem item = new KickOutMemberItem(KickOutMemberActivity.this);
                item.setHeadClickListener(new KickOutMemberItem.HeadClickListener() {
                    @Override
                    public void onHeadClick(ICommunityUserModel userModel) {
                        if (userModel != null){
                            ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(KickOutMemberActivity.this);
                            pageSwitcher.showPageWithThreeStrings(userModel.getId(), userModel.getName(), "", "");
                        }
                    }
                });
                // Same toggle and five-member cap as the full list. A pick here lands in the
                // shared selectedMembers, so it survives clearing the search.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getData().getTag() != null){
                            item.getData().setTag(null);
                            for (int i = 0; i < selectedMembers.size(); i++) {
                                if (item.getData().getUser().getId() == selectedMembers.get(i).getUser().getId()){
                                    selectedMembers.remove(selectedMembers.get(i));
                                }
                            }
                        } else {
                            int isSelected = 0;
                            for (int i = 0; i < selectedMembers.size(); i++) {
                                if (item.getData().getUser().getId() != selectedMembers.get(i).getUser().getId()){
                                    isSelected++;
                                }
                            }
                            if (isSelected == 5){
                                Toasts.showDefaultToast(KickOutMemberActivity.this, ResourceUtil.getString(R.string.kick_out_five_more));
                                return;
                            }
                            item.getData().setTag(true);
                            if (isSelected == selectedMembers.size()){
                                selectedMembers.add(item.getData());
                            }
                        }

                        searchResultList.refresh();
                        updateRemoveButton();
                    }
                });
                return item;
            }
        });
        searchResultList.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onLoadMore() {
                if (presenter != null && searchEdit != null && searchEdit.getText().toString().length() > 0) {
                    // The offset is the count of results shown. When the user's own entry was
                    // removed from a page, it is shifted by one. Example: 19 rows shown after
                    // dropping self from 20, so the request starts at offset 20.
                    int loaded = searchResultList.getData() == null ? 0 : searchResultList.getData().size();
                    presenter.searchMembers(groupId, searchSelfRemoved ? loaded + 1 : loaded, 20, searchEdit.getText().toString(), "load");
                }
            }

            @Override
            public void onRefresh() {
                if (presenter != null) {
                    selectedMembers.clear();
                    updateRemoveButton();
                    presenter.refreshMembers(groupId, "refresh");
                }
            }
        });
    }

    /**
     * Stops the list's refresh or load indicator. If the list is empty, it shows the network-error
     * view when offline and the no-data view otherwise. When offline it also shows a toast, even
     * if rows exist.
     */
    private void updateMemberEmptyView() {
        if (!AppHelper.isNetworkConnected(KickOutMemberActivity.this)) {
            Toasts.showDefaultToast(KickOutMemberActivity.this, ResourceUtil.getString(R.string.the_network_isno_available));
            if (memberList == null) {
                return;
            }
            memberList.onComplete();
            if (memberList.getData() == null || memberList.getData().size() == 0) {
                memberList.showEmptyView(netErrorEmptyView);
            }
        } else {
            if (memberList == null) {
                return;
            }
            memberList.onComplete();
            if (memberList.getData() == null || memberList.getData().size() == 0) {
                memberList.showEmptyView(noDataEmptyView);
            }
        }
    }

    /**
     * Same logic as updateMemberEmptyView, applied to the search list and its two empty views.
     */
    private void updateSearchEmptyView() {
        if (!AppHelper.isNetworkConnected(KickOutMemberActivity.this)) {
            Toasts.showDefaultToast(KickOutMemberActivity.this, ResourceUtil.getString(R.string.the_network_isno_available));
            if (searchResultList == null) {
                return;
            }
            searchResultList.onComplete();
            if (searchResultList.getData() == null || searchResultList.getData().size() == 0) {
                searchResultList.showEmptyView(searchNetErrorEmptyView);
            }
        } else {
            if (searchResultList == null) {
                return;
            }
            searchResultList.onComplete();
            if (searchResultList.getData() == null || searchResultList.getData().size() == 0) {
                searchResultList.showEmptyView(noSearchResultEmptyView);
            }

        }
    }

    /**
     * Shows the selection count in the button text, for example "(3)" appended when three are
     * chosen, at full opacity. With no selection it shows the plain dimmed label.
     */
    private void updateRemoveButton() {
        if (titleView != null) {
            if (selectedMembers.size() > 0) {
                titleView.setRightTextColor(0xFfFFFFFF);
                titleView.setRightTvText(ResourceUtil.getString(R.string.remove_person) + "(" + selectedMembers.size() + ")");
            } else {
                titleView.setRightTextColor(0xb3FFFFFF);
                titleView.setRightTvText(ResourceUtil.getString(R.string.remove_person));
            }
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(true, message);
    }

    @Override
    public void showMembers(ArrayList<IDiscussMemberModel> members, String type) {
        if (memberList != null){
            // A refreshed page replaces the list, clears the selection, and drops its first entry
            // before display. Load pages are appended as they arrive.
            if ("refresh".equals(type)){
                selectedMembers.clear();
                updateRemoveButton();
                if (members.size() >= 1){
                    members.remove(members.get(0));
                }
                memberList.setData(members);
            } else if ("load".equals(type)){
                memberList.appendData(members);
            }
        }
        updateMemberEmptyView();
    }

    /**
     * Only important, non-empty messages reach a toast. Every call in this class passes true.
     */
    public void showToast(boolean isImportance, String message) {
        if (isImportance == false)
            return;
        if (message == null || message.toString().equals("")) {
            return;
        }
        Toasts.showDefaultToast(this, message);
    }

    @Override
    public void onKickOutSuccess(String message) {
        // Uses a default success text when the server message is empty.
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtil.getString(R.string.kick_out_member_success);
        }
        showToast(true, message);
        if (selectedMembers != null && selectedMembers.size() > 0) {
            for (int i = 0; i < selectedMembers.size(); i++) {
                // PageInfo carries the key for the local delete: the page number holds the group
                // id and the page size holds the removed user's id. It is built once per removed
                // member.
                PageInfo pageInfo = new PageInfo();
                pageInfo.setPageNum(this.groupId);
                pageInfo.setPageSize(selectedMembers.get(i).getUser().getId());
                ChatDatabase.deleteGroupRemark(pageInfo);
            }
        }
        // Reports success to the calling screen and closes before any reload.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSearchResults(ArrayList<IDiscussMemberModel> list, String type) {
        // A new search resets the self-removal flag, because only the pages of this search affect
        // the load-more offset.
        if ("refresh".equals(type)) {
            searchSelfRemoved = false;
        }
        if (list != null && list.size() > 0) {
            // 移除自己
            for (int i = 0; i < list.size(); i++) {
                // Drops at most one entry, the one matching the logged-in user's id, so the user
                // cannot select themselves.
                if (list.get(i).getUser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                    list.remove(i);
                    searchSelfRemoved = true;
                    break;
                }
            }

            // 标记已选择的成员
            ArrayList<Integer> lastSelectedIds = AppHelper.getMemberIds(selectedMembers);
            // Rows whose user id is already selected are tagged true, so earlier picks show as
            // chosen. Untagged rows keep whatever tag they arrived with.
            if (list.size() > 0 && lastSelectedIds != null && lastSelectedIds.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (lastSelectedIds.contains(list.get(i).getUser().getId())) {
                        list.get(i).setTag(true);
                    }
                }
            }

            // A refreshed search replaces the list and a load appends to it. An empty or null page
            // leaves the shown rows unchanged, and only the empty view is updated.
            if ("refresh".equals(type)) {
                searchResultList.clearData();
                searchResultList.setData(list);
            } else {
                searchResultList.appendData(list);
            }
        }
        updateSearchEmptyView();
    }

    public void hideInputMethod(View ev) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(ev.getWindowToken(), 0);
        }
    }

    @Override
    public void showError(String str) {
        showToast(true, str);
    }

    @Override
    public void onDataEmpty(String str) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kick_out_member);
        // The presenter and page switcher must exist before the views are built, because the list
        // listeners call them. The first refresh is sent only once initTitleAndSearch has created
        // the lists that will receive the result.
        groupId = getIntent().getIntExtra("groupId", 0);

        presenter = new KickOutMemberPresenter(KickOutMemberActivity.this);
        pageSwitcher = new ActivityPageSwitcher(KickOutMemberActivity.this);

        initTitleAndSearch();
        presenter.refreshMembers(groupId, "refresh");
    }

    public void showInputMethod(View ev) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            ev.requestFocus();
            im.showSoftInput(ev, 0);
        }
    }
}
