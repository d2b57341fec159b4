/*
 * Lists works that can be exported and lets the user pick several before handing them to the
 * controller. onCreate builds the views through initViews, then creates the controller, whose
 * listener appends loaded songs and shows errors. The controller is released in onDestroy. Tapping
 * a row flips its selection flag and mirrors it in selectedWorks, which the right title button
 * passes to controller.setWorks, refusing with a toast when nothing is picked. The left title
 * button calls controller.exportSongs, and tapping the empty view reloads through controller.init.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.work.ExportSongsController;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UIExportSongItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IExportSongsActivityController;
import com.ralnenix.karaoke.interfaces.model.IExportSongModle;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * 导出作品
 */
public class ExportSongsActivity extends BaseActivity {
    TitleBarView titleView;
    RecyclerViewWithData<IExportSongModle> exportList;

    /**
     * Assigned in onCreate after initViews; the title and list callbacks read it only when the
     * user taps.
     */
    IExportSongsActivityController controller;

    /**
     * Follows the rows' selection flags: a row's model is added when its flag turns true, and the
     * first equal entry is removed when it turns false.
     */
    ArrayList<WorkModel> selectedWorks = new ArrayList<WorkModel>();

    void initViews() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setViewId(100);
        titleView.addTextButton(ResourceUtil.getString(R.string.work_dczp));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightTextButton(ResourceUtil.getString(R.string.work_dc_name));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The left button calls exportSongs directly; only the right button checks that
                // something is selected.
                controller.exportSongs();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                if (selectedWorks.isEmpty()) {
                    // The toast is placed using the title height plus 24, and the method returns
                    // without calling the controller.
                    Toasts.showToast((Activity) getActivityContext(), ResourceUtil.getString(R.string.work_sel_dcbz), titleView.getTitleHeight() + 24);
                    return;
                }

                controller.setWorks(selectedWorks);
            }
        });
        root.addChild(titleView);

        exportList = new RecyclerViewWithData<IExportSongModle>(getActivityContext());
        exportList.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exportList.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false));
        LoadingViews.setupRefresh(exportList);
        exportList.setEmptyView(LoadingViews.createDefaultEmptyView(getActivityContext(), ResourceUtil.getString(R.string.work_hasNo_dc), false));
        exportList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });
        exportList.setLoadingView(LoadingViews.createLoadingView(getActivityContext(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        exportList.clear();

        // Places the list under the title bar.
        root.addChildWithRule(exportList, 0, 3,
                titleView.getLeft2());


        exportList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IExportSongModle> getListItem() {
                return new UIExportSongItem(getActivityContext());
            }
        });

        exportList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                IExportSongModle song = exportList.getData().get(index);

                // Flips the flag first, then redraws, then syncs selectedWorks: tapping an
                // unselected row sets it true and adds its model, and tapping it again sets it
                // false and removes it.
                song.setIsSelected(!song.isSelected());

                exportList.completeRefresh();
                try {
                    if (song.isSelected()) {
                        selectedWorks.add(song.getModel());
                    } else {
                        selectedWorks.remove(song.getModel());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Returns the activity itself, for the anonymous listeners above where this would mean the
     * listener.
     */
    Context getActivityContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        controller = new ExportSongsController();
        controller.setListener(new IExportSongsActivityController.IExportSongsActivityListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(ExportSongsActivity.this);
            }

            @Override
            public void onSongsLoaded(ArrayList<IExportSongModle> works) {
                // Appends to the existing rows rather than replacing them.
                exportList.addItems(works);

                // If the list is still refreshing once the items are added, it switches to its
                // loading view.
                if (exportList.isRefreshing()) {
                    exportList.showLoading();
                }
            }

            @Override
            public void showError(String message) {
                Toasts.showToast((Activity) getActivityContext(), message, titleView.getTitleHeight() + 24);
            }
        });

        controller.init();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is created in onCreate, so it is set by the time the activity is
        // destroyed.
        controller.release();
    }
}
