/*
 * Combines a row of tab items with a pager of fragments and keeps the highlighted tab and the
 * visible page in step both ways. The constructor builds the layout. setTabs then creates one tab
 * per title, attaches a fragment adapter and selects the first page. A tab tap calls selectTab,
 * which moves the pager; a page change calls back into selectTab and scrolls the tab bar.
 * selectTab must not run before setTabs, because tabs is only created there.
 */
package com.ralnenix.karaoke.phone.yy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.widget.TabBar;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.widget.TabItemView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

import java.util.ArrayList;

public class TabPagerView extends UILinearLayout {
    private TabBar tabBar;
    PagerView viewPager;
    private TabItemView[] tabs;
    DividerView divider;
    UILinearLayout tabContainer;
    UILinearLayout rootView;
    FragmentPagerAdapter pagerAdapter;
    FragmentManager fragmentManager;
    OnPageSelectedListener pageListener;
    int currentPage = 0;
    /**
     * Color values passed to setTitleColor for the selected tab and the others. setTabColors
     * changes them only for later selectTab calls.
     */
    int selectedColor = 22;
    int normalColor = 17;
    /**
     * When true, the tabs wrap their width inside the horizontally scrolling TabBar. Otherwise
     * they fill the width, and the TabBar is never added to the layout.
     */
    boolean scrollable = false;

    public interface OnPageSelectedListener {
        void onPageSelected2(int tab);
    }

    public TabPagerView(Context context, FragmentManager fragmentManager) {
        this(context, fragmentManager, false);
    }

    public TabPagerView(Context context, FragmentManager fragmentManager, boolean scrollable) {
        super(context);
        this.scrollable = scrollable;
        this.fragmentManager = fragmentManager;
        rootView = new UILinearLayout(context);
        rootView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setClipChildren(true);
        addView(rootView);

        // The tab bar and divider are added before the pager, so they come first in the root's
        // child order.
        initTabBar(context);
        initViewPager(context);
    }

    private void initTabBar(Context context) {
        tabBar = new TabBar(context);
        tabBar.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabBar.setScrollEnabled(false);
        tabContainer = new UILinearLayout(context);
        if (scrollable) {
            tabContainer.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, 128);
        } else {
            tabContainer.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 128);
        }
        tabContainer.setClipChildren(false);
        if (scrollable) {
            tabBar.addView(tabContainer);
            rootView.addView(tabBar);
        } else {
            rootView.addView(tabContainer);
        }
        divider = new DividerView(context);
        divider.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setBackgroundColor(0xff2fb8fc);
        rootView.addView(divider);
        divider.setVisible(false);
    }

    private void initViewPager(Context context) {
        viewPager = new PagerView(context);
        viewPager.setViewId(255);
        viewPager.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectTab calls setCurrentItem again, this time with the page that is already
                // current.
                selectTab(position);
                HorizontalScrollView nativeView = (HorizontalScrollView) tabBar.getNativeView();
                // Scrolls 180 dp per page moved, using the old currentPage before it is updated:
                // going from page 1 to page 3 scrolls 360 dp right, and going back scrolls left.
                // The cast assumes the TabBar's native view is a HorizontalScrollView, even when
                // the bar is not shown.
                nativeView.scrollBy(DensityUtil.dp2px(getContext(), 180) * (position - currentPage), 0);
                currentPage = position;
                if (pageListener != null) {
                    pageListener.onPageSelected2(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setTabColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    public void setPageListener(OnPageSelectedListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setTabs(final ArrayList<Fragment> fragments, ArrayList<String> titles) {
        divider.setVisible(true);
        // Old tabs are removed, so setTabs can be called again to rebuild the bar from scratch.
        tabContainer.removeAllViews();
        tabs = new TabItemView[titles.size()];
        for (int i = 0; i < tabs.length; i++) {
            if (scrollable) {
                tabs[i] = new TabItemView(getContext(), true);
            } else {
                tabs[i] = new TabItemView(getContext());
            }
            // Stores the index as the tab's tag and reads it back on click, so each listener
            // selects its own tab without capturing the loop variable.
            tabs[i].setTag2(i);
            tabs[i].setTitle(titles.get(i));
            tabs[i].setOnClickListener(new IUIViewBase.OnClickListener() {

                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    selectTab((Integer) iuiViewBase.getTag2());
                }
            });
            tabContainer.addView(tabs[i], 1, 0);
        }
        selectTab(0);
        // The adapter reads the final fragments list on every call, so its count follows that
        // list. The tabs are built from titles, so the two lists should line up index for index.
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    public void setTabBarColor(int color) {
        tabContainer.setBackgroundColor(color);
    }

    /**
     * Moves the pager first. Then only the tab at index i is marked active with selectedColor, and
     * all others are made inactive with normalColor. An index outside the tabs leaves every tab
     * inactive.
     */
    public void selectTab(int i) {
        if (viewPager != null) {
            viewPager.setCurrentItem(i);
        }
        for (int j = 0; j < tabs.length; j++) {
            if (j == i) {
                tabs[j].setActive(true);
                tabs[j].setTitleColor(selectedColor);
            } else {
                tabs[j].setActive(false);
                tabs[j].setTitleColor(normalColor);
            }
        }
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }
}
