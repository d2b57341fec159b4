/*
 * Searches an in-memory list of WeiboModel friends by name and shows the matches in the inherited
 * recycler list. When a selection list is given, tapping a row toggles that friend's name in it.
 * Both constructors store the inputs and then call setupSearch, which wires the search bar and the
 * default row, empty and loading views before any filtering can run. Each text change runs
 * filterFriends. It rebuilds matchedFriends and switches the right-button label between the search
 * and done strings. The right button then either reruns the filter or hands selectedNames to the
 * InviteUgcFriendActivity that the context must be. Dismissing the dialog notifies an optional
 * DismissListener.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.WeiboModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.WeiboFriendItem;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchFriendDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.UIInviteShareUgcFriendItem;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.activity.InviteUgcFriendActivity;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class SearchFriendDialog2 extends SearchListDialog implements
        ISearchFriendDialog {

    /**
     * Stays null until setDismissListener is called, and the dismiss callback skips it while null.
     */
    private DismissListener dismissListener;
    private int selectLimit;
    /**
     * The constructor replaces this empty list with the caller's list object itself, so friends
     * the caller adds later are searched by the next filter.
     */
    private ArrayList<WeiboModel> allFriends = new ArrayList<>();
    /**
     * This same list object is handed to recyclerList.setItems and is cleared and refilled on each
     * filter, so a row index from a click always resolves against the current matches.
     */
    private ArrayList<WeiboModel> matchedFriends = new ArrayList<>();
    /**
     * Is null with the first constructor, which makes filterFriends use plain rows. Otherwise it
     * is the caller's list, edited in place by row clicks and passed to sendInvite.
     */
    private ArrayList<String> selectedNames;
    private Context context;

    public SearchFriendDialog2(Context context, String s, int limit,
                               ArrayList<WeiboModel> friends) {
        super(context, s);
        this.context = context;
        selectLimit = limit;
        allFriends = friends;
        setupSearch();
        setupDismissListener();
    }

    /**
     * Differs from the first constructor only by the selection list, which switches the matched
     * rows to selectable invite items.
     */
    public SearchFriendDialog2(Context context, String s, int limit,
                               ArrayList<WeiboModel> friends, ArrayList<String> vsf) {
        super(context, s);
        this.context = context;
        selectLimit = limit;
        allFriends = friends;
        selectedNames=vsf;
        setupSearch();
        setupDismissListener();
    }

    /**
     * Registers the dismiss callback once and reads dismissListener only when the dialog closes,
     * so setDismissListener can be called at any time after construction.
     */
    private void setupDismissListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null)
                    dismissListener.onDismiss2();
            }
        });
    }

    /**
     * Empty key handling depends on the right-button label. With kmusic_home_ss it toasts and
     * stops. With ty_qx it dismisses and stops. Any other label falls through. contains("") is
     * true for every name, so all friends match.
     */
    private void filterFriends(String key) {
        if (TextUtils.isEmpty(key)) {
            if (searchInput.getRightText().equals(ResourceUtil.getString(R.string.kmusic_home_ss))) {
                Toasts.showToast(this,
                        ResourceUtil.getString(R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24,
                        recyclerList.getParentView());
                return;
            }else if (searchInput.getRightText().equals(ResourceUtil.getString(R.string.ty_qx))) {
                dismiss();
                return;
            }
        }

        searchInput.hideKeyboard();// 关闭输入键盘
        recyclerList.showLoading();
        recyclerList.hideEmptyView(); // 移除EMPTYVIEW
        recyclerList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        recyclerList.showLoading();// 显示进度条
        // Clearing first keeps matches from the previous key from piling up in the list the
        // recycler already shows.
        matchedFriends.clear();// 清空本次loadmore显示friendlist

        // The match is case-sensitive: with key "an", the names "Anna", "Dan" and "Ian" give only
        // Dan and Ian, because "Anna" holds "An" but not "an".
        for (int i = 0; i < allFriends.size(); i++) { // 遍历所有用户，模糊搜索，加入本次loadmore
            if (allFriends.get(i).getName().contains(key))
                matchedFriends.add(allFriends.get(i));
        }

        if (matchedFriends.size() > 0) { // 判断是否满足搜索条件
            // The done label is what makes the right button send invites instead of searching
            // again.
            searchInput.setRightText(ResourceUtil
                    .getString(R.string.ty_wc));
            recyclerList.setItems(matchedFriends); // 添加该list到recyclerview
            recyclerList.setMode(IUIRecyclerViewWithData.Mode.BOTH); // 显示加载更多内容
            // Without a selection list, rows keep the WeiboFriendItem factory set in setupSearch.
            if (selectedNames == null) {
                recyclerList.setItemClickListener(new IListViewOnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        matchedFriends.get(index).getName();
                    }
                });
            } else {
                // Swaps the row factory for invite items that share selectedNames, so each row can
                // show whether its name is picked. The items are then set again after the swap.
                recyclerList.setItemListener(new IListViewItemListener() {
                    @Override
                    public IUIListItem<WeiboModel> getListItem() {
                        return new UIInviteShareUgcFriendItem(context, selectedNames);
                    }
                });
                recyclerList.setItems(matchedFriends);
                recyclerList.setItemClickListener(new IListViewOnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {

                        WeiboModel m = matchedFriends.get(index);
                        // Names are compared by equals, so friends sharing a name share one
                        // selection state, and remove drops only the first equal entry.
                        // notifyDataChanged redraws the rows to show the change.
                        if (!selectedNames.contains(m.getName())) {
                            selectedNames.add(m.getName());
                        }else {
                            selectedNames.remove(m.getName());
                        }
                        recyclerList.notifyDataChanged();
                    }
                });
            }
        } else { // 判断是否满足搜索条件
            // With no matches the label reverts to search, so a later empty key toasts a hint
            // instead of dismissing.
            searchInput.setRightText(ResourceUtil
                    .getString(R.string.kmusic_home_ss));
            recyclerList.showEmptyView(); // emptyview
        }
    }

    /**
     * Runs from the constructors after super, because it uses the inherited searchInput and
     * recyclerList.
     */
    private void setupSearch() {

        searchInput.setSearchListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onClearClick() {

                // With no matches the button searches the current text again. Otherwise it sends
                // the selection, and the cast throws ClassCastException if the context is any
                // other activity.
                if (matchedFriends.size() == 0) {
                    filterFriends(searchInput.getSearchText());
                } else {
                    ((InviteUgcFriendActivity)context).sendInvite(selectedNames);
                }
            }

            @Override
            public void onSearchTextChanged(String s) {
                filterFriends(s);
            }

            @Override
            public void onSearchClick() {

            }
        });
        // Starting on the search label means an empty search made before any match shows the hint
        // toast.
        searchInput.setRightText(ResourceUtil
                .getString(R.string.kmusic_home_ss));

        recyclerList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<WeiboModel> getListItem() {
                return new WeiboFriendItem(context);
            }
        });
        recyclerList.setEmptyView(LoadingViews.createDefaultEmptyView(context,
                ResourceUtil.getString(
                        R.string.no_found_friends), true));
        recyclerList.setLoadingView(LoadingViews.createLoadingView(context,
                ResourceUtil.getString(
                        R.string.in_search_please_wait)));
    }

    /**
     * Ignores the count. setSearchFriendDialogListener below likewise keeps no listener.
     */
    @Override
    public void setFriendCount(int count) {

    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void setSearchFriendDialogListener(
            ISearchFriendDialogListener
                    listener) {
    }

    /**
     * Callback for the dialog closing, called from the dismiss listener installed in the
     * constructors.
     */
    public interface DismissListener {
        void onDismiss2();
    }
}
