/*
 * Builds a download-record screen from a title bar, a three-tab strip, a divider and a page view
 * that holds three child fragments, each anchored below the one before it. onCreate creates the
 * controller and its listener first, then builds the title and views, and only then calls init.
 * This order matters because initViews already reports the starting tab to the controller. Tab
 * clicks move the page view, and each page change is passed on to the controller together with the
 * tab view, so both paths reach the controller through onPageSelected.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.DownloadRecordActivityControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TabBar;
import com.ralnenix.karaoke.interfaces.controller.IDownloadRecordActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class DownloadRecordFragment extends BaseFragment {

    /**
     * Created in initTitle; initViews positions the tab container under it through getLeft2, so
     * initTitle has to run before initViews.
     */
    IUIBaseTitleView titleView;

    IDownloadRecordActivityController activityController;

    /**
     * Its length (three) sets both the tab count and the page adapter count. It must therefore
     * stay equal to the number of fragments added in initViews.
     */
    String[] tabTitles = new String[]{
            ResourceUtil.getString(R.string.record_qk),
            ResourceUtil.getString(R.string.record_zp),
            ResourceUtil.getString(R.string.record_hc),
    };

    /**
     * The left title button triggers a controller refresh and the right button does nothing.
     * activityController is assigned in onCreate before this runs, so the listener always finds it
     * set.
     */
    public void initTitle(){
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setTitle(ResourceUtil.getString(R.string.kmusic_alreadt_xzjl));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj,R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.setViewId(8023);
        rootView.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onRightClick(IUIViewBase view) {

            }

            @Override
            public void onLeftClick(IUIViewBase view) {
                activityController.refresh();
            }
        });
    }

    UIRelativeLayout tabContainer;
    TabBar tabView;
    IUIViewPager viewPager;


    /**
     * Builds the tab strip, divider and page view, creates the three page fragments and opens on
     * page 1. It needs titleView from initTitle and a non-null activityController, because it
     * calls onTabSelected directly.
     */
    public void initViews() {

        tabContainer = new UIRelativeLayout(getActivity());
        tabContainer.setSize(-1, 130);
        tabContainer.setViewId(1189);
        tabContainer.setVisibility(0xFFFBF9FE);
        rootView.addChildWithMargins(tabContainer, -1, 3, titleView.getLeft2());


        tabView = new TabBar(getActivity());
        tabView.setPadding(36, 0, -1, -2);
        tabView.setViewId(3636);

        tabView.setMinWidth(36);

        tabView.getTabView().setBackground(ResourceUtil.createIndicatorDrawable(getActivity(), 0xFFFBF9FE, 3, Color.rgb(0X2E, 0XB8, 0XFB), 30, 30, 30, 30));

        // Supplies one text view per title. Because the click handler captures its own index,
        // tapping the third tab calls selectTab(2).
        tabView.getTabView().setTabViewListener(new IUITabView.IUITabViewListener() {
            @Override
            public int getTabCount() {
                return tabTitles.length;
            }

            @Override
            public IUIViewBase getTabView(final int index) {
                UITextView tabTextView = new UITextView(getActivity());

                tabTextView.setElevation(17);

                tabTextView.setText(tabTitles[index]);

                tabTextView.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        selectTab(index);
                    }
                });

                return tabTextView;
            }

            // Only changes the page; the controller hears about the change through the page-change
            // listener below rather than from here.
            public void selectTab(int index) {
                viewPager.setCurrentItem(index);
            }
        });

        tabContainer.addChildWithMargins(tabView, -1, 15, tabContainer.getLeft2());


        DividerView divider = new DividerView(getActivity());
        divider.setViewId(3637);
        divider.setSize(-1, 1);
        divider.setVisibility(0xFFDDDDDD);

        rootView.addChildWithMargins(divider, -1, 3, tabContainer.getLeft2());


        viewPager = new PagerView(getActivity());

        viewPager.setViewId(255);
        viewPager.setSize(-1, -1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, whether it comes from a swipe or a tab click, reaches the
                // controller with the tab view and the new index.
                activityController.onTabSelected(tabView.getTabView(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The list order is the page order: index 0 is the downloaded-items fragment with download
        // type 2, index 1 the works fragment, and index 2 the chorus fragment. This matches the
        // order of tabTitles.
        fragments = new ArrayList<>();

        DownloadTypeInfoFragment alreadyDownloadInfoFragment = new DownloadTypeInfoFragment();
        alreadyDownloadInfoFragment.setDownloadType(2);
        fragments.add(alreadyDownloadInfoFragment);

        DownloadTypeWorksInfoFragment downloadTypeWorksInfoFragment = new DownloadTypeWorksInfoFragment();
        downloadTypeWorksInfoFragment.setEmptyType(0);
        fragments.add(downloadTypeWorksInfoFragment);

        DownloadTypeChorusInfoFragment downloadTypeChorusInfoFragment = new DownloadTypeChorusInfoFragment();
        fragments.add(downloadTypeChorusInfoFragment);


        // getItem returns the prebuilt instances by position, while getCount comes from tabTitles.
        // A title added without a matching fragment would make fragments.get throw
        // IndexOutOfBoundsException.
        viewPager.setPagerAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }
        });

        // Opens on the second page. The controller is also told explicitly, so it learns the
        // starting tab whether or not the page view reports this initial selection.
        viewPager.setCurrentItem(1);
        activityController.onTabSelected(tabView.getTabView(), 1);

        rootView.addChildWithMargins(viewPager, -1, 3, divider.getLeft2());
    }
    ArrayList<Fragment> fragments;

    /**
     * The controller is created before the title and views are built, because initViews calls it
     * and the listeners reach it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activityController = new DownloadRecordActivityControllerImpl();

        activityController.setListener(new IDownloadRecordActivityController.IDownloadRecordActivityControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void showError(String msg) {
                // The empty-string concatenation turns a null message into the text "null" instead
                // of passing null to the toast.
                Toasts.showToast(getActivity(), "" + msg);
            }


        });

        initTitle();
        initViews();
        // Called last, after every view it might touch through its listener already exists.
        activityController.init();
    }
}
