/*
 * Builds a chorus ranking screen with a title bar, a search bar, a three-tab bar, a divider and a
 * pager holding three ChorusListFragment pages. Tapping a tab goes through switchTab to the pager,
 * and every page change goes back through controller.selectTab to highlight the matching tab. The
 * right title button opens a range menu: the choice is stored in rangeIndex and pushed to all
 * three pages through setPage. A download-manager listener is registered at the end of onCreate
 * and removed in onDestroy. Each download event asks the visible page to load more.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.SongSearchDialog;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.impls.controller.GeYouChorusController;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TabBar;
import com.ralnenix.karaoke.interfaces.controller.IGeYouChorusController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialogCancelListener;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import java.util.ArrayList;

public class GeYouChorusFragment extends BaseFragment {
    TitleBarView titleBar;
    SearchBarView searchBox;
    TabBar tabBar;
    IUIViewPager viewPager;
    ArrayList<ChorusListFragment> fragments;
    GeYouChorusController controller;
    IPageSwitcher pageSwitcher;
    /**
     * Order must match the fragments list, where index 0 is all, 1 is week and 2 is friend;
     * switchTab gates index 2 on login. These initializers run when the fragment is constructed,
     * so ResourceUtil must already resolve strings then.
     */
    String[] tabTitles = {
            ResourceUtil.getString(R.string.phb_all_rank),
            ResourceUtil.getString(R.string.phb_week_rank),
            ResourceUtil.getString(R.string.phb_friend_rank),
    };
    /**
     * Entries of the right-button menu; the chosen position becomes rangeIndex.
     */
    String[] rangeTitles = {
            ResourceUtil.getString(R.string.search_range_all),
            ResourceUtil.getString(R.string.search_range_man),
            ResourceUtil.getString(R.string.search_range_woman),
    };
    /**
     * Starts at 0, the first range. It changes only in the menu's onItemSelected and is passed
     * unchanged to setPage.
     */
    int rangeIndex = 0;
    MenuListDialog rangeDialog;
    ChorusListFragment allRankFragment;
    ChorusListFragment weekRankFragment;
    ChorusListFragment friendRankFragment;

    /**
     * Holds the most recently created dialog, so its listeners dismiss that instance.
     */
    SongSearchDialog searchDialog;

    /**
     * Every download event, whether started, updated or finished, leads to the same refresh of the
     * visible page only.
     */
    private IDownloadManagerListener downloadListener = new IDownloadManagerListener() {
        @Override
        public void onDownloadStarted() {
            refreshCurrentList();
        }

        @Override
        public void onDownloadUpdated() {
            refreshCurrentList();
        }

        @Override
        public void onDownloadFinished() {
            refreshCurrentList();
        }
    };

    /**
     * Uses the pager's current item as an index into fragments, so both must keep the same order.
     * Only that page is asked to load more; the other two are left alone. Any exception, for
     * example an index outside the list, is swallowed so nothing escapes into the download
     * callback.
     */
    private void refreshCurrentList() {
        try {
            int index = viewPager.getCurrentItem();
            ChorusListFragment fragment = fragments.get(index);
            fragment.loadMoreIfPossible();
        } catch (Exception e) {
        }
    }

    private void switchTab(int index) {
        // The friend tab needs a logged-in user
        if (index == 2 && !KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
            // The pager does not move, so the current page stays; the page switcher's success page
            // is shown instead.
            pageSwitcher.showSuccessPage();
            return;
        }
        // For an allowed index, moving the pager fires onPageSelected, which then highlights the
        // tab.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pageSwitcher = new ActivityPageSwitcher(getActivity());

        rootView.setBackgroundColor(Color.rgb(0xfb, 0xfa, 0xfd));
        rootView.setOnClickListener(null);

        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.k_chorus_jrhc));
        titleBar.addImageButton(new int[]{
                R.drawable.k40_tongyong_dbbt_fh_wdj,
                R.drawable.k40_tongyong_dbbt_fh_dj,
        });
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.screen));
        titleBar.setTitleMarginTop(123);
        // Left goes back through the controller; right builds and opens the range menu.
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.goBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                // The dialog is created once and reused; the cancel listener, items, selection and
                // item listener are set again on every open.
                if (rangeDialog == null) {
                    rangeDialog = new MenuListDialog(getActivity());
                }
                rangeDialog.setCancelListener(new IDialogCancelListener() {
                    @Override
                    public void onCancel() {
                        rangeDialog.dismiss();
                    }
                });
                rangeDialog.setItems(rangeTitles);
                // Only values 0 to 2 set a selection; for example rangeIndex 1 highlights the
                // second entry. Any other value keeps the dialog's previous selection.
                if (rangeIndex == 0) {
                    rangeDialog.setSelectedIndex(0);
                } else if (rangeIndex == 1) {
                    rangeDialog.setSelectedIndex(1);
                } else if (rangeIndex == 2) {
                    rangeDialog.setSelectedIndex(2);
                }
                rangeDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // The range is applied to all three pages, not only the visible one, so
                        // switching tabs keeps it. Picking the third entry sets rangeIndex to 2
                        // and calls setPage(2) on each page.
                        rangeIndex = index;
                        allRankFragment.setPage(rangeIndex);
                        weekRankFragment.setPage(rangeIndex);
                        friendRankFragment.setPage(rangeIndex);
                        rangeDialog.dismiss();
                    }
                });
                rangeDialog.show();
            }
        });
        rootView.addChild(titleBar);

        searchBox = new SearchBarView(getActivity(), true);
        searchBox.setTextSize(23);
        searchBox.setPadding(0, 23, -2, -2);
        searchBox.setViewId(23);
        searchBox.setHint(ResourceUtil.getString(R.string.k_chorus_search_hint));
        searchBox.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // A new dialog is built on every tap, reset, given its listener and then shown.
                searchDialog = new SongSearchDialog(getActivity(), ResourceUtil.getString(R.string.k_chorus_search_hint));
                searchDialog.reset();
                searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                    @Override
                    public Activity getOwnerActivity() {
                        return getActivity();
                    }

                    @Override
                    public void onSearchClick() {
                        searchDialog.dismiss();
                    }

                    @Override
                    public void onSearchCancel() {
                        searchDialog.dismiss();
                        // Cancel also leaves this screen through goBack, whereas a search click
                        // only closes the dialog.
                        goBack();
                    }
                });
                searchDialog.show();
            }
        });
        // Each later view is added with the getLeft2() of the view before it, so these additions
        // depend on one another and their order matters.
        rootView.addChildWithMargins(searchBox, -1, 3, titleBar.getLeft2());
        tabBar = new TabBar(getActivity());
        tabBar.setPadding(36, 21, -1, -2);
        tabBar.setTabSpacing(3636);
        tabBar.setMinWidth(36);
        tabBar.setViewId(21);
        tabBar.getTabView().setTabViewListener(new IUITabView.IUITabViewListener() {
            @Override
            public int getTabCount() {
                // Must stay equal to the length of tabTitles, the size of fragments and the
                // adapter's getCount.
                return 3;
            }

            @Override
            public IUIViewBase getTabView(final int index) {
                UITextView tabView = new UITextView(getActivity());
                tabView.setElevation(17);
                tabView.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // Each tab captures its own index. Only taps go through switchTab and its
                        // login gate; a swipe reaches onPageSelected directly.
                        switchTab(index);
                    }
                });
                TextStyler.applyStyle(tabView, 20);
                tabView.setText(tabTitles[index]);
                return tabView;
            }
        });
        rootView.addChildWithMargins(tabBar, -1, 3, searchBox.getLeft2());

        UITextView line = new UITextView(getActivity());

        // A one-unit-high divider under the tab bar.
        line.setSize(-1, 1);
        line.setTextSize(12);
        line.setBackgroundColor(0xffdddddd);
        rootView.addChildWithMargins(line, -1, 3, tabBar.getLeft2());

        // List order is tab order. The all page uses chorus type 1 and the week page type 0. The
        // friend page sets no chorus type and is the only page that requires login.
        fragments = new ArrayList<>();
        allRankFragment = new ChorusListFragment();
        allRankFragment.setChorusType(1);
        allRankFragment.setRequireLogin(false);
        fragments.add(allRankFragment);
        weekRankFragment = new ChorusListFragment();
        weekRankFragment.setChorusType(0);
        weekRankFragment.setRequireLogin(false);
        fragments.add(weekRankFragment);
        friendRankFragment = new ChorusListFragment();
        friendRankFragment.setRequireLogin(true);
        fragments.add(friendRankFragment);

        viewPager = new PagerView(getActivity());
        viewPager.setPageMargin(255);
        viewPager.setSize(-1, -1);
        // Returns the prebuilt page instances by position. Using the child fragment manager makes
        // them children of this fragment.
        viewPager.setPagerAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in sync with whatever made the page change.
                controller.selectTab(tabBar.getTabView(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
        rootView.addChildWithMargins(viewPager, -1, 3, line.getLeft2());

        // Created after the views are built. Its listener hands out the pageSwitcher made at the
        // start of onCreate, and setListener runs before init.
        controller = new GeYouChorusController();
        controller.setListener(new IGeYouChorusController.IGeYouChorusControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }
        });
        // Explicitly highlights tab 0 to match the pager's starting page.
        controller.selectTab(tabBar.getTabView(), 0);
        controller.init();
        // Registered last, once fragments and viewPager exist for refreshCurrentList to use.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().addListener2(downloadListener);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().removeListener2(downloadListener);
        super.onDestroy();
    }
}
