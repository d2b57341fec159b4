/*
 * Runs an invite-friends screen that lists online friends in pages of 50. init must follow
 * setListener: it takes the title bar, list and page switcher from the listener, wires the back
 * button to the profile page, and supplies invite rows. It then hooks pull-to-refresh and
 * load-more to loadFriends and makes the first load. The tag passed to loadFriends, "load" or
 * "more", sets both the start offset and whether the result replaces or extends the list. release
 * clears the shake listener that a tap on an invite button installs.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.live.model.LiveOnlineFriendsResult;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IInviteFriendController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIInviteFriendItem;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIListViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIPullListView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.util.ShakeHelper;

public class InviteFriendController implements IInviteFriendController {
    InviteFriendControlListener listener;
    IUISearchView searchView;
    IUIBaseTitleView titleView;
    IUIListViewWithData<ILiveOnlineFriendsModel> friendList;

    IPageSwitcher pageSwitcher;


    @Override
    public void setListener(InviteFriendControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        searchView = listener.getSearchView();
        titleView = listener.getTitleView();
        friendList = listener.getListView();

        pageSwitcher = listener.getPageSwitcher();
        // Only the left title button does anything; the right one has an empty handler.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });


        friendList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem getListItem() {
                return createInviteItem();
            }

            // Each row comes from the listener. Its invite button sets an empty click handler on
            // the shared ShakeHelper and replaces the page with the invite-friends string
            // resource.
            public IUIInviteFriendItem<ILiveOnlineFriendsModel> createInviteItem() {
                IUIInviteFriendItem<ILiveOnlineFriendsModel> item = listener.getItemView();
                item.setInviteOnClick(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase iuiViewBase) {
                        // The handler set here does nothing on click; release resets it to null.
                        ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                            @Override
                            public void onClick(CharSequence result) {

                            }
                        });

                        pageSwitcher.replacePageUrl(ResourceUtil.getString(R.string.invite_friends));

                    }
                });
                return item;
            }
        });

        // Pull-to-refresh restarts at offset 0 and replaces the data, while load-more appends.
        listener.getListView().setRefreshListener(new IUIPullListView.IListViewRefreshListener() {
            @Override
            public void onRefresh() {
                loadFriends("load");
            }
        });
        listener.getListView().setLoadMoreListener(new IUIPullListView.IListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFriends("more");
            }
        });

        loadFriends("load");
    }

    private void loadFriends(final String s) {
        // For "load" the offset is 0; otherwise it is the number of rows already held, for
        // example, after 50 rows the next request starts at 50. getData must not be null, or this throws.
        int start = "load".equals(s) ? 0 : listener.getListView().getData().size();
        // Load-more moves forward by the rows actually held, so after a full page of 50 and a
        // short page of 30 the next request starts at 80.
        int pageSize = 50;
        KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness().onlineFriends(start, pageSize, new IBusinessListener<LiveOnlineFriendsResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

            }

            @Override
            public void onLoadComplete(LiveOnlineFriendsResult result, Object tag) {
                // Any tag other than "load" appends. A failed request changes nothing, because the
                // failure handler is empty.
                if (tag.equals("load")) {
                    listener.getListView().setData(result.getList());
                } else {
                    listener.getListView().addData(result.getList());
                }
            }
        }, s);

    }

    @Override
    public void release() {
        // The cast fixes which setListener signature receives the null.
        ShakeHelper.getInstance().setListener((ShakeHelper.ShakeClickListener) null);
    }

}
