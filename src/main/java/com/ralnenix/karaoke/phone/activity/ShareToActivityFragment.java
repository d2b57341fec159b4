/*
 * Lists community activities and shares an item, identified by the fragment's "id" argument, to
 * the activity the user confirms. onCreate builds the views, creates and initialises
 * ShareToActivityController, and then binds the view and controller listeners. Results come back
 * through the controller listener, which fills the list, closes the page with result code 130 on
 * success, or shows a link in a toast. A single ConfirmDialog is created on the first tap and
 * reused afterwards, and selectedActivityId holds the tapped activity for its confirm button.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.controller.ShareToActivityController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.ActivityItemView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.controller.IShareToActivityFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.LoadingViews;

public class ShareToActivityFragment extends BaseFragment {

    private TitleBarView titleBar;
    private RecyclerViewWithData<ICommunityActivityModel> activityList;
    private ShareToActivityController activityController;
    String extraId=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment's arguments to be set; if the "id" key is missing, extraId stays
        // null and is passed to shareToActivity as null.
        extraId=getArguments().getString("id");
        // initViews and initController must run before the two bind methods, which attach
        // listeners to the list, title bar and controller that those two create.
        initViews();
        initController();
        bindListeners();
        bindControllerListener();
    }

    /**
     * 绑定controller监听，对相应回调事件进行处理
     */
    private void bindControllerListener() {
        activityController.setListener(new IShareToActivityFragmentController.IShareToActivListener() {
            @Override
            public void onActivityListLoaded(IActivityGetActivityListResult result) {
               activityList.setItems(result.getActivities());
            }

            @Override
            public void onShareError(IDataSourceError error) {
                // On a share error the list's loading view is shown, and no message is displayed.
                activityList.showLoading();
            }

            @Override
            public void onShareSuccess(String activityName) {
                Intent intent = new Intent();
                intent.putExtra("result", "success");
                intent.putExtra("text",activityName);
                // Gives the hosting activity result code 130, with "result" set to "success" and
                // the activity name in "text", before the page closes.
                getActivity().setResult(130, intent);
                handleBack();
            }

            @Override
            public void onShareLinkReady(String link) {
                // The empty-string concatenation makes a null link show as the text "null" instead
                // of failing.
                Toasts.showToast(getActivity(),""+link,titleBar.getTitleHeight()+24);
            }
        });
    }

    /**
     * 初始化controller
     */
    private void initController() {
        activityController = new ShareToActivityController();
        activityController.init();
    }

    /**
     * 绑定view的监听事件
     */
    private void bindListeners() {
        activityList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The id is kept in a field because the dialog's confirm listener is created only
                // once and reads this value each time confirm is pressed.
                selectedActivityId = activityList.getData().get(i).getId();
                // The dialog is built on the first tap only; later taps reuse it and just replace
                // its message.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setButtonTexts(new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                    confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase view) {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void onRightClicked(IUIViewBase view) {
                            // Confirm only starts the share; the page closes later from
                            // onShareSuccess.
                            activityController.shareToActivity(selectedActivityId,extraId);
                        }
                    });
                }
                // activity_confirm_active_tip is a format string, and the tapped activity's name
                // is filled into it.
                confirmDialog.setMessage(String.format(ResourceUtil.getString(R.string.activity_confirm_active_tip), activityList.getData().get(i).getName()));
                confirmDialog.show();
            }
        });

        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {

            }
        });

        // Pulling to refresh reloads through the controller, and reaching the end asks the
        // controller for the next page.
        activityList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                activityController.refresh();
            }

            @Override
            public void onLoadMore() {
                activityController.loadNextPage();
            }
        });

    }

    /**
     * selectedActivityId is written on each item tap and read when the dialog's confirm button
     * fires.
     */
    int selectedActivityId;
    ConfirmDialog confirmDialog;

    /**
     * 初始化view
     */
    private void initViews() {
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.setHeight(66);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.addTextButton(ResourceUtil.getString(R.string.activity_join_active_title));
        rootView.addChild(titleBar);

        activityList = new RecyclerViewWithData<>(getActivity());
        activityList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        activityList.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd),true));
        activityList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view runs the controller's init again to retry the load.
                activityController.init();
            }
        });
        activityList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        activityList.clear();

        activityList.setItemWithTypeListener(new IListViewItemWithTypeListener<ICommunityActivityModel>() {
            @Override
            public int getItemTypeCount() {
                return 0;
            }

            @Override
            public int getItemType(ICommunityActivityModel data) {
                // Official activities use item type 0 and all others type 1; createItem passes
                // that type on to ActivityItemView.
                if (data.isOfficial())
                    return 0;
                else
                    return 1;
            }

            @Override
            public IUIListItem<ICommunityActivityModel> createItem(int type) {
                IUIListItem itemView = new ActivityItemView(getActivity(), type);
                itemView.setModelList(activityList.getData());
                return itemView;
            }
        });
        // BOTH mode is set before setupRefresh so that refresh and load-more both reach the
        // listener bound in bindListeners.
        activityList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(activityList);
        rootView.addChildWithMargins(activityList, -1, RelativeLayout.BELOW, titleBar.getLeft2());
    }
}
