/*
 * Builds the home page header: an advert pager with its own dot row, and a horizontal bar of four
 * shortcut items that open live, activity, family and ranking pages through an
 * ActivityPageSwitcher. setModel hides the pager for an empty list, rebuilds the dots and an inner
 * PagerAdapter from the model list, marks page 0 as selected and starts auto-scroll unless paused.
 * Page selection reports an ActionRecord of type 1 and swaps dot drawables; tapping an advert
 * reports the click and opens its target. pauseAutoScroll and resumeAutoScroll toggle the paused
 * flag and a delayed task that restarts scrolling, so a pause also cancels a pending restart.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.autoviewpager.AutoScrollViewPager;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.model.ActionRecord;
import com.ralnenix.karaoke.impls.model.ADChooseModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.controller.IUIPageADItemControllerListener;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class HomePageAdView extends BaseListItemView<INewMainPageModel> implements ViewPager.OnPageChangeListener,
        AutoScrollViewPager.OnPageClickListener, IUIPageADItemControllerListener, IUIViewBase.OnClickListener,
        IUIListItem<INewMainPageModel> {


    UIRelativeLayout pagerContainer;

    Context context;

    /**
     * One drawable instance is shared by whichever dot is selected; onPageSelected moves it from
     * dot to dot.
     */
    Drawable dotSelectedDrawable = ShapeDrawables.createRoundedRect(18, 0xFF2EB8FB);

    Drawable dotNormalDrawable = ShapeDrawables.createRoundedRect(18, 0xB2FFFFFF);


    public HomePageAdView(Context context) {
        super(context);

        this.context = context;
        // The context is cast to MainActivity, so this view can only be built inside that
        // activity.
        navigator = new ActivityPageSwitcher((MainActivity) this.context);
        setSize(-1, 750);
        setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));


        pagerContainer = new UIRelativeLayout(context);
        pagerContainer.setSize(-1, 446);
        pagerContainer.setViewId(256);
        addView(pagerContainer);

        adPager = new AdBannerPager(context);
        adPager.setSize(-1, -1);
        adPager.setScrollDurationFactor(5.0);
        adPager.setOffscreenPageLimit(5);

        adPager.setOnPageClickListener(this);

        pagerContainer.addView(adPager);

        //dots
        dotContainer = new UILinearLayout(context);
        dotContainer.setSize(-2, 18);
        dotContainer.setBottomMargin(34);
        pagerContainer.addView(dotContainer, 14, 12);


        UILinearLayout barLinearLayout = new UILinearLayout(context);
        barLinearLayout.setSize(-1, 272);
        barLinearLayout.setVertical(false);
        barLinearLayout.setViewId(1272);
        barLinearLayout.addRule(3, pagerContainer.getViewId());
        addView(barLinearLayout);

        directSeedingItem = new UILinearLayout(context);
        directSeedingItem.setSize(-2, -2);
        directSeedingItem.setVertical(true);
        directSeedingItem.setGravity(1);
        directSeedingItem.setOnClickListener(this);

        UIImageView directSeedingIcon = new UIImageView(context);
        directSeedingIcon.setSize(130, 130);
        directSeedingIcon.setImageDrawable(AppHelper.mergeDrawables(context, R.drawable.k40_sy_wdzb_wdj, R.drawable.k40_sy_wdzb_dj));

        final UITextView directSeedingText = new UITextView(context);
        directSeedingText.setSize(-2, -2);
        directSeedingText.setTopMargin(22);
        directSeedingText.setText(ResourceUtil.getString(R.string.direct_seeding));
        directSeedingText.setSingleLine();
        directSeedingText.setGravity(1);

        TextStyler.applyStyle(directSeedingText, 14);

        directSeedingItem.addView(directSeedingIcon);
        directSeedingItem.addView(directSeedingText);

        hdItem = new UILinearLayout(context);
        hdItem.setSize(-2, -2);
        hdItem.setVertical(true);
        hdItem.setGravity(1);

        UIImageView iconDiscover = new UIImageView(context);
        iconDiscover.setSize(130, 130);
        iconDiscover.setScaleType(ImageView.ScaleType.FIT_XY);
        iconDiscover.setImageResource(R.drawable.k40_sy_hd_wdj);

        final UITextView discoverHeadPgae = new UITextView(context);
        discoverHeadPgae.setSize(-2, -2);
        discoverHeadPgae.setTopMargin(22);
        discoverHeadPgae.setText(ResourceUtil.getString(R.string.activity_main_hd));
        discoverHeadPgae.setSingleLine();
        discoverHeadPgae.setGravity(1);

        TextStyler.applyStyle(discoverHeadPgae, 14);

        hdItem.addView(iconDiscover);
        hdItem.addView(discoverHeadPgae);

        hdItem.setOnClickListener(this);

        rankItem = new UILinearLayout(context);
        rankItem.setSize(-2, -2);
        rankItem.setVertical(true);
        rankItem.setGravity(1);

        UIImageView iconPhb = new UIImageView(context);
        iconPhb.setSize(130, 130);
        iconPhb.setScaleType(ImageView.ScaleType.FIT_XY);
        iconPhb.setImageResource(R.drawable.k40_sy_phb_wdj);

        final UITextView phbHeadPgae = new UITextView(context);
        phbHeadPgae.setSize(-2, -2);
        phbHeadPgae.setTopMargin(22);
        phbHeadPgae.setText(ResourceUtil.getString(R.string.phb_title));
        phbHeadPgae.setSingleLine();
        phbHeadPgae.setGravity(1);

        TextStyler.applyStyle(phbHeadPgae, 14);

        rankItem.addView(iconPhb);
        rankItem.addView(phbHeadPgae);

        rankItem.setOnClickListener(this);

        familyItem = new UILinearLayout(context);
        familyItem.setSize(-2, -2);
        familyItem.setVertical(true);
        familyItem.setGravity(1);

        UIImageView iconJz = new UIImageView(context);
        iconJz.setSize(130, 130);
        iconJz.setScaleType(ImageView.ScaleType.FIT_XY);
        iconJz.setImageResource(R.drawable.k40_sy_jz_wdj);

        final UITextView jzHeadPgae = new UITextView(context);
        jzHeadPgae.setSize(-2, -2);
        jzHeadPgae.setTopMargin(22);
        jzHeadPgae.setText(ResourceUtil.getString(R.string.family_title));
        jzHeadPgae.setSingleLine();
        jzHeadPgae.setGravity(1);

        TextStyler.applyStyle(jzHeadPgae, 14);

        familyItem.addView(iconJz);
        familyItem.addView(jzHeadPgae);

        familyItem.setOnClickListener(this);

        // In debug mode three shortcuts are disabled; the live item is not touched and stays
        // clickable.
        if (AppConfig.debugMode) {
            hdItem.setEnabled(false);
            rankItem.setEnabled(false);
            familyItem.setEnabled(false);
        } else {
            hdItem.setEnabled(true);
            rankItem.setEnabled(true);
            familyItem.setEnabled(true);
        }


        // Items are added in the order live, activity, family, rank, which differs from the order
        // they are built in.
        barLinearLayout.addView(directSeedingItem, 1, 16);
        barLinearLayout.addView(hdItem, 1, 16);
        barLinearLayout.addView(familyItem, 1, 16);
        barLinearLayout.addView(rankItem, 1, 16);

        // Restarts auto-scrolling unless the banner has been paused
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                // setModel posts this task without checking paused, so the flag is checked here
                // when it runs.
                if (paused) {
                    return;
                }
                adPager.startAutoScroll(4000);
            }
        };

    }


    UILinearLayout dotContainer;

    UIImageView[] dots;

    AdBannerPager adPager;

    ArrayList<IModel> adList;

    boolean paused = false;

    private Runnable autoScrollTask;


    @Override
    public void setModel(INewMainPageModel data) {
        // The model's list is used as is, without copying; adList refers to the same list.
        ArrayList<IModel> adImages = data.getList();

        if (adImages != null) {
            if (adImages.size() == 0) {
                pagerContainer.setVisible(false);
            } else {
                pagerContainer.setVisible(true);
                // dots and adList are non-null only after an earlier setModel, so this delayed
                // restart is posted only on repeat calls; the first call relies on startAutoScroll
                // at the end.
                if (dots != null && adList != null) {
                    MainThreadDispatcher.postTaskDelayed(autoScrollTask, 2000L);
                }
            }
        }

        // A null list becomes an empty one, so getCount returns 0 and no dots are built;
        // pagerContainer visibility is left as it was in that case.
        adList = adImages != null ? adImages : new ArrayList<IModel>();
        dotContainer.removeAllViews();
        // The array is sized to the list, and onPageSelected indexes it with the same positions as
        // adList.
        dots = new UIImageView[adList.size()];
        for (int i = 0; i < adList.size(); i++) {
            dots[i] = new UIImageView(getContext());
            dots[i].setSize(18, 18);
            dots[i].setImageDrawable(dotNormalDrawable);
            if (i != 0) {

                // Only dots after the first get a 24 left gap, so three dots take 18+24+18+24+18 =
                // 102 in width.
                dots[i].setLeftMargin(24);

            }
            dotContainer.addView(dots[i]);
        }

        adPager.setOnPageChangeListener(this);
        // A new adapter is attached on every call, so the pager pages are rebuilt from the current
        // adList.
        adPager.setAdapter(new AdPagerAdapter());
        if (adList.size() > 0) {
            // Page 0 is marked and reported directly here, which calls listener.onStat, so
            // setListener must come before setModel when the list is not empty; with an empty list
            // this is skipped because adList.get(0) would fail.
            onPageSelected(0);
        }
        if (!paused) {
            // The first start uses 5000, while resumeAutoScroll and the delayed task use 4000.
            adPager.startAutoScroll(5000);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every list element must be an ADChooseModel; the same cast is made in the adapter.
        ADChooseModel bar = (ADChooseModel) adList.get(position);

        ActionRecord actionRecord = new ActionRecord();
        actionRecord.setId(bar.getId());
        actionRecord.setIndex(position + 1);
        actionRecord.setType(1);

        listener.onStat(actionRecord);
        Log.v("HomePageAd", "HomePageAd onPageSelected=" + position + "," + this);

        // For three adverts and position 1, dot 1 gets the selected drawable and dots 0 and 2 are
        // reset to normal.
        dots[position].setImageDrawable(dotSelectedDrawable);
        for (int i = 0; i < adList.size(); i++) {
            if (i != position) {
                dots[i].setImageDrawable(dotNormalDrawable);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(IUIViewBase view) {


        if (view == directSeedingItem) {
            navigator.openNewMainLive();
        } else if (view == hdItem) {
            // Writes a global static value before opening the page, so it stays set after this
            // view is gone.
            AppConfig.userId = "activity_page";
            navigator.showPageWithNameRange3(0, "", -1, -1, -1);
        } else if (view == rankItem) {
            navigator.openRankHome();
        } else if (view == familyItem) {
            navigator.openStrengthFamily();
        }
    }

    @Override
    public void onPageClick(AutoScrollViewPager autoScrollViewPager, int position) {


    }


    class AdPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the native view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads the field at call time, so the count follows whatever list the latest setModel
            // stored.
            return adList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ADChooseModel adModel = (ADChooseModel) adList.get(position);

            AdItemView adItemView = new AdItemView(getContext());
            adItemView.setSize(-1, -1);
            adItemView.setScaleType(ImageView.ScaleType.FIT_XY);
            adItemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    // The click is reported with the advert id before ToViewParams opens its
                    // target.
                    BusinessProvider.getVerifyBusiness().reportAdClick(adModel.getId(), 1, null, null);
                    // The constructor field context is cast to Activity here.
                    ToViewParams.ToParse((Activity) context, adModel.getToview());

                    if ("M_ZDY_PLAY_SONG".equals(adModel.getType())) {
                        Log.i("ToViewIds==", "M_ZDY_PLAY_SONG");
                    }
                }
            });

            adItemView.loadImage(adModel.getImage(), 0);

            container.addView(adItemView.getNativeView());
            // The native view serves both as the page content and as its key, which is why
            // isViewFromObject compares identity.
            return adItemView.getNativeView();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


    }


    private ActivityPageSwitcher navigator;


    /**
     * Starts scrolling at once and also replaces any pending restart task with a new one delayed
     * by 2000; paused is cleared in the same call, so the task sees false unless pauseAutoScroll
     * runs before it fires.
     */
    public void resumeAutoScroll() {
        adPager.startAutoScroll(4000);

        MainThreadDispatcher.cancelTask(autoScrollTask);
        MainThreadDispatcher.postTaskDelayed(autoScrollTask, 2000L);
        paused = false;
    }

    /**
     * Cancelling the task stops a queued restart from undoing the pause, and paused keeps setModel
     * from starting scrolling until resumeAutoScroll.
     */
    public void pauseAutoScroll() {
        adPager.stopAutoScroll();
        MainThreadDispatcher.cancelTask(autoScrollTask);
        paused = true;
    }

    private UILinearLayout directSeedingItem;

    private UILinearLayout hdItem;

    private UILinearLayout rankItem;

    private UILinearLayout familyItem;


    private AdStatListener listener;

    /**
     * Must be called before setModel with a non-empty list and before any page change, since both
     * paths call listener.onStat.
     */
    public void setListener(AdStatListener listener) {
        this.listener = listener;
    }

}
