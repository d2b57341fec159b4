/*
 * Shows two FlowerCharmFragment pages in a ViewPager under a tab title bar, with tabs titled from
 * real_time_list and phb_all_rank. Both pages get the same roomId, with tag and tag + 2. Tab
 * clicks move the pager, and page changes ask RankingActivityController to mark the matching tab.
 * A user action from either page closes this fragment with handleBack before going on to the
 * listener given to setActionListener.
 */
package com.ralnenix.karaoke.phone.live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.community.RankingActivityController;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TabTitleView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IRankingController;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import java.util.ArrayList;

public class FlowerCharmBaseFragment extends BaseFragment {
    /**
     * Receives user actions forwarded from both pages. Every forward checks it for null, so
     * actions are dropped while it is unset.
     */
    EverySayFragment.MessageActionListener actionListener;
    ArrayList<Fragment> pages;
    TabTitleView titleView;
    IUIViewPager pager;
    /**
     * Its length of 2 sets both the tab count and the pager count. It must match the sizes of
     * pages and listeners.
     */
    String[] tabTitles = new String[2];
    RankingActivityController rankingController;
    int roomId;
    int tag;

    public void setActionListener(EverySayFragment.MessageActionListener listener) {
        this.actionListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are passed on to the pages. Without arguments they stay 0.
        if (getArguments() != null) {
            roomId = getArguments().getInt("roomId");
            tag = getArguments().getInt("tag");
        }
        tabTitles[0] = ResourceUtil.getString(R.string.real_time_list);
        tabTitles[1] = ResourceUtil.getString(R.string.phb_all_rank);
        rankingController = new RankingActivityController();
        // The controller is given only a page switcher. Here it is used to mark the selected tab.
        rankingController.setListener(new IRankingController.IRankingControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }
        });
        titleView = new TabTitleView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleView.setId(0x4d0);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
            }
        });
        titleView.getTabView().setTabViewListener(new IUITabView.IUITabViewListener() {

            // Called by each tab view's click listener below. It only moves the pager, and the
            // pager's page change listener then marks the tab.
            public void selectTab(int index) {
                pager.setCurrentItem(index);
            }

            @Override
            public int getTabCount() {
                return tabTitles.length;
            }

            @Override
            public IUIViewBase getTabView(final int index) {
                // Each tab is a white, centred text view, and clicking it selects its own index.
                final UITextView tabText = new UITextView(getActivity());
                tabText.setGravity(Gravity.CENTER);
                tabText.setText(tabTitles[index]);
                tabText.setTextColor(Color.rgb(255, 255, 255));
                tabText.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase iuiViewBase) {
                        selectTab(index);
                    }
                });
                return tabText;
            }
        });
        rootView.addChild(titleView);
        // Kept so that instantiateItem can attach the same listener to whichever fragment the
        // adapter returns for each position.
        final EverySayFragment.MessageActionListener[] listeners = new EverySayFragment.MessageActionListener[2];
        pages = new ArrayList<>();
        {
            FlowerCharmFragment fragment = new FlowerCharmFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("roomId", roomId);
            bundle.putInt("tag", tag);
            fragment.setArguments(bundle);
            // Each forward calls handleBack first and then actionListener, which a page restored
            // with the activity lacks. Message taps are ignored here.
            fragment.setListener(listeners[0] = new EverySayFragment.MessageActionListener() {
                @Override
                public void onUserIdAction(int userId, String userName) {
                    handleBack();
                    if (actionListener != null) actionListener.onUserIdAction(userId, userName);
                }

                @Override
                public void onMessageAction(ILiveMessageModel model) {

                }

                @Override
                public void onUserNameAction(String userName, int id) {
                    handleBack();
                    if (actionListener != null) actionListener.onUserNameAction(userName, id);
                }

                @Override
                public void onUserExtraAction(String userName, int userId, String extra) {
                    handleBack();
                    if (actionListener != null) actionListener.onUserExtraAction(userName, userId, extra);
                }
            });
            pages.add(fragment);
        }
        {
            // The second page differs from the first only in its tag, tag + 2.
            FlowerCharmFragment fragment = new FlowerCharmFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("roomId", roomId);
            bundle.putInt("tag", tag + 2);
            fragment.setArguments(bundle);
            fragment.setListener(listeners[1] = new EverySayFragment.MessageActionListener() {
                @Override
                public void onUserIdAction(int userId, String userName) {
                    handleBack();
                    if (actionListener != null) actionListener.onUserIdAction(userId, userName);
                }

                @Override
                public void onMessageAction(ILiveMessageModel model) {

                }

                @Override
                public void onUserNameAction(String userName, int id) {
                    handleBack();
                    if (actionListener != null) actionListener.onUserNameAction(userName, id);
                }

                @Override
                public void onUserExtraAction(String userName, int userId, String extra) {
                    handleBack();
                    if (actionListener != null) actionListener.onUserExtraAction(userName, userId, extra);
                }
            });
            pages.add(fragment);
        }
        pager = new PagerView(getActivity());
        pager.setId(0xff);
        pager.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addChildWithMargins(pager, ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.BELOW, titleView.getLeft2());
        // Child fragment manager, so the pages' lifetime follows this fragment.
        pager.setPagerAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the child fragment manager has no
                // fragment yet for the position.
                return pages.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The item may be a fragment the child fragment manager kept or restored rather
                // than the one in pages, so the listener for that position is set on it here.
                Object item = super.instantiateItem(container, position);
                if (item instanceof FlowerCharmFragment) {
                    ((FlowerCharmFragment) item).setListener(listeners[position]);
                }
                return item;
            }

        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes as well as with tab clicks.
                rankingController.selectTab(titleView.getTabView(), position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Tab 0 is also marked directly, because the listener reacts only to page changes.
        pager.setCurrentItem(0);
        rankingController.selectTab(titleView.getTabView(), 0);
    }

}
