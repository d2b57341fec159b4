/*
 * Hosts the shop screen: a title bar, a two-tab bar and a fragment pager whose pages are an emoji
 * fragment and a devices fragment. Tab clicks move the pager and pager swipes move the tab
 * highlight, so the two stay in step. onCreate loads the tab titles and builds the layout before
 * it creates the controller and binds listeners, because bindListeners dereferences the controller
 * and the tab views read tabTitles and activity. Back navigation and page switching go through the
 * controller, which gets its page switcher from the listener set here.
 */
package com.ralnenix.karaoke.phone.me.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.me.shop.ShopController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TabBar;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.shop.IShopController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class ShopActivity extends BaseActivity {
    private TitleBarView titleView;
    private ShopController controller;
    private String[] tabTitles;
    private TabBar tabView;
    /**
     * Set in onCreate before buildLayout, because the tab item views use it as their context.
     */
    private Activity activity;
    /**
     * Needs titleView and controller to exist already, so it runs after buildLayout and
     * createController.
     */
    private void bindListeners() {
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                controller.goBack();
            }
            @Override
            public void onRightClick(IUIViewBase v) {

            }
        });
        controller.setShopListener(new IShopController.IShopListener() {

            @Override
            public IPageSwitcher getPageSwitcher() {
                return createPageSwitcher();
            }

            // A new switcher bound to this activity is created on every getPageSwitcher call.
            public ActivityPageSwitcher createPageSwitcher() {
                return new ActivityPageSwitcher(ShopActivity.this);
            }
        });
    }

    private void createController() {
        controller = new ShopController();
    }

    private void buildLayout() {
        titleView = new TitleBarView(this);
        titleView.addImageButton(R.drawable.k40_tongyong_dbbt_fh_wdj);
        titleView.addTextButton(ResourceUtil.getString(R.string.shoping));
        titleView.setViewId(22);
        this.root.addChild(titleView);

        UIRelativeLayout tabContent = new UIRelativeLayout(this);
        tabContent.setSize(-1, 126);
        tabContent.setVisibility(0xffffffff);
        tabContent.setViewId(1221);

        tabView = new TabBar(this);
        tabContent.addChild(tabView, 13);
        tabView.setViewId(3636);
        tabView.setSize(752, 86);

        tabView.getTabView().setTabViewListener(new IUITabView.IUITabViewListener() {
            // Fixed at 2, matching the pager count and the fragment list; tabTitles must therefore
            // hold at least two entries.
            public int getTabCount() {
                return 2;
            }
            public IUIViewBase getTabView(final int position) {
                final UITextView itemText = new UITextView(activity);
                itemText.setElevation(17);
                TextStyler.applyStyle(itemText,4);
                itemText.setText(tabTitles[position]);
                // Two items 376 wide fill the 752-wide tab bar exactly.
                itemText.setSize(376, 86);
                itemText.setOnClickListener(new IUIViewBase.OnClickListener() {
                    public void onClick(IUIViewBase r1) {
                        selectTab(position);
                    }
                });
                return itemText;
            }

            // Updates the tab highlight and then the pager. The null check matters because
            // viewPager is assigned later in buildLayout than this listener is set.
            public void selectTab(int position) {
                tabView.getTabView().setCurrentTab(position);
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        // Selects the first tab directly, since the pager does not exist yet at this point.
        tabView.getTabView().setCurrentTab(0);

        DividerView bottomBorder = new DividerView(this);
        bottomBorder.setSize(-1, 2);
        bottomBorder.setVisibility(0xffdddddd);
        tabContent.addChild(bottomBorder,12);

        this.root.addChild(tabContent, 14, 3, titleView.getLeft2());

        viewPager = new PagerView(this.getBaseContext());
        viewPager.setViewId(255);
        viewPager.setSize(-1, -1);
        this.root.addChild(viewPager,-1,3,tabContent.getLeft2());


        // Fragment order must match the tab order: index 0 is the emoji page and index 1 the
        // devices page.
        fragments = new ArrayList<>();
        EmojisFragment sharesFragment = new EmojisFragment();
        fragments.add(sharesFragment);

        KDevicesFragment devicesFragment = new KDevicesFragment();
        fragments.add(devicesFragment);


        // Returns the prebuilt fragment instances; the hard-coded count of 2 must stay equal to
        // fragments.size().
        viewPager.setPagerAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Swipes update the tab highlight; with selectTab this gives two-way sync, and the
            // null check guards the tab bar.
            public void onPageSelected(int arg0) {
                if (tabView != null) {
                    tabView.getTabView().setCurrentTab(arg0);
                }
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Starts on page 0, matching the tab selected above.
        viewPager.setCurrentItem(0);
    }
    /**
     * Declared here but assigned in buildLayout and read by the tab listener's selectTab.
     */
    IUIViewPager viewPager;
    ArrayList<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Titles come from a string array resource and are indexed by tab position.
        this.tabTitles = getBaseContext().getResources().getStringArray(R.array.shop_activity_list);
        this.buildLayout();
        this.createController();
        this.bindListeners();
    }

}
