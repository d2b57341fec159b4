/*
 * Search dialog for community users. The top search view starts SearchAttentionController.search,
 * and its result listener fills recyclerList. Each search passes an offset and a flag: "load" for
 * typed or button searches, "refresh" for pull-to-refresh and empty-view taps, and "loadMore" with
 * the current row count. onSuccess uses the flag to replace or append rows. A row tap either
 * reports the user to OnUserClickListener or acts according to the SearchTarget given at
 * construction. searchListener must be set before any toast can appear, since its owner activity
 * is read without a null check.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.community.SearchAttentionController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.UserListItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.ISearchAttentionController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class SearchUserDialog extends SearchListDialog implements ISearchDialog {


    public void setUserClickListener(OnUserClickListener listener) {
        userClickListener = listener;
    }

    public void setFriendSelectListener(OnFriendSelectListener listener) {
        friendSelectListener = listener;
    }

    /**
     * Decides what a row tap does while the row's action button is hidden: 用户 calls addAttention,
     * 天籁私聊选择好友 calls the friend-select listener, and 礼物 does nothing.
     */
    public enum SearchTarget {
        天籁私聊选择好友, 用户, 礼物
    }

    public interface OnUserClickListener {
        public void onUserClicked(ICommunityUserModel userModel);
    }

    public interface OnFriendSelectListener {
        public void onFriendSelected(int uid, String title, String image, ICommunityUserModel model);
    }


    OnUserClickListener userClickListener;
    OnFriendSelectListener friendSelectListener;

    ISearchDialogListener searchListener;

    /**
     * Copied into each row when that row is created, so changing it later affects only rows built
     * afterwards.
     */
    boolean checkable = false;
    ActivityPageSwitcher pageSwitcher;

    SearchAttentionController searchController;

    IUIEmptyView noPeopleView;
    IUIEmptyView errorView;

    public SearchUserDialog(final Context context, String content, final SearchTarget target) {
        super(context, content);
        showKeyboard = true;
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        pageSwitcher = new ActivityPageSwitcher((Activity) context);

        searchInput.setSearchListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onClearClick() {
                // the button reads "cancel" while results are shown
                if (searchInput.getButtonText().equals(ResourceUtil.getString(R.string.ty_qx))) {
                    dismiss();
                } else {
                    // Text made only of spaces shows a hint toast instead of searching.
                    if (searchInput.getSearchText().trim().equals("")) {
                        Toasts.showToast(searchListener.getOwnerActivity(), ResourceUtil.getString(R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                    } else {
                        searchInput.hideSoftInput();
                        recyclerList.clear();
                        recyclerList.removeAllItems();
                        recyclerList.setVisible(true);
                        // Rows are cleared before the request, so the "load" reply fills an empty
                        // list from offset 0. The edit view text is trimmed here.
                        searchController.search(searchInput.getEditView().getText().toString().trim(), 0, "load");
                        // Relabeling the button makes its next press take the dismiss branch
                        // above.
                        searchInput.setButtonText(ResourceUtil.getString(R.string.ty_qx));
                    }
                }
            }

            @Override
            public void onSearchTextChanged(String text) {
                // Every non-blank text change starts a full search. Blankness is tested on the
                // trimmed text, but the untrimmed text is what gets searched.
                if (TextUtils.isEmpty(text.trim())) {
                    Toasts.showToast(searchListener.getOwnerActivity(), ResourceUtil.getString(R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                } else {
                    searchInput.hideSoftInput();
                    recyclerList.clear();
                    recyclerList.removeAllItems();
                    recyclerList.setVisible(true);
                    searchController.search(text, 0, "load");
                    searchInput.setButtonText(ResourceUtil.getString(R.string.ty_qx));
                }
            }

            @Override
            public void onSearchClick() {

            }

            @Override
            public void onBackClick() {

            }
        });

        noPeopleView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_search_no_people), false);
        errorView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.net_error_empty_text), true);

        // Both empty views are registered. noPeopleView is handed to showEmptyView on an empty
        // result, and errorView on a failure with no rows.
        recyclerList.setEmptyView(errorView);
        recyclerList.setEmptyView(noPeopleView);
        recyclerList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Retries the current text from offset 0 with "refresh", which replaces the rows
                // on success.
                searchController.search(searchInput.getSearchText(), 0, "refresh");
            }
        });

        recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                searchController.search(searchInput.getSearchText(), 0, "refresh");
            }

            @Override
            public void onLoadMore() {
                // The offset is the number of rows already loaded. For example, 20 rows gives
                // search(text, 20, "loadMore"), and the result is appended.
                searchController.search(searchInput.getSearchText(), recyclerList.getData().size(), "loadMore");
            }
        });

        recyclerList.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {
                // A new row is built per call. The click handlers capture this item, so they read
                // whatever model is bound to it when the click happens.
                final IUIListItem<ICommunityUserModel> item = new UserListItem(context, 0);
                final UserListItem listItem = (UserListItem) item;
                listItem.setCheckable(checkable);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase object) {
                        // Visibility 0 is View.VISIBLE. While the action button shows, a tap
                        // anywhere on the row behaves like tapping that button.
                        if (((UserListItem) item).getActionButton().getVisibility() == 0) {
                            if (userClickListener != null) {
                                userClickListener.onUserClicked(item.getModel());
                            }
                        } else {
                            // The logged-in user's id becomes the follower in addAttention. The
                            // other fields come from the tapped row's model.
                            int currentUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();

                            int otherUserId = item.getModel().getId();
                            int attest = item.getModel().getAttest();
                            String userName = item.getModel().getName();
                            String userImage = item.getModel().getImage();

                            if (target == SearchTarget.用户) {
                                searchController.addAttention(currentUserId, otherUserId, attest, userName);
                            } else if (target == SearchTarget.天籁私聊选择好友) {
                                if (friendSelectListener != null) {
                                    friendSelectListener.onFriendSelected(otherUserId, userName, userImage, item.getModel());
                                }
                            }
                        }
                    }
                });

                listItem.getActionButton().setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase object) {
                        if (userClickListener != null) {
                            userClickListener.onUserClicked(item.getModel());
                        }
                    }
                });

                listItem.getAvatarView().getNativeView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View obj) {
                        // An avatar tap opens that user's page by id and name, whatever the target
                        // is.
                        pageSwitcher.showPageWithThreeStrings(item.getModel().getId(), item.getModel().getName(), "", "find_page");
                    }
                });

                return item;
            }
        });

        // The listeners above reference searchController, but they only fire on user input or
        // results, which come after construction ends.
        searchController = new SearchAttentionController();
        searchController.setControllerListener(new ISearchAttentionController.ISearchAttentionControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }
        });

        searchController.setResultListener(new SearchAttentionController.SearchResultListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFailed(String result) {
                // Both loading indicators stop, since a failure can follow any of the three flags.
                // With no rows, the error view appears and tapping it retries. Otherwise the
                // message is shown in a toast and existing rows stay.
                recyclerList.completeLoadMore();
                recyclerList.onRefreshComplete();
                if (recyclerList.getData().isEmpty()) {
                    recyclerList.showEmptyView(errorView);
                } else {
                    Toasts.showToast(searchListener.getOwnerActivity(), result, -869287684, 4, 72, 156, 24, 24, recyclerList.getContainerView());
                }
            }

            @Override
            public void onSuccess(ArrayList<ICommunityUserModel> list, Object flag) {
                // flag must be non-null. "load" and "refresh" replace the rows; any other flag,
                // such as "loadMore", passes the list to addItems.
                if (flag.equals("load") || flag.equals("refresh")) {
                    recyclerList.completeLoadMore();
                    // Old rows are dropped from the data list before the size check, so an empty
                    // "load" or "refresh" result always ends on noPeopleView.
                    if (recyclerList.getData().size() != 0) {
                        recyclerList.getData().clear();
                    }
                    if (list.size() == 0) {
                        recyclerList.onRefreshComplete();
                        if (recyclerList.getData().isEmpty()) {
                            recyclerList.showEmptyView(noPeopleView);
                        }
                    } else {
                        recyclerList.onRefreshComplete();
                        recyclerList.setItems(list);
                    }
                } else {
                    recyclerList.addItems(list);
                }
            }
        });
    }

    @Override
    public void setSearchDialogListener(ISearchDialogListener listener) {
        this.searchListener = listener;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Reports onSearchClick to the owner before normal back handling in the superclass.
     */
    @Override
    public void onBackPressed() {
        if (searchListener != null) {
            searchListener.onSearchClick();
        }
        super.onBackPressed();
    }
}
