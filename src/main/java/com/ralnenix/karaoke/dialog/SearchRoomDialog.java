/*
 * Searches live rooms by text through a SearchRoomDialogController and shows the results, opening
 * a room page when a row is tapped. The constructor wires it all. The search and right buttons
 * start a "load" query, pull-to-refresh sends "refresh" and load-more sends "loadMore", each with
 * the current text. The controller calls back with a full result set, an appended page or a
 * failure message. The right-button label doubles as state: once a query starts it shows ty_qx,
 * and pressing it then dismisses the dialog. setSearchDialogListener must be called before an
 * empty search or a failure, since both toasts dereference it.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.controller.SearchRoomDialogController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ISearchRoomDialogController;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.live.LiveRoomInfoView;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * 搜索房间
 */
public class SearchRoomDialog extends SearchListDialog implements
        ISearchDialog {
    /**
     * Set through setSearchDialogListener. The empty-search and failure toasts use it without a
     * null check, while onBackPressed does check.
     */
    private ISearchDialogListener dialogListener;
    /**
     * Stays false until setOnlyShowAnchor is called, and no method sets it back. Row clicks read
     * it at click time.
     */
    private boolean onlyShowAnchor = false;
    /**
     * Created near the end of the constructor. The button and refresh listeners that call it only
     * fire on user input, which comes after construction.
     */
    private SearchRoomDialogController iSearchRoomDialogController;
    private IPageSwitcher pageSwitcher;

    public SearchRoomDialog(final Context context, String s) {
        super(context, s);
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                searchInput.hideKeyboard();
            }
        });
        // The context must be an Activity, or this cast throws.
        pageSwitcher = new ActivityPageSwitcher((Activity) context);
        searchInput.setSearchListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onClearClick() {
                // A ty_qx label means a query already started, so the button closes the dialog.
                // Otherwise it searches the current text with no empty check, unlike
                // onSearchClick.
                if (searchInput.getRightText().equals(ResourceUtil.getString(R.string.ty_qx))) {
                    dismiss();
                } else {
                    recyclerList.hideEmptyView();
                    searchInput.hideKeyboard();
                    recyclerList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
                    recyclerList.showLoading();
                    iSearchRoomDialogController.searchRoom2(searchInput.getSearchText(), "load");
                    searchInput.setRightText(ResourceUtil
                            .getString(R.string.ty_qx));
                }
            }

            @Override
            public void onSearchClick() {
                String s = searchInput.getSearchText();
                // Empty text hides the soft keyboard, shows a hint toast and starts no query.
                if (TextUtils.isEmpty(s)) {
                    UtilsFactory.getInstance().getInputUtils().hideSoftInput(context);
                    Toasts.showToast(dialogListener.getOwnerActivity(),
                            ResourceUtil.getString(R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24,
                            recyclerList.getContainerView());
                    return;
                }
                // 不显示emptyview
                recyclerList.hideEmptyView();

                searchInput.hideKeyboard();

                recyclerList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
                recyclerList.showLoading();
                iSearchRoomDialogController.searchRoom2(s, "load");
                searchInput.setRightText(ResourceUtil
                        .getString(R.string.ty_qx));
            }

            @Override
            public void onSearchTextChanged(String text) {

            }
        });
        // Kept in the inherited emptyView field so onRoomsFound can show this same view when a
        // search returns nothing.
        emptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil
                .getString(R.string.no_found_conditions_room), false);
        recyclerList.setEmptyView(emptyView);
        recyclerList.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                searchInput.hideKeyboard();
            }
        });

        // 8 is the value of Android's View.GONE, so the list header is hidden.
        recyclerList.setHeaderVisibility(8);
        recyclerList.setMode(IUIRecyclerViewWithData.Mode.BOTH);

        // Sets up the refresh views before the listener that drives the "refresh" and "loadMore"
        // queries.
        LoadingViews.setupRefresh(recyclerList);
        recyclerList
                .setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
                    @Override
                    public void onRefresh() {
                        iSearchRoomDialogController.searchRoom2(searchInput.getSearchText(),
                                "refresh");
                    }

                    @Override
                    public void onLoadMore() {
                        iSearchRoomDialogController.searchRoom2(searchInput.getSearchText(),
                                "loadMore");
                    }
                });

        recyclerList.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<?> getListItem() {
                final LiveRoomInfoView liveRoomInfoView = new LiveRoomInfoView(context);
                liveRoomInfoView.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // The row's position is read at click time, so a reused row view maps to
                        // the item it currently shows.
                        ILiveRoomInfoModel liveRoomInfoModel = (ILiveRoomInfoModel) recyclerList.getItems().get(liveRoomInfoView.getPosition());
                        boolean showAnchorOnly = onlyShowAnchor;
                        pageSwitcher.showPageWithNameFlags(liveRoomInfoModel.getId(),liveRoomInfoModel.getName(),liveRoomInfoModel.getNumber(),showAnchorOnly, -1, -1);
                    }
                });
                return liveRoomInfoView;
            }
        });
        iSearchRoomDialogController = new SearchRoomDialogController();
        iSearchRoomDialogController
                .setCompleteListener(new ISearchRoomDialogController.onSearchCompleteListener() {

                    @Override
                    public int getSearchType() {
                        // Answers with the number of rows on screen, for example 0 before the
                        // first result arrives.
                        return recyclerList.getItems().size();
                    }

                    @Override
                    public void onRoomsFound(ArrayList<ILiveRoomInfoModel> models) {
                        // A null or empty result shows the empty view and hides the keyboard.
                        // setItems still runs with it, so the old rows are replaced.
                        if (models == null || models.isEmpty()) {
                            recyclerList.showEmptyView(emptyView);
                            AppHelper.hideKeyboardForActivity(context);
                        }
                        recyclerList.setItems(models);
                    }

                    @Override
                    public void onRoomsAppended(ArrayList<ILiveRoomInfoModel> isFollowRoomModels) {
                        // Load-more pages go after the rows already shown.
                        recyclerList.addItems(isFollowRoomModels);
                    }
                });
        iSearchRoomDialogController
                .setControlListener(new ISearchRoomDialogController.ISearchRoomDialogControlListener() {
                    @Override
                    public void onSearchEnd() {

                    }

                    @Override
                    public void onSearchFailed(String message) {
                        // A failure clears every row before showing the controller's message.
                        recyclerList.removeAllItems();
                        Toasts.showToast(dialogListener.getOwnerActivity(), message, -869287684, 4, 72, 156, 24, 24,
                                recyclerList.getContainerView());
                    }

                    @Override
                    public void onSearchStart() {

                    }
                });
    }

    public void setOnlyShowAnchor(){
        onlyShowAnchor=true;
    }

    @Override
    public void setSearchDialogListener(ISearchDialogListener
                                                listener) {
        dialogListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The listener hears of the cancel before super.onBackPressed closes the dialog.
        if (null != dialogListener) {
            dialogListener.onSearchCancel();
        }
        super.onBackPressed();
    }
}
