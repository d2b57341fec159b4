/*
 * Builds a bottom-anchored popup that lists ILiveUserModel entries in a vertical list with refresh
 * and load-more, and passes user gestures to an AudienceListener. The constructor inflates the
 * layout and wires the list straight away, so show() only builds the window again if popupWindow
 * is null. Callers fill the list with setAudienceList for a refresh or appendAudienceList for a
 * further page, and both end the list's refresh and loading state. showNetError shows the error
 * view instead of rows. A tap on a tourist entry goes to onTouristClicked instead of
 * onUserSelected.
 */
package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.IListViewOnItemClickListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class AudienceListPopup {
    private TextView tipText;
    private RecycleViewWithData<ILiveUserModel> listView;
    private PopupWindow popupWindow;
    private Context context;

    /**
     * Wires the inflated layout first, then wraps it in a popup as wide as the portrait screen and
     * ScreenAdapter.scale(1074) tall. With a background drawable set, focusable and
     * outside-touchable let a touch outside the popup dismiss it.
     */
    public void createPopup() {
        View view = ScreenAdapter.inflateView(R.layout.offer_audience_list_layout, (ViewGroup) null);
        initViews(view);
        popupWindow = new PopupWindow(view, ScreenAdapter.getPortraitWidth(), ScreenAdapter.scale(1074));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.popwindow_bg));
        popupWindow.setAnimationStyle(R.style.pw_anim_style);
        // ADJUST_PAN pans the popup instead of resizing it when a soft keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Anchors to the bottom centre of the window that holds the given view, with no offset.
     */
    public void show(View view) {
        if (popupWindow == null) {
            createPopup();
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Set this before the user touches the list, because every callback below calls listener
     * without a null check.
     */
    public void setListener(AudienceListener listener) {
        this.listener = listener;
    }

    private AudienceListener listener;

    /**
     * onEmptyRetry is only ever called with true from this class.
     */
    interface AudienceListener {
        void onUserSelected(ILiveUserModel user);

        void onTouristClicked();

        void onRefresh();

        void onLoadMore();

        void onItemSelected(int position);

        void onEmptyRetry(boolean refreshing);
    }

    /**
     * context must be assigned before createPopup, which uses it for the layout manager, the empty
     * views and the background.
     */
    public AudienceListPopup(Context context) {
        this.context = context;
        createPopup();
    }

    private void initViews(View view) {
        tipText = (TextView) view.findViewById(R.id.tip_tv);
        // The cast requires the layout's list_view to be a RecycleViewWithData.
        listView = (RecycleViewWithData<ILiveUserModel>) view.findViewById(R.id.list_view);
        tipText.setText(ResourceUtil.getString(R.string.audience_list));

        listView.setLayoutManager(new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false));
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        emptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil
                .getString(R.string.net_error_empty_text), false);
        errorView = LoadingViews.createDefaultEmptyView(context, ResourceUtil
                .getString(R.string.net_error_empty_text), false);
        listView.setEmptyView(emptyView);
        // Both empty views are registered; showNetError later picks errorView by reference.
        listView.setEmptyView(errorView);
        listView.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                listener.onEmptyRetry(true);
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(context,
                ResourceUtil.getString(R.string.loading_tip)));
        // The loading view stays up until setAudienceList or appendAudienceList hides it.
        listView.showLoadingView();

        listView.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem getListItem() {
                // Each row gets its own item view. Its header click checks the type from the
                // item's data, but for non-tourists it reads the user from the list data at
                // itemView.getIndex().
                final AudienceItemView itemView = new AudienceItemView(context);
                itemView.setHeadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemView.getData().getUserType() != ILiveUserModel.LiveUserType.tourist)
                            listener.onUserSelected(listView.getData().get(itemView.getIndex()));
                        else
                            listener.onTouristClicked();
                    }
                });
                return itemView;
            }
        });
        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // position indexes the list's current data. For example, a tourist row at 3 calls
                // onTouristClicked and then onItemSelected(3); any other row calls onUserSelected
                // first.
                ILiveUserModel user = listView.getData().get(position);
                if (user.getUserType() != ILiveUserModel.LiveUserType.tourist)
                    listener.onUserSelected(user);
                else
                    listener.onTouristClicked();
                listener.onItemSelected(position);
            }
        });
        listView.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshing is set before the listener is called, so it already shows the kind of
                // request when the listener runs.
                refreshing = true;
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                refreshing = false;
                listener.onLoadMore();
            }
        });
    }

    // true while the latest request is a refresh, false while it is a load-more
    boolean refreshing = true;
    /**
     * showNetError shows errorView; emptyView is exposed through getEmptyView.
     */
    IUIEmptyView errorView;
    IUIEmptyView emptyView;

    public RecycleViewWithData<ILiveUserModel> getListView() {
        return listView;
    }

    /**
     * When rows already exist, the same backing list is cleared and refilled and the adapter is
     * notified. For example, 5 old rows and 3 new ones leave 3 rows. Otherwise setData takes the
     * given list.
     */
    public void setAudienceList(ArrayList<ILiveUserModel> list) {
        if (listView.getData().size() > 0) {
            listView.getData().clear();
            listView.getData().addAll(list);
            listView.getListView().getAdapter().notifyDataSetChanged();
        } else {
            listView.setData(list);
        }
        // Ends any pull-to-refresh or load-more in progress and removes the initial loading view.
        listView.onComplete();
        listView.hideLoadingView();
    }

    /**
     * Adds a page after the existing rows, so 10 rows plus 10 gives 20. On an empty list it acts
     * like setAudienceList.
     */
    public void appendAudienceList(ArrayList<ILiveUserModel> list) {
        if (listView.getData().size() > 0) {
            listView.getData().addAll(list);
            listView.getListView().getAdapter().notifyDataSetChanged();
        } else {
            listView.setData(list);
        }
        listView.onComplete();
        listView.hideLoadingView();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public IUIEmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * Ends the pending refresh or load as well, so the list does not keep spinning after the error
     * appears.
     */
    public void showNetError() {
        if (listView != null) {
            listView.showEmptyView(errorView);
            listView.onComplete();
        }
    }
}
