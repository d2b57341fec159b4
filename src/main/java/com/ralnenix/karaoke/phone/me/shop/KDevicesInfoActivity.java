/*
 * Shows the detail page for one shop device: it reads an id from the launching intent, has a
 * controller load the device detail, and fills in name, price and content text plus an
 * auto-scrolling image banner with indicator dots. onCreate builds every view before it creates
 * the controller, so the listener callbacks always have views to fill. showDeviceDetail sets the
 * text on every call but builds the banner, dots and page listener only once; the inner adapter
 * reads the shared infoList to supply one remote image per URL. onDestroy releases the controller.
 */
package com.ralnenix.karaoke.phone.me.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.autoviewpager.AutoScrollViewPager;
import com.ralnenix.karaoke.impls.controller.me.shop.KDevicesInfoController;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AdBannerPager;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.mall.IShopDeviceDetailResult;
import com.ralnenix.karaoke.interfaces.controller.me.shop.IKDevicesInfoActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceDetailModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class KDevicesInfoActivity extends BaseActivity {
    TitleBarView titleView;
    KDevicesInfoController controller;
    /**
     * Id taken from the "Kid" extra; -1 means the extra was absent, and then no load is started.
     */
    int requestType;
    AdBannerPager pagerView;
    UITextView nameView, priceView, contentView;
    UILinearLayout dotsLayout;
    ArrayList<String> infoList;
    UIImageView[] dots;
    /**
     * Both dot drawables are created once per activity and shared by every dot view, so one dot is
     * marked selected by swapping which instance it shows.
     */
    Drawable selectedDot = ShapeDrawables.createRoundedRect(18, 0xff2EB8FB);
    Drawable normalDot = ShapeDrawables.createRoundedRect(18, 0xb2DDDDDD);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            requestType = intent.getIntExtra("Kid", -1);
        }

        // Views must exist before the controller is wired up, because both callbacks below touch
        // nameView, the banner or titleView.
        initViews();
        controller = new KDevicesInfoController();
        controller.setListener(new IKDevicesInfoActivityController.IKDevicesInfo() {
            @Override
            public void onDeviceDetailLoaded(IShopDeviceDetailResult result) {
                // Unwraps the model from the result and hands it to showDeviceDetail, which may
                // run more than once.
                showDeviceDetail(result.getDeviceDetail());
            }

            @Override
            public void onDataError(IDataSourceError error) {
                // The toast is offset by the title bar height plus 24 so it appears below the bar.
                Toasts.showToast(KDevicesInfoActivity.this,error.getErrorMessage(),titleView.getTitleHeight()+24);

            }
        });
        // Only a real id triggers a load; with -1 the page keeps its empty views.
        if (requestType !=-1) {
            controller.loadDeviceDetail(requestType);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released after the activity's own teardown, so no further callbacks
        // are wanted once the page is gone.
        controller.release();
    }
    /**
     * Builds the title bar, then a full-size container below it holding an 808-high banner area
     * with the dot row overlaid, then name, price and content. Each text view is anchored to the
     * view created just before it, so they must be created in this order.
     */
    void initViews() {
        titleView =new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(100);
        titleView.addImageButton();
        titleView.addRightTextButton(ResourceUtil.getString(R.string.go_to_buy));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // Left button opens the profile page through the page switcher instead of just
                // finishing this activity.
                ActivityPageSwitcher helper = new ActivityPageSwitcher(KDevicesInfoActivity.this);
                helper.showProfilePage();
            }
            @Override
            public void onRightClick(IUIViewBase view) {
                // Right button only shows a toast; no purchase flow starts here.
                Toasts.showToast(KDevicesInfoActivity.this,ResourceUtil.getString(R.string.go_buy));
            }
        });

        titleView.addTextButton(ResourceUtil.getString(R.string.equipment_details));
        root.addChild(titleView);

        DefaultContainerView scrollContainer = new DefaultContainerView(this);
        scrollContainer.setSize(-1, -1);
        scrollContainer.setVisibility(-1);
        root.addChild(scrollContainer,-1,3,titleView.getLeft2());

        UIRelativeLayout currentView = new UIRelativeLayout(this);
        currentView.setSize(-1, -1);
        currentView.setVisibility(-1);
        scrollContainer.addChild(currentView);

        UIRelativeLayout layout = new UIRelativeLayout(this);
        layout.setViewId(200);
        layout.setSize(-1, 808);
        currentView.addChild(layout);

        pagerView= new AdBannerPager(this);
        pagerView.setSize(-1, -1);
        pagerView.setScrollDurationFactor(5d);
        // Banner page clicks are accepted but do nothing.
        pagerView.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager viewPager, int position) {

            }
        });
        layout.addChild(pagerView);
        dotsLayout = new UILinearLayout(this);
        // Wraps its content in width and is 18 high, the same height as each dot.
        dotsLayout.setSize(-2, 18);
        dotsLayout.setViewId(24);
        layout.addChild(dotsLayout, 14, 12);

        nameView = new UITextView(this);
        nameView.setPadding(36, 0, -2, 72);
        nameView.setElevation(16);
        TextStyler.applyStyle(nameView, 22);
        nameView.setMinHeight(36);
        nameView.setViewId(102);
        currentView.addChild(nameView,0,3,layout.getLeft2());

        priceView = new UITextView(this);
        priceView.setPadding(36, 0, -2, 72);
        priceView.setMinHeight(6);
        priceView.setViewId(103);
        priceView.setElevation(16);
        TextStyler.applyStyle(priceView, 23);
        currentView.addChild(priceView,0,3,nameView.getLeft2());

        contentView = new UITextView(this);
        contentView.setPadding(36, 0, -1, -2);
        contentView.setMinWidth(24);
        contentView.setMinHeight(52);
        TextStyler.applyStyle(contentView, 1);
        currentView.addChild(contentView,0,3,priceView.getLeft2());

    }

    /**
     * Text fields are refreshed on every call; the banner part further down runs only on the first
     * call that reaches it.
     */
    public void showDeviceDetail(IShopDeviceDetailModel model) {
        nameView.setText(model.getName());
        contentView.setText(model.getContent());
        priceView.setText(model.getPrice());

        // Once dots and infoList have both been built, later calls stop here, so images, dots and
        // the page listener are not added a second time.
        if (dots!=null){//防止重复添加轮播图
            if (infoList!=null){
                return;
            }
        }
        infoList =new ArrayList<String>();
       // Each entry of the info array is used as an image URL by the adapter below.
       String info[]=model.getInfo();
        for (String s:info){
            infoList.add(s);
        }
        // Removes any old dots before the new row is built.
        dotsLayout.clearChildren();
        // One dot per image; all start unselected, and one turns selected only when onPageSelected
        // fires.
        dots = new UIImageView[infoList.size()];
        for (int i = 0; i < infoList.size(); i++) {
            dots[i] = new UIImageView(this);
            dots[i].setSize(18, 18);
            dots[i].setImageDrawable(normalDot);
            if (i != 0) {
                dots[i].setGravity(24);
            }

            dotsLayout.addChild(dots[i]);
        }
        pagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            // Marks the dot at position and resets every other one. With 3 images and position 1,
            // dots[1] gets selectedDot and dots[0] and dots[2] get normalDot. The position stays
            // in range because the adapter count equals infoList.size(), which is dots.length.
            public void onPageSelected(int position) {
                dots[position].setImageDrawable(selectedDot);
                for (int i = 0; i < infoList.size(); i++) {
                    if (i != position) {
                        dots[i].setImageDrawable(normalDot);
                    }
                }
            }
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerView.setPagerAdapter(new DeviceImagePagerAdapter());
        // A limit of size+1 keeps every page attached, so images are not recreated while the
        // banner cycles.
        pagerView.setOffscreenPageLimit(infoList.size()+1);
        // Sets how long the banner waits before advancing on its own.
        pagerView.setInterval(4000);

    }

    /**
     * Adapter that creates one remote image view per URL in infoList, reading the list live rather
     * than keeping a copy.
     */
    class DeviceImagePagerAdapter extends PagerAdapter {

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override
        public int getCount() {
            // Before any detail arrives there are no pages.
            if (infoList==null){
                return 0;
            }
            return infoList.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the native view itself as
            // the page key.
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String data =infoList.get(position);
            RemoteImageView remoteImageView = new RemoteImageView(container.getContext());
            remoteImageView.setSize(-1, -1);
            remoteImageView.loadImage(data, 0);
            // The same native view is added and returned, so isViewFromObject matches it and
            // destroyItem can remove it.
            container.addView(remoteImageView.getNativeView());
            return remoteImageView.getNativeView();
        }

    }
}
