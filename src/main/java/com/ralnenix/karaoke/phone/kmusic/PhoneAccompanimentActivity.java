/*
 * Builds a title bar and a song list, which supports loading from both ends, directly in the
 * activity root, then starts a PhoneAccompanimentControllerImpl. The back button calls
 * controller.closePage, and tapping the empty view retries with controller.init. The controller's
 * listener supplies the page switcher, and init runs last, after the views are added and the
 * listener is set.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.PhoneAccompanimentControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IPhoneAccompanimentController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;

public class PhoneAccompanimentActivity extends BaseActivity {
    IUIBaseTitleView titleBar;
    Context context;
    /**
     * Raw type: no item type is fixed here.
     */
    RecyclerViewWithData songList;
    PhoneAccompanimentControllerImpl controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        titleBar = new TitleBarView(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setTitleMarginTop(131);
        titleBar.addTextButton(ResourceUtil.getString(R.string.work_phone_bz));
        titleBar.addImageButton(new int[]{
                R.drawable.k40_tongyong_dbbt_fh_wdj,
        });
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The back button goes through the controller instead of finishing the activity
                // directly.
                controller.closePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        root.addChild(titleBar);

        songList = new RecyclerViewWithData<>(context);
        songList.setSize(-1, -2);
        // Loading is allowed from both ends, but both refresh callbacks below are empty.
        songList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        songList.setLayoutManager(new LinearLayoutManager(PhoneAccompanimentActivity.this, LinearLayoutManager.VERTICAL, false));
        songList.setEmptyView(LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true));
        songList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // A tap on the empty view repeats the same init used at startup.
                controller.init();
            }
        });
        songList.setLoadingView(LoadingViews.createLoadingView(context, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        songList.clear();
        songList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });

        controller = new PhoneAccompanimentControllerImpl();
        controller.setListener(new IPhoneAccompanimentController.IPhoneAccompanimentControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                // A new ActivityPageSwitcher is created on every call, not cached.
                return new ActivityPageSwitcher(PhoneAccompanimentActivity.this);
            }
        });
        root.addChildWithMargins(songList, -1, 3, titleBar.getLeft2());
        // Runs last so that the listener is set and the list is in the root.
        controller.init();
    }
}
