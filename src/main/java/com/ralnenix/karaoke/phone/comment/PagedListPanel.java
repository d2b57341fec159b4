/*
 * Adds a RecyclerViewWithData list above the input bar that it inherits, with a loading view,
 * refreshing at both ends and a set of empty-state views. The list is placed relative to
 * rootLayout, which is pinned to the bottom of the page. A global layout listener pads the page so
 * the list and the bar stay above an open input panel. A tap on an empty view calls the inherited
 * sendListener.
 */
package com.ralnenix.karaoke.phone.comment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.util.LoadingViews;

public class PagedListPanel<T> extends CommentPanel2{

    public RecyclerViewWithData<T> list;

    public IUIEmptyView netErrorView;
    public IUIEmptyView noBoardView;
    public IUIEmptyView noCommentView;
    public IUIEmptyView noContentView;
    public IUIEmptyView blankView;
    public IUIEmptyView deleteView;

    public PagedListPanel(Context context, Window parent, boolean disableAt, boolean disableRandomLight, boolean disableLot, PanelBinder binder) {
        super(context, parent, disableAt, disableRandomLight, disableLot, binder);
        // The list is built after the superclass constructor, so rootLayout and helper are already
        // there to be used.
        list = new RecyclerViewWithData<>(context);
        list.setPadding(0, 1, -1, -1);
        list.setVisibility(0);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // BOTH mode lets the list load more data from both ends.
        list.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        list.setLoadingView(LoadingViews.createLoadingView(getContext(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        list.clear();
        // The handler calls sendListener without a null check, so it must be set before a user can
        // tap an empty view.
        list.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view tells the listener as a closed panel does (the boards
                // reload), so sendListener must be set by then.
                sendListener.onDismissed();
            }
        });
        LoadingViews.setupRefresh(list);

        netErrorView = LoadingViews.createDefaultEmptyView(context,
                ResourceUtil.getString(R.string.net_error_empty_text), true);
        noBoardView = LoadingViews.createDefaultEmptyView(context,
                ResourceUtil.getString(R.string.no_message_board), false);
        noCommentView = LoadingViews.createDefaultEmptyView(context,
                ResourceUtil.getString(R.string.no_comment), false);
        noContentView = LoadingViews.createDefaultEmptyView(context,
                ResourceUtil.getString(R.string.no_content), false);
        blankView = LoadingViews.createDefaultEmptyView(context, "", false);
        deleteView = LoadingViews.createDefaultEmptyView(context,
                ResourceUtil.getString(R.string.the_comment_delete), false);
        // All six empty views are made up front and given to the list.
        list.setEmptyView(blankView);
        list.setEmptyView(deleteView);
        list.setEmptyView(noCommentView);
        list.setEmptyView(noContentView);
        list.setEmptyView(noBoardView);
        list.setEmptyView(netErrorView);
        // The list is laid out relative to the bar, and then the bar is added with rules 12 and 9,
        // which are RelativeLayout.ALIGN_PARENT_BOTTOM and ALIGN_PARENT_LEFT.
        addChildRelativeTo(list, -1, 2, rootLayout.getLeft2());
        addChildWithRules(rootLayout, 12, 9);
        // the input helper hands the bar's id the open emoji or picture panel's height (0 when none
        // is open); that panel lies at the page's bottom, so the list and the bar end above it
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int below = helper.isInputVisible() ? px(rootLayout.getViewId()) : 0;
                // setPadding causes another layout pass, and that pass fires this listener again.
                // Changing the padding only when the value differs stops the loop. For example, a
                // 600 px panel sets the padding to 600 once, and hiding the panel sets it back to
                // 0.
                if (getView().getPaddingBottom() != below) {
                    getView().setPadding(0, 0, 0, below);
                }
            }
        });

    }

    public RecyclerViewWithData<T> getList() {
        return this.list;
    }

}
