/*
 * Previews album pictures in a pager and lets the user toggle each picture's selection, up to 9 in
 * total. onCreate picks the list by the "type" extra, taking SelectPicActivity.previewPics or
 * UserAlbumActivity.selectedPictures. That list object is used as is, so selection flags changed
 * here show up wherever it is shared. The title bar shows "position/total" and a check button
 * whose icon follows the current picture's flag. The bottom bar shows the selected count and, on
 * confirm, notifies CallbackDispatcher listeners and goes back.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.model.UIPictureModle;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.BottomBarView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.activity.SelectPicActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.CallbackDispatcher;
import com.ralnenix.karaoke.phone.community.UserAlbumActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览相册图片
 */
public class PreviewPicActivity extends BaseActivity {

    IUIBaseTitleView titleBar;
    PagerView pager;
    BottomBarView bottomBar;

    /**
     * Replaced in onCreate by one of the two shared static lists.
     */
    ArrayList<UIPictureModle> pictures = new ArrayList<>();
    /**
     * One item view per picture, in the same order, built in onCreate.
     */
    List<PictureItemView> pageViews = new ArrayList<>();
    /**
     * Index of the picture in view; it starts from the "index" extra and is updated on each page
     * selection.
     */
    int currentIndex = 0;
    /**
     * Starts from the "count" extra and is afterwards taken from CallbackDispatcher.computeValue
     * on each toggle.
     */
    private int selectedCount = 0;
    // 0 :UserAlbumActivity ,1 SelectPicActivity
    private int pictureType = 0;

    void initTitleBar() {
        titleBar = new TitleBarView(getActivityContext());
        // Id 100 is referenced by initPager to place the pager below this bar.
        titleBar.setViewId(100);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_gxtb_wdj}).setSize(72, 72);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase view) {
                new ActivityPageSwitcher((Activity) getActivityContext()).back();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

                if (pictures.size() <= 0) {
                    return;
                }

                UIPictureModle pictureModle = pictures.get(currentIndex);
                // At the cap, only selecting a new picture is refused. With 9 selected, tapping an
                // already selected picture still goes through and deselects it.
                if (selectedCount >= 9 && !pictureModle.isSelect()) {
                    Toasts.showToast((Activity) getActivityContext(), ResourceUtil.getString(R.string.sel_pic_num_tip),
                            titleBar.getTitleHeight() + 24);
                    return;
                }

                // The count comes from CallbackDispatcher for this picture's index, and the local
                // flag is flipped only afterwards.
                selectedCount = CallbackDispatcher.getInstance().computeValue(pictureModle.getIndex());
                bottomBar.setSelectedCount(selectedCount);
                pictureModle.setIsSelect(!pictureModle.isSelect());

                if (pictureModle.isSelect()) {
                    // addRightButtons is called again to swap the check icon to match the new
                    // flag.
                    titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_gxtb_dj});
                } else {
                    titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_gxtb_wdj});
                }

            }

        });
        root.addChild(titleBar);

    }

    void initPager() {
        pager = new PagerView(getActivityContext());
        pager.setSize(-1, -1);
        pager.setViewId(101);
        pager.setBackgroundColor(0xff000000);
        // RelativeLayout rules 3 (BELOW) and 2 (ABOVE) fit the pager between the title bar and the
        // bottom bar. Both must exist before this runs.
        root.addChildWithRule(pager, 3, titleBar.getViewId(), 2, bottomBar.getViewId());

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                currentIndex = position;
                // The title is 1-based, so position 0 of 5 pictures reads "1/5".
                titleBar.setTitle((position + 1) + "/" + pictures.size());

                if (pictures.get(currentIndex).isSelect()) {
                    titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_gxtb_dj});
                } else {
                    titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_gxtb_wdj});
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    void initBottomBar() {
        bottomBar = new BottomBarView(getActivityContext(), new BottomBarView.BottomBarListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Confirm needs at least one selection; otherwise it only shows a toast.
                if (selectedCount > 0) {
                    CallbackDispatcher.getInstance().notifyListener();
                    new ActivityPageSwitcher(PreviewPicActivity.this).back();
                } else {
                    Toasts.showToast(PreviewPicActivity.this, ResourceUtil.getString(R.string.send_pic_null),
                            titleBar.getTitleHeight() + 24);
                }
            }
        });
        bottomBar.setSize(-1, 142);
        // The bottom bar starts disabled. Id 1235 is used by initPager, and rule 12
        // (ALIGN_PARENT_BOTTOM) pins the bar to the bottom.
        bottomBar.setEnabled(false);
        bottomBar.setViewId(1235);

        root.addChildAtRule(bottomBar, 12);
    }

    Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("index", 0);
        selectedCount = getIntent().getIntExtra("count", 0);
        pictureType = getIntent().getIntExtra("type", 0);
        // Type 1 means SelectPicActivity; any other value uses UserAlbumActivity's list.
        pictures = pictureType == 1 ? SelectPicActivity.previewPics : UserAlbumActivity.selectedPictures;

        // The pager is built last because it is positioned by the ids of the other two bars.
        initTitleBar();
        initBottomBar();
        initPager();

        // 加载内容

        titleBar.setTitle("1/" + pictures.size());

        // Guards the lookup when the starting index is past the end of the list.
        if (pictures.size() > currentIndex) {
            if (pictures.get(currentIndex).isSelect()) {
                titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_gxtb_dj});
            } else {
                titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_gxtb_wdj});
            }
        }

        for (int i = 0; i < pictures.size(); i++) {
            PictureItemView pageView = new PictureItemView(getActivityContext());
            pageView.setSize(-1, -1);

            pageViews.add(pageView);
        }

        PicPagerAdapter adapter = new PicPagerAdapter();
        pager.setAdapter(adapter);
        // The adapter must be set before the starting page is chosen.
        pager.setCurrentItem(currentIndex);
        bottomBar.setSelectedCount(selectedCount);
    }

    /**
     * Wraps a full-size image view; bindPicture loads the picture's path with a default cover as
     * placeholder and records its index.
     */
    class PictureItemView extends UIRelativeLayout {

        UIPictureModle picture;
        int index = 0;
        RemoteImageView imageView;

        public PictureItemView(Context context) {
            super(context);

            imageView = new RemoteImageView(context);

            imageView.setSize(-1, -1);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            addChild(imageView);


        }

        public void bindPicture(UIPictureModle picture) {
            this.picture = picture;
            imageView.loadImage(picture.getPath(), R.drawable.k40_tongyong_zjfmmrt);
            index = picture.getIndex();
        }

    }

    /**
     * The page count comes from pictures, and each instantiation rebinds the prebuilt view for
     * that position.
     */
    class PicPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if (pageViews.size() > 0) {
                ((ViewPager) container).removeView(pageViews.get(position % pageViews.size()).getNativeView());
            }
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PictureItemView pageView = pageViews.get(position % pageViews.size());
            container.addView(pageView.getNativeView(), pageView.getNativeView().getLayoutParams());
            pageView.bindPicture(pictures.get(position));

            return pageView.getNativeView();

        }

    }

}
