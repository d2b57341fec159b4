/*
 * Searches a user's fans in a list dialog. It either shows the matches or, in call-friend mode,
 * hands them to a CallFriendActivity and closes. Requests go to a FansSearchController with the
 * current search text, a start offset and a mode: "load" for a typed search, "refresh" for
 * pull-to-refresh and the empty-view retry, and "loadMore" with the row count for paging. Results
 * come back through onFansLoaded or onFansError. Each row is a UserListItem whose body, check view
 * and find button lead to search tracking, selection or a page switch. callFriendMode and
 * checkable are only read when results arrive or rows are built, so they must be set before then.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.FansSearchController;
import com.ralnenix.karaoke.impls.ui.widget.UserListItem;
import com.ralnenix.karaoke.interfaces.controller.IFansSearchController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.me.CallFriendActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class FansSearchDialog extends SearchListDialog implements ISearchDialog {
    /**
     * Only enableCallFriendMode sets this. Once it is true, the next loaded result is handed to
     * the calling activity and the dialog closes.
     */
    private boolean callFriendMode = false;
    /**
     * Copied into each row as the row is created, so a change affects only rows built afterwards.
     */
    private boolean checkable = false;
    FansSearchController fansController;

    public FansSearchDialog(Context c, String userId) {
        // Passes a null sub, so the hint is only changed when the userId contains the all_fans
        // string.
        this(c, userId, null);
    }

    /**
     * The context must be an Activity, because of the page switcher cast. In call-friend mode it
     * must also be a CallFriendActivity. The userId is passed to the superclass as its keyword,
     * and when it contains the all_fans string it is the search bar's hint; a sub text replaces it.
     */
    public FansSearchDialog(Context c, String userId, String sub) {
        super(c, userId);
        // Built first, because rows and the controller listener both use it. The cast means c has
        // to be an Activity.
        pageSwitcher = new ActivityPageSwitcher((Activity) c);
        if (userId.contains(ResourceUtil.getString(R.string.all_fans))) {
            // A sub text set just below overrides this hint.
            searchInput.getInputView().setHint(userId);
        }
        if (!TextUtils.isEmpty(sub)) {
            searchInput.getInputView().setHint(sub);
        }
        searchInput.setListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onSearchTextChanged(String keyword) {
                if (TextUtils.isEmpty(keyword)) {
                    // The toast is owned by the listener's activity when a listener is set, and by
                    // the constructor's context otherwise.
                    Toasts.showToast(listener != null ? listener.getOwnerActivity() : (Activity) c, ResourceUtil.getString(R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
                } else {
                    searchInput.hideKeyboard();
                    recyclerList.clear();
                    recyclerList.removeAllItems();
                    recyclerList.showLoading();
                    // Every typed search starts at offset 0 in "load" mode.
                    fansController.searchFans(keyword, 0, "load");
                    searchInput.setButtonText(ResourceUtil.getString(R.string.ty_qx));
                }
            }

            @Override
            public void onClearClick() {
                // If the button holds ty_qx, which a search has set, a tap dismisses the dialog.
                // Otherwise the input text is searched from offset 0.
                if (searchInput.getButtonText().equals(ResourceUtil.getString(R.string.ty_qx))) {
                    dismiss();
                } else {
                    searchInput.hideKeyboard();
                    recyclerList.clear();
                    recyclerList.removeAllItems();
                    recyclerList.showLoading();
                    fansController.searchFans(searchInput.getText(), 0, "load");
                    searchInput.setButtonText(ResourceUtil.getString(R.string.ty_qx));
                }
            }

            @Override
            public void onBackClick() {

            }

            @Override
            public void onSearchClick() {

            }
        });
        recyclerList.setLayoutWeight(8);
        noFansView = LoadingViews.createDefaultEmptyView(c, ResourceUtil.getString(R.string.find_fans_not_exist), false);
        errorView = LoadingViews.createDefaultEmptyView(c, ResourceUtil.getString(R.string.net_error_empty_text), true);
        recyclerList.setEmptyView(noFansView);
        recyclerList.setEmptyView(errorView);
        recyclerList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // The retry sends the text currently in the search bar, since this class stores no
                // separate keyword.
                fansController.searchFans(searchInput.getText(), 0, "refresh");
            }
        });
        recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                fansController.searchFans(searchInput.getText(), 0, "refresh");
            }

            @Override
            public void onLoadMore() {
                // The offset is the number of rows already loaded. For example, after 30 rows the
                // next request starts at 30.
                fansController.searchFans(searchInput.getText(), recyclerList.getData()
                        .size(), "loadMore");
            }
        });
        recyclerList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {
                final IUIListItem item = new UserListItem(c, 0);
                UserListItem userItem = (UserListItem) item;
                userItem.setCheckable(checkable);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // The check view's alpha decides what a body tap does. A non-zero alpha
                        // sends the login user id, the row user's id, their attest value and their
                        // name to trackSearch. A fully transparent check view passes the user to
                        // selectListener instead, when one is set.
                        if (((UserListItem) item).getCheckView().getAlpha() != 0) {
                            int loginId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                            int follweeId = ((ICommunityUserModel) item.getModel()).getId();
                            int userAttest = ((ICommunityUserModel) item.getModel()).getAttest();
                            String searchKey = ((ICommunityUserModel) item.getModel()).getName();
                            fansController.trackSearch(loginId, follweeId, userAttest, searchKey);
                        } else {
                            if (selectListener != null) {
                                selectListener.onUserClicked((ICommunityUserModel) item.getModel());
                            }
                        }

                    }
                });

                // Tapping the check view itself always goes to selectListener, when one is set.
                userItem.getCheckView().setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase view) {
                        if (selectListener != null) {
                            selectListener.onUserClicked((ICommunityUserModel) item.getModel());
                        }
                    }
                });
                userItem.getFindButton().getNativeView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opens a page for the row's user with their id, their name, an empty
                        // string and "find_page".
                        pageSwitcher.showPageWithThreeStrings(((ICommunityUserModel) item.getModel()).getId(),
                                ((ICommunityUserModel) item.getModel()).getName(), "", "find_page");
                    }
                });
                return item;
            }
        });
        fansController = new FansSearchController();
        fansController.setListener(new IFansSearchController.IFansSearchControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                // The controller uses the same switcher that the rows use.
                return pageSwitcher;
            }
        });
        fansController.setFansListener(new FansSearchController.FansSearchListener() {

            @Override
            public void onFansLoading() {

            }

            @Override
            public void onFansLoaded(ArrayList<ICommunityUserModel> userList,
                                     Object type) {
                // In call-friend mode the results are handed back to the calling activity
                if (callFriendMode) {
                    ((CallFriendActivity) c).setFansData(userList, searchInput.getText());
                    dismiss();
                    return;
                }
                // "load" and "refresh" replace the list: old rows are cleared, then the new ones
                // added. Any other type, such as "loadMore", goes through addItems.
                if (type.equals("load") || type.equals("refresh")) {
                    recyclerList.setLayoutWeight(0);
                    // The list's data is emptied first, so that an empty "load" or "refresh"
                    // result keeps none of the previous rows in it.
                    if (recyclerList.getData().size() != 0) {
                        recyclerList.getData().clear();
                    }
                    // An empty page ends load-more and, only while refreshing, shows noFansView. A
                    // non-empty page becomes the new item set.
                    if (userList.size() == 0) {
                        recyclerList.completeLoadMore();
                        if (recyclerList.isRefreshing()) {
                            recyclerList.showEmptyView(noFansView);
                        }
                    } else {
                        recyclerList.setItems(userList);
                    }
                } else {
                    // Any other type, such as "loadMore", appends to the existing rows.
                    recyclerList.addItems(userList);
                }
            }

            @Override
            public void onFansError(String error) {
                recyclerList.setLayoutWeight(0);
                // Load-more is ended before the branch. During a refresh errorView is shown;
                // otherwise the error text appears as a toast.
                recyclerList.completeLoadMore();
                if (recyclerList.isRefreshing()) {
                    recyclerList.showEmptyView(errorView);
                } else {
                    Toasts.showToast(listener != null ? listener.getOwnerActivity() : (Activity) c, error, -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
                }
            }
        });
    }

    /**
     * Has to be called before results arrive to take effect, because onFansLoaded only checks the
     * flag at that moment.
     */
    public void enableCallFriendMode() {
        callFriendMode = true;
    }

    /**
     * Set through setSearchDialogListener. When it is null, toasts fall back to the constructor's
     * context and back presses skip the notification.
     */
    ISearchDialogListener listener;

    ActivityPageSwitcher pageSwitcher;
    /**
     * Stays null until setSelectListener is called. Both selection paths do nothing while it is
     * null.
     */
    SearchUserDialog.OnUserClickListener selectListener = null;

    public void setSelectListener(SearchUserDialog.OnUserClickListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void setSearchDialogListener(ISearchDialogListener listener) {
        this.listener = listener;
    }

    IUIEmptyView noFansView;
    IUIEmptyView errorView;

    /**
     * Only affects rows created after the call.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public void onBackPressed() {
        // When a listener is set, its onSearchClick is called before the superclass back handling
        // runs.
        if (listener != null) {
            listener.onSearchClick();
        }
        super.onBackPressed();
    }
}
