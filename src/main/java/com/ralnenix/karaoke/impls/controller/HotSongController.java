/*
 * Links a two-tab view to a view pager so that taps on a tab and swipes on the pager stay in step.
 * init does all the work, and only when a listener is set: it takes both widgets from the
 * listener, builds the tab labels from string resources, registers a listener in each direction,
 * and then shows page 0.
 */
package com.ralnenix.karaoke.impls.controller;

import android.support.v4.view.ViewPager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.controller.IHotSongController;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.ui.base.IUITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;

public class HotSongController implements IHotSongController, IBaseController {
    IHotSongControlListener listener;

    IUITabView tabView;
    IUIViewPager viewPager;

    public void setListener(IHotSongControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        if (listener != null) {
            viewPager = listener.getViewPager();
            tabView = listener.getTabView();
            tabView.setTabViewListener(new IUITabView.IUITabViewListener() {
                @Override
                public int getTabCount() {
                    // Fixed at two tabs: position 0 gets the today-list label and any other
                    // position gets the all-rank label.
                    return 2;
                }

                @Override
                public IUIViewBase getTabView(int position) {
                    // A fresh text view is requested from the listener for each tab position, and
                    // tapping it moves the pager to that position.
                    IUITextView textView = HotSongController.this.listener.getTextView();
                    textView.setText(position == 0 ? ResourceUtil.getString(R.string.today_list) : ResourceUtil.getString(R.string.phb_all_rank));
                    textView.setOnClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase iuiViewBase) {
                            switchPage(position);
                        }
                    });
                    return textView;
                }

                public void switchPage(int position) {
                    viewPager.setCurrentItem(position);
                }
            });

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Swipes on the pager reach the tab view through this callback.
                    selectTab(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // selectTab(0) is also called directly, so the tab matches page 0 even if the pager
            // reports no page change.
            viewPager.setCurrentItem(0);
            selectTab(0);
        }
    }


    private void selectTab(int index) {
        // Only an index of 0 or 1 reaches setCurrentTab; any other index leaves the tab unchanged.
        for (int i = 0; i < 2; i++) {
            if (i == index) {
                tabView.setCurrentTab(index);
            }

        }
    }

    @Override
    public void release() {

    }
}
