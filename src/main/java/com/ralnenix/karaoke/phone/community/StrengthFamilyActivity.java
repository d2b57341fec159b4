/*
 * Lists families in a vertical recycler list with refresh and load-more, under a title bar whose
 * right button opens the user's own family. StrengthFamilyController fetches pages and reports
 * them through its callback; a load or refresh replaces the list with a null entry in front, which
 * the item factory turns into a search header, while later pages are appended. Tapping the header
 * opens a family search dialog, and tapping a family row asks the controller to apply to join it.
 * onResume asks the controller to refresh and checks for a flower award.
 */
package com.ralnenix.karaoke.phone.community;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.FamilySearchDialog;
import com.ralnenix.karaoke.impls.controller.community.StrengthFamilyController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.FamilyListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IStrengthFamilyController;
import com.ralnenix.karaoke.interfaces.model.IFamilyModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.FlowerAwardManager;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * 家族列表页
 */
public class StrengthFamilyActivity extends BaseActivity {

    /**
     * Holds the shown models, including the leading null header entry after a load or refresh.
     */
    RecyclerViewWithData<IFamilyModel> familyList;
    StrengthFamilyController controller;
    TitleBarView titleBar;
    FamilySearchDialog searchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.family_title));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.family_my_title));
        // The list is placed relative to this view id at the end of onCreate.
        titleBar.setViewId(131);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase arg0) {
                controller.back();
            }

            @Override
            public void onRightClick(IUIViewBase arg0) {
                controller.openMyFamily();
            }
        });
        // Tapping the title bar itself scrolls the list back to index 0, the search header.
        titleBar.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiViewBase) {
                familyList.scrollToIndex(0);
            }
        });
        root.addChild(titleBar);
        familyList = new RecyclerViewWithData<IFamilyModel>(this);
        familyList.setSize(-1, -1);
        familyList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(familyList);
        familyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        familyList.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true));
        // Tapping the empty view retries the first load.
        familyList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.load();
            }
        });
        familyList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        familyList.clear();
        familyList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.reload();
            }

            @Override
            public void onLoadMore() {
                // Passes the number of families loaded: data holds one null header plus every
                // family, so 1 header and 20 families gives 20.
                controller.loadMore(familyList.getData().size() - 1);
            }
        });

        familyList.setItemWithTypeListener(new IListViewItemWithTypeListener<IFamilyModel>() {
            @Override
            public int getItemTypeCount() {
                // Two item types: 0 for the null header entry and 1 for any family model.
                return 2;
            }

            @Override
            public int getItemType(IFamilyModel o) {
                return o != null ? 1 : 0;
            }

            @Override
            public IUIListItem<IFamilyModel> createItem(int type) {
                // currentItem is final so the click listener can capture it; getModel() runs at
                // click time, so a recycled row applies for whichever family it shows then.
                final IUIListItem<IFamilyModel> currentItem;
                IUIViewBase.OnClickListener clickListener;
                if (type == 0) {
                    currentItem = new SearchHeaderItem(StrengthFamilyActivity.this);
                    clickListener = new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase v) {
                            // A new search dialog is built on every header tap and stored in
                            // searchDialog so onSearchClick can dismiss it.
                            searchDialog = new FamilySearchDialog(StrengthFamilyActivity.this, ResourceUtil.getString(R.string.family_search_hint));
                            searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                                @Override
                                public Activity getOwnerActivity() {
                                    return StrengthFamilyActivity.this;
                                }

                                @Override
                                public void onSearchClick() {
                                    searchDialog.dismiss();
                                }

                                @Override
                                public void onSearchCancel() {

                                }
                            });
                            searchDialog.onBackPressed();
                            searchDialog.show();
                        }
                    };
                } else {
                    currentItem = new FamilyListItem(StrengthFamilyActivity.this, 1);
                    clickListener = new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase v) {
                            // Only the family id comes from the model; the other arguments are
                            // fixed at 0 and an empty string.
                            controller.applyJoin(0, currentItem.getModel().getId(), 0, "");
                        }
                    };
                }
                currentItem.setOnClickListener(clickListener);
                return currentItem;
            }
        });

        // The list listeners above only call the controller on user action or refresh, so creating
        // it here is early enough for them and for load() below.
        controller = new StrengthFamilyController();
        controller.setListener(new IStrengthFamilyController.IStrengthFamilyControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(StrengthFamilyActivity.this);
            }

            @Override
            public void onError(String errorMessage) {
                // Concatenating with an empty string turns a null message into the text null
                // instead of throwing.
                Toasts.showToast(StrengthFamilyActivity.this, "" + errorMessage, titleBar.getTitleHeight() + 32);
            }
        });
        controller.setCallback(new StrengthFamilyController.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArrayList<IFamilyModel> familyModels, Object t) {
                // The tag t picks the mode: load or refresh replace the whole list, any other tag
                // appends a page.
                if (t.equals("load") || t.equals("refresh")) {
                    // a null entry is rendered as the search header
                    familyModels.add(0, null);
                    familyList.setItems(familyModels);
                } else {
                    familyList.addItems(familyModels);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                // Ends the load-more state on any failure; while a refresh is running, the loading
                // view is shown.
                familyList.completeLoadMore();
                if (familyList.isRefreshing()) {
                    familyList.showLoading();
                }
            }
        });
        // Attached relative to the title bar through its view id; load() then starts the first
        // fetch with the callback already set.
        root.addChildWithMargins(familyList, -1, 3, titleBar.getViewId());
        controller.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with checkAward in onResume.
        FlowerAwardManager.releaseActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first display both load() and
        // refreshData() reach the controller.
        controller.refreshData();
        FlowerAwardManager.checkAward(this);
    }

    /**
     * Header row for the null list entry: a full-width strip 132 tall holding a search box with an
     * icon and hint text. It only displays; the click that opens the search dialog is attached in
     * createItem.
     */
    public class SearchHeaderItem extends BaseListItemView<IFamilyModel> {
        public SearchHeaderItem(Context context) {
            super(context);
            UIRelativeLayout rootView = new UIRelativeLayout(context);
            rootView.setViewId(321);
            rootView.setSize(-1, 132);
            rootView.setBackgroundColor(context.getResources().getColor(R.color.color_FBF9FE));

            addChild(rootView);

            UIRelativeLayout searchLayout = new UIRelativeLayout(context);
            searchLayout.setSize(1012, 86);
            searchLayout.setBackground(ResourceUtil.createDrawable(
                    context,
                    context.getResources().getColor(R.color.family_search_bg),
                    0,
                    0,
                    90));
            rootView.addChildAtRule(searchLayout, 13);

            UIRelativeLayout childLayout = new UIRelativeLayout(context);
            childLayout.setSize(-2, -2);
            searchLayout.addChildAtRule(childLayout, 13);

            UIImageView mSearchIcon = new UIImageView(context);
            mSearchIcon.setSize(37, 37);
            // Given an id so the hint text can be laid out beside it through addChildWithMargins.
            mSearchIcon.setViewId(101);
            mSearchIcon.setImageResource(R.drawable.k40_kg_ss);
            childLayout.addChildAtRule(mSearchIcon, 15);

            UITextView mSearchHintText = new UITextView(context);
            mSearchHintText.setSize(-2, -2);
            TextStyler.applyStyle(mSearchHintText, 3);
            mSearchHintText.setText(ResourceUtil.getString(R.string.family_search_hint));
            mSearchHintText.setGravity(20);
            mSearchHintText.setSingleLine();
            childLayout.addChildAtRule(mSearchIcon, 15);
            childLayout.addChildWithMargins(mSearchHintText, 15, 1, mSearchIcon.getViewId());

            DividerView dividerView = new DividerView(context);
            dividerView.setViewId(120);
            dividerView.setSize(-1, 1);
            dividerView.setBackgroundColor(-2236963);
            // A 1-pixel divider line closes the header.
            addChildAtOffset(dividerView, 0, 12);
        }

        @Override
        public void setModel(IFamilyModel model) {
            super.setModel(model);
        }
    }

}
