/*
 * Hosts a screen of ranking lists shown as pages in a pager, one fragment per page, built from the
 * "childList" and "type" extras of the launching intent. onCreate first derives tab titles, up to
 * three rank ids and singleMode from the list. Types 5, 6 and 7 then overwrite these with two
 * fixed tabs. Those values decide which title bar is added, a tab bar or a plain title, and which
 * fragments are created. Types 0 and 2 get RankingFragment pages and every other type gets
 * UserRankFragment pages. The shared AppConfig.userId is set to "top_page" on create and resume
 * and cleared on destroy.
 */
package com.ralnenix.karaoke.phone.community;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.controller.community.RankingActivityController;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TabTitleView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IRankingController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import java.util.ArrayList;
import java.util.HashMap;

public class RankingActivity extends BaseActivity {

    /**
     * Created late in onCreate because it is laid out below whichever title bar was added; tab
     * clicks move its current item.
     */
    IUIViewPager viewPager;
    TabTitleView titleView;
    /**
     * Page count must never exceed the fragments list, since getItem indexes it directly. Types 5
     * to 7 have two pages, a one-entry list has one, and otherwise there is one page per fragment.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            if(type == 5 || type == 6 || type == 7) {
                return 2;
            }else {
                return !singleMode ? fragments.size() : 1;
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    };
    /**
     * Read from the intent extra, and null when the extra is absent. onCreate reads each entry's
     * "name" and "id" keys, and an id that does not parse as an integer makes onCreate throw.
     */
    ArrayList<HashMap<String, String>> childList;
    RankingActivityController rankingController;
    ArrayList<Fragment> fragments;
    String[] tabTitles;
    /**
     * Slots 0 and 1 hold the ids of the first two pages. Slot 2 holds either the third entry's id
     * or a value chosen by the id switch in onCreate, and it becomes the rankType of every
     * UserRankFragment.
     */
    Integer[] rankIds = new Integer[3];
    String pendingName = "";

    TitleBarView singleTitleView;

    /**
     * Ends true only when the list has exactly one entry and the type is not 5, 6 or 7. It selects
     * the plain title bar and limits the pager to one page.
     */
    boolean singleMode = false;
    String firstName = "";
    int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("childList");

        // Defaults to -1 when the extra is missing, which matches none of the special cases below.
        type = getIntent().getIntExtra("type",-1);
        AppConfig.userId="top_page";
        if (childList != null) {
            tabTitles = new String[childList.size()];

            // Only the first three entries set titles and ids. Later entries get no title here but
            // still pass through the id switch.
            for (int i = 0; i < childList.size(); i++) {

                if (i == 0) {
                    tabTitles[0] = childList.get(0).get("name");
                    firstName = childList.get(0).get("name");
                    rankIds[0] = Integer.parseInt(childList.get(0).get("id"));
                    singleMode = true;
                } else if (i == 1) {
                    tabTitles[1] = childList.get(1).get("name");
                    rankIds[1] = Integer.parseInt(childList.get(1).get("id"));
                    singleMode = false;
                } else if (i == 2) {
                    tabTitles[2] = childList.get(2).get("name");
                    rankIds[2] = Integer.parseInt(childList.get(2).get("id"));
                    singleMode = false;
                }

                    // Each entry whose id matches a case overwrites slot 2, so the last matching
                    // entry wins. With ids 40 then 25, slot 2 becomes 0 and then 2. The third
                    // entry's own id, stored just above, is also replaced when it matches.
                    switch (Integer.parseInt(childList.get(i).get("id"))) {
                        case 25:
                            rankIds[2] = 2;
                            break;
                        case 44:
                        case 40:
                            rankIds[2] = 0;
                            break;
                        case 42:
                        case 39:
                            rankIds[2] = 1;
                            break;
                        case 51:
                        case 29:
                            rankIds[2] = 3;
                            break;
                    }
            }

        } else if (type != 5 && type != 6 && type != 7) {
            // With no list only types 5 to 7 have rankings to show, from their fixed ids below.
            finish();
            return;
        } else {
            // With no list, types 5 to 7 get their two fixed titles below.
            tabTitles = new String[2];
        }
        // types 5 to 7 always show the two fixed tabs
        if ((type == 5 || type == 6 || type == 7) && tabTitles.length < 2) {
            tabTitles = new String[2];
        }
        // Types 5, 6 and 7 each set the same two titles and the ids 100 and 200, and store the
        // type itself in slot 2. Their pages therefore differ only by that slot.
        if(type == 5){
            tabTitles[0] = ResourceUtil.getString(R.string.rank_qqpm);
            tabTitles[1] = ResourceUtil.getString(R.string.rank_hypm);
            rankIds[0] = 100;
            rankIds[1] = 200;
            rankIds[2] = 5;
            singleMode = false;
        }else if(type == 6){
            tabTitles[0] = ResourceUtil.getString(R.string.rank_qqpm);
            tabTitles[1] = ResourceUtil.getString(R.string.rank_hypm);
            rankIds[0] = 100;
            rankIds[1] = 200;
            rankIds[2] = 6;
            singleMode = false;
        }else if(type == 7){
            tabTitles[0] = ResourceUtil.getString(R.string.rank_qqpm);
            tabTitles[1] = ResourceUtil.getString(R.string.rank_hypm);
            rankIds[0] = 100;
            rankIds[1] = 200;
            rankIds[2] = 7;
            singleMode = false;
        }

