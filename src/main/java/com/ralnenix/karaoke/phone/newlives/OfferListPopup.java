/*
 * Builds a bottom-anchored popup that lists IOfferUserModel entries, with the same layout, size
 * and refresh or load-more setup as the audience popup. It does not read the rows itself. An item
 * click passes the list view and the position, a header click passes the item view, and load-more
 * passes the list view, so the OfferListener works with the data. The class has no data setter, so
 * callers fill and complete the list through getListView. showEmptyMessage and showNetError show a
 * message or an error instead of rows.
 */
package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.IListViewOnItemClickListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.IOfferUserModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import me.lxw.dtl.scale.ScreenAdapter;

public class OfferListPopup {
    private TextView tipText;
    private RecycleViewWithData<IOfferUserModel> listView;
    private OfferListener listener;
    private IUIEmptyView noMicView, errorView;
    private PopupWindow popupWindow;
    private Context context;

    /**
     * Unlike the audience popup, no soft-input mode is set here.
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
    }

    public void show(View view) {
        if (popupWindow == null) {
            createPopup();
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setListener(OfferListener listener) {
        this.listener = listener;
    }

    /**
     * The list view or item view is passed into these callbacks so the listener can read or change
     * rows directly.
     */
    interface OfferListener {
        void onItemSelected(RecycleViewWithData<IOfferUserModel> listView, int position);

        void onRetry();

        void onHeadClicked(OfferUserItemView itemView);

        void onRefresh();

        void onLoadMore(RecycleViewWithData listView);
    }

    /**
     * context must be assigned before createPopup, which uses it for views and the background.
     */
    public OfferListPopup(Context context) {
        this.context = context;
        createPopup();
    }

    private void initViews(View view) {
        tipText = (TextView) view.findViewById(R.id.tip_tv);
        listView = (RecycleViewWithData<IOfferUserModel>) view.findViewById(R.id.list_view);
        tipText.setText(ResourceUtil.getString(R.string.offer_list));

        listView.setLayoutManager(new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false));
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        // noMicView shows the no_mic text and errorView the network error text; both are
        // registered with the list.
        noMicView = LoadingViews.createDefaultEmptyView(context, ResourceUtil
                .getString(R.string.no_mic), false);
        errorView = LoadingViews.createDefaultEmptyView(context, ResourceUtil
                .getString(R.string.net_error_empty_text), false);
        listView.setEmptyView(noMicView);
        listView.setEmptyView(errorView);
        // Any tap on the empty view calls onRetry, whichever empty view is showing.
        listView.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                listener.onRetry();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(context,
                ResourceUtil.getString(R.string.loading_tip)));
        // Nothing in this class hides the loading view, so the caller has to do that once data
        // arrives.
        listView.showLoadingView();

        listView.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem getListItem() {
                // The header click passes the item view itself, so the listener can read that
                // row's data.
                final OfferUserItemView itemView = new OfferUserItemView(context);
                itemView.setHeadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHeadClicked(itemView);
                    }
                });
                return itemView;
            }
        });
        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Passes the list view with the position so the listener can look up the row in
                // its data.
                listener.onItemSelected(listView, position);
            }
        });
        listView.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore(listView);
            }
        });
    }

    /**
     * A new view replaces this one on each showEmptyMessage call.
     */
    IUIEmptyView tipEmptyView;

    /**
     * "" + msg turns a null message into the text "null". Unlike showNetError, this does not call
     * onComplete.
     */
    public void showEmptyMessage(String msg) {
        if (listView != null) {
            tipEmptyView = LoadingViews.createDefaultEmptyView(context, "" + msg, false);
            listView.setEmptyView(tipEmptyView);
            listView.showEmptyView(tipEmptyView);
        }
    }

    public RecycleViewWithData getListView() {
        return listView;
    }

    /**
     * Shows the network error view and ends any refresh or load-more in progress.
     */
    public void showNetError() {
        if (listView != null) {
            listView.showEmptyView(errorView);
            listView.onComplete();
        }
    }

}
