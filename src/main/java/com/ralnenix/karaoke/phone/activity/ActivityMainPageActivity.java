/*
 * Builds a screen of activity listings entirely in code: a title bar, a search bar below it, a
 * divider and a tab pager of five list fragments. Each view is stacked under an earlier one by its
 * view id. onCreate must therefore call setupTitleBar, setupSearchBar and setupTabs in that order,
 * since each later step anchors to an id made by an earlier one. The title bar's right button runs
 * a check through an ActivityMainController, and that controller's callbacks show or dismiss a
 * loading dialog, which onDestroy also dismisses. Touching the title bar scrolls the fragment the
 * pager last reported as selected back to its first row.
 */
package com.ralnenix.karaoke.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.ActivitySearchDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.controller.activity.ActivityMainController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityMainController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.yy.TabPagerView;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityMainPageActivity extends BaseActivity
{
    /**
     * Created in setupTitleBar. setupSearchBar anchors below its view id and setupTabs attaches
     * the scroll-to-top touch listener to it, so it must exist before both run.
     */
    IUIBaseTitleView titleView2;
    UIRelativeLayout searchLayout;
    UIRelativeLayout searchBar;
    UITextView searchHint;
    TabPagerView tabPager;
    /**
     * tabTitles and fragments are index-aligned: position i of one labels position i of the other
     * in the pager.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page last reported by the pager listener. The title bar touch listener uses it
     * to pick which fragment to scroll.
     */
    private int currentTab = 0;
    /**
     * Created in onCreate and shown or dismissed by the check-create callbacks. onCheckPassed
     * rebuilds it if it is null.
     */
    LoadingDialog2 loadingDialog;

    public void setupTitleBar()
    {
        titleView2 = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView2.addTextButton(ResourceUtil.getString(R.string.activity_main_hd));
        // Id 100 is the anchor that setupSearchBar uses to place the search layout below the title
        // bar.
        titleView2.setViewId(100);
        titleView2.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView2.addRightTextButton(ResourceUtil.getString(R.string.activity_main_cjhd));
        titleView2.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener()
        {
            @Override
            public void onLeftClick(IUIViewBase view)
            {
                ActivityPageSwitcher webNavigator = new ActivityPageSwitcher(ActivityMainPageActivity.this);
                webNavigator.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view)
            {
                // Reads mainController, which onCreate assigns right after setupTitleBar returns,
                // so the field is set before any click can reach this.
                mainController.checkCreateActivity();
            }
        });
        root.addChild(titleView2);
    }


    public void setupTabs()
    {
        DividerView bar = new DividerView(getContext());
        bar.setSize(-1, 1);
        bar.setBgColor(0xFFDDDDDD);
        bar.setViewId(1990);
        // The divider goes directly below the search layout, so setupSearchBar must run first or
        // searchLayout is still null here.
        root.addChildRelativeTo(bar, 0, 3, searchLayout.getViewId());

        tabTitles.clear();
        tabTitles.add(ResourceUtil.getString(R.string.activity_main_rm));
        tabTitles.add(ResourceUtil.getString(R.string.activity_main_wks));
        tabTitles.add(ResourceUtil.getString(R.string.activity_main_sc));
        tabTitles.add(ResourceUtil.getString(R.string.activity_main_yjsgf));
        tabTitles.add(ResourceUtil.getString(R.string.activity_main_yjsgy));

        ActivityMainPageFragment fragment;
        Bundle bundle;

        // Tab position maps to list type as 0→1, 1→0, 2→3, 3→2, 4→4. Each fragment reads its type
        // from the "type" argument in its own onCreate.
        fragment = new ActivityMainPageFragment();
        bundle = new Bundle();
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        fragment = new ActivityMainPageFragment();
        bundle = new Bundle();
        bundle.putInt("type", 0);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        fragment = new ActivityMainPageFragment();
        bundle = new Bundle();
        bundle.putInt("type", 3);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        fragment = new ActivityMainPageFragment();
        bundle = new Bundle();
        bundle.putInt("type", 2);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        fragment = new ActivityMainPageFragment();
        bundle = new Bundle();
        bundle.putInt("type", 4);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        tabPager = new TabPagerView(getContext(), getSupportFragmentManager(), true);
        tabPager.setSize(-1, -1);
        tabPager.setTabBarColor(android.graphics.Color.WHITE);
        tabPager.setTabColors(11, 9);
        tabPager.setDividerColor(0xFFDDDDDD);
        // The pager sits below the divider and fills the rest of the screen.
        root.addChildRelativeTo(tabPager, 0, 3, bar.getViewId());
        tabPager.setTabs(fragments, tabTitles);
        tabPager.setPageListener(new TabPagerView.OnPageSelectedListener()
        {
            @Override
            public void onPageSelected2(int page)
            {
                // Keeps currentTab in step with swipes and tab taps, so the scroll-to-top below
                // targets the page that was last selected.
                currentTab = page;
            }
        });

        //标题栏滚到顶
        titleView2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // For example, after the pager reports page 2, a touch scrolls the fragment
                // created with type 3. Returning false leaves the event unconsumed, so the title
                // bar's normal touch handling still runs.
                if (fragments.size() != 0)
                    ((ActivityMainPageFragment) fragments.get(currentTab)).scrollToTop();
                return false;
            }
        });
    }

    /**
     * Returns the activity itself. It is used wherever a Context is needed, and cast to Activity
     * where an Activity is needed.
     */
    Context getContext()
    {
        return this;
    }

    public void setupSearchBar()
    {
        searchLayout = new UIRelativeLayout(this);
        searchLayout.setSize(-1, 130);
        searchLayout.setBgColor(0xFFFBF9FE);
        searchLayout.setViewId(900);

        searchBar = new UIRelativeLayout(this);
        searchBar.setMarginsAndSize(36, 21, -1, 86);
        searchBar.setRightMargin(36);
        searchBar.setBottomMargin(21);
        searchBar.setBgDrawable(ResourceUtil.createRoundedDrawable(this, getResources().getColor(R.color.family_search_bg), 0, 0, 90));
        searchBar.setViewId(200);

        searchBar.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase view)
            {

                // A fresh dialog is built on every tap, and the soft keyboard is toggled right
                // after the dialog is shown.
                final ISearchDialog dialog = new ActivitySearchDialog(ActivityMainPageActivity.this, ResourceUtil.getString(R.string.activity_main_qsrhdmc));
                dialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener()
                {
                    @Override
                    public Activity getOwnerActivity()
                    {
                        return ActivityMainPageActivity.this;
                    }

                    @Override
                    public void onSearchClick()
                    {
                        // Hides the keyboard using the search bar's native view before dismissing
                        // the dialog.
                        KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(ActivityMainPageActivity.this, searchBar.getNativeView());
                        dialog.dismiss();
                    }

                    @Override
                    public void onSearchCancel()
                    {

                    }
                });

                dialog.show();
                UtilsFactory.getInstance().getInputUtils().toggleSoftInput(getApplicationContext());


            }
        });

        searchLayout.addChildAtRule(searchBar, 15);

        searchHint = new UITextView(this);
        searchHint.setMarginsAndSize(10, 0, -2, -2);
        searchHint.setContentText(ResourceUtil.getString(R.string.activity_main_qsrhdmc));
        TextStyler.applyStyle(searchHint, 3);
        searchHint.setViewId(300);
        searchBar.addChildAtRule(searchHint, 13);

        UIImageView searchIcon = new UIImageView(this);
        searchIcon.setSize(36, 36);
        searchIcon.setImageRes(R.drawable.k40_kg_ss);
        searchBar.addChildRelativeTo(searchIcon, 15, 0, searchHint.getViewId());
        // Placed below the title bar by its id, which is why setupTitleBar must run before this
        // method.
        root.addChildRelativeTo(searchLayout, 0, 3, titleView2.getViewId());
    }

    ActivityMainController mainController;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupTitleBar();
        setupSearchBar();
        setupTabs();
        loadingDialog = new LoadingDialog2(getContext());
        mainController = new ActivityMainController();
        // The controller reports the outcome of checkCreateActivity through these callbacks. A
        // passed check shows the loading dialog; an error or the create-dialog step dismisses it.
        mainController.setCheckCreateListener(new IActivityMainController.ICheckCreateActivity()
        {
            @Override
            public void onCheckPassed()
            {
                // Guards against a null dialog and skips calling show on one that is already
                // visible.
                if (loadingDialog == null)
                {
                    loadingDialog = new LoadingDialog2(ActivityMainPageActivity.this.getContext());
                }
                if (!loadingDialog.isShowing())
                {
                    loadingDialog.show();
                }
            }

            @Override
            public void onCheckError(IDataSourceError dataSourceError)
            {
                loadingDialog.dismiss();
                // The toast is given the title bar height plus 24 as its offset.
                Toasts.showToast((Activity) ActivityMainPageActivity.this.getContext(), dataSourceError.getErrorMessage(), titleView2.getTitleHeight() + 24);
            }

            @Override
            public void showCreateDialog()
            {
                loadingDialog.dismiss();
            }

            @Override
            public IPageSwitcher getPageSwitcher()
            {
                // A new switcher bound to this activity is made on each request.
                return new ActivityPageSwitcher((Activity) ActivityMainPageActivity.this.getContext());
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses a still-visible loading dialog before the activity is torn down, so no dialog
        // window stays attached to a destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onDestroy();
    }
}