        // The listener gives the controller an ActivityPageSwitcher for this activity, which it
        // needs to act on goBack and selectTab.
        rankingController = new RankingActivityController();
        rankingController.setListener(new IRankingController.IRankingControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(RankingActivity.this);
            }
        });

        // Tab bar for two or more pages; both its back icons lead to the controller's goBack.
        if (!singleMode) {
            titleView = new TabTitleView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
            titleView.setViewId(1232);
            titleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
            titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
                @Override
                public void onLeftClick(IUIViewBase iuiViewBase) {
                    rankingController.goBack();
                }

                @Override
                public void onRightClick(IUIViewBase iuiViewBase) {

                }

            });

            // For types 5 to 7 the tab count matches the pager's two pages; otherwise it is the
            // list size. getTabView indexes tabTitles by position, so a title slot is read for
            // every tab.
            titleView.getTabBar().setTabViewListener(new IUITabView.IUITabViewListener() {
                @Override
                public int getTabCount() {
                    if(type == 5 || type == 6 || type == 7) {
                        return 2;
                    }else {
                        return childList.size();
                    }
                }

                @Override
                public IUIViewBase getTabView(final int position) {

                    UITextView textView = new UITextView(RankingActivity.this);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(tabTitles[position]);
                    textView.setTextColor(Color.rgb(255, 255, 255));
                    textView.setOnClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase iuiViewBase) {

                            // Tapping a tab moves the pager, and the pager's page listener then
                            // selects that tab in the bar.
                            switchToPage(position);
                        }
                    });
                    return textView;

                }

                public void switchToPage(int index) {

                    viewPager.setCurrentItem(index);
                }
            });
            this.root.addView(titleView);
        } else {

            // Plain title bar for a single page, titled with the first entry's name.
            singleTitleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);

            singleTitleView.setTitle(firstName);
            singleTitleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
            singleTitleView.setViewId(123);
            singleTitleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
                                  @Override
                                  public void onLeftClick(IUIViewBase iuiViewBase) {
                                      rankingController.goBack();
                                  }

                                  @Override
                                  public void onRightClick(IUIViewBase iuiViewBase) {

                                  }
                              }
            );
            this.root.addView(singleTitleView);
        }

        fragments = new ArrayList<>();

        // Types 0 and 2 create a RankingFragment for slot 0 always, for slot 1 unless singleMode,
        // and for slot 2 only when the list has exactly three entries. Every one of them gets
        // firstName as its rank name.
        if (type == 0 || type == 2) {
            RankingFragment fragment = new RankingFragment();
            fragment.setRankArgs(rankIds[0], firstName);
            fragments.add(fragment);
            if (!singleMode) {
                RankingFragment fragment1 = new RankingFragment();
                fragment1.setRankArgs(rankIds[1], firstName);
                fragments.add(fragment1);
            }
            if (childList != null && childList.size() == 3) {
                RankingFragment fragment2 = new RankingFragment();
                fragment2.setRankArgs(rankIds[2], firstName);
                fragments.add(fragment2);
            }
        } else {
            // Other types get one or two UserRankFragment pages, each with its slot id as tab
            // index and slot 2 as rankType; a third list entry adds no page here.
            UserRankFragment userFragment = new UserRankFragment();
            userFragment.setTabIndex(rankIds[0]);
            userFragment.rankType = rankIds[2];
            fragments.add(userFragment);
            if (!singleMode) {
                UserRankFragment userFragment1 = new UserRankFragment();
                userFragment1.setTabIndex(rankIds[1]);
                userFragment1.rankType = rankIds[2];
                fragments.add(userFragment1);
            }
        }

        viewPager = new PagerView(getBaseContext());
        viewPager.setViewId(255);
        viewPager.setSize(-1, -1);

        // Anchors the pager to whichever title bar was added, using that bar's view id, 1232 or
        // 123.
        this.root.addViewRelative(viewPager, -1, 3, singleMode == false ? titleView.getViewId() : singleTitleView.getViewId());

        viewPager.setPagerAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar's selection in step when the user swipes between pages.
                rankingController.selectTab(titleView.getTabBar(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        viewPager.setCurrentItem(0);

        if (!singleMode) {
            // Only the tab bar needs its first tab marked at start, since the plain title bar has
            // no tabs.
            rankingController.selectTab(titleView.getTabBar(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared marker set in onCreate and onResume before the activity is torn down.
        AppConfig.userId="";
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.userId = "top_page";
        if (pagerAdapter != null) {
            // Makes the pager query its adapter again each time the screen returns to the
            // foreground.
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
