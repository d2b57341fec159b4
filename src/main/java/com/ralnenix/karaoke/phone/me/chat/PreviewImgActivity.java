/*
 * Shows a full-screen, swipeable gallery of the image paths passed in the launching intent's
 * "images" list, opening at "basePosition". One RemoteImageView is built per path and handed to a
 * PagerAdapter, which attaches a view and starts its load when the page is instantiated. Selecting
 * a page also reloads it and records currentImagePath. The bottom bar's right button reads that
 * path to fetch the bitmap through Universal Image Loader and save it via PreviewImgController. A
 * tap closes the screen with a zoom-out, and between onResume and onStop a mic broadcast receiver
 * may be registered.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.controller.chat.PreviewImgController;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.chat.IPreviewImgController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片
 */
public class PreviewImgActivity extends BaseActivity {

    Context context;
    String[] menuItems = {ResourceUtil.getString(R.string.ty_pic_save_phone)};

    TitleBarView titleBar;
    PagerView pager;

    PreviewImgController imageController;

    /**
     * Index into imagePaths of the first image shown. It is read from the "basePosition" extra,
     * and Bundle.getInt gives 0 when the key is absent.
     */
    int basePosition;

    LoadingDialog2 loadingDialog;

    ArrayList<String> imagePaths;

    int userId;

    /**
     * Holds one view per path, in the same order, so position % size is simply position for every
     * valid page.
     */
    List<RemoteImageView> pageViews = new ArrayList<>();

    /**
     * Reassigned on each pass of the creation loop in onCreate, so afterwards it refers to the
     * last view created.
     */
    RemoteImageView currentPageView;
    String currentImagePath;
    /**
     * These three are filled in onWindowFocusChanged; for example, a 720 px wide screen gives
     * scaledHeight = 132 * 720 / 1080 = 88.
     */
    int screenWidth;
    int viewHeight;
    int scaledHeight;

    /**
     * X coordinates in pixels of the last down and up events on the pager, compared to tell a tap
     * from a swipe.
     */
    int touchDownX;
    int touchUpX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        root.setBackgroundColor(context.getResources().getColor(R.color.color_000000));

        userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId();

        loadingDialog = new LoadingDialog2(this);

        // This list is the only source of paths; the adapter and the page-change listener both
        // index into it by pager position.
        imagePaths = getIntent().getStringArrayListExtra("images");

        // With no paths nothing is built and the activity closes at once, so the code below can
        // rely on at least one entry.
        if (imagePaths == null || imagePaths.size() == 0) {
            finish();
            return;
        }

        basePosition = getIntent().getExtras().getInt("basePosition");

        imageController = new PreviewImgController();
        // The listener must be set before init() so the controller can obtain a page switcher
        // bound to this activity.
        imageController.setShowImageControllerListener(new IPreviewImgController.IShowImageControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(PreviewImgActivity.this);
            }
        });
        imageController.init();

        AnimationDrawable animationDrawable = ChatHelper.createLoadingAnimation(this);
        UIImageView imageView = new UIImageView(this);

        imageView.setSize(100, 100);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Rule 13 is RelativeLayout's CENTER_IN_PARENT, which centres the 100 x 100 spinner.
        imageView.addRule(13);
        imageView.setImageDrawable(animationDrawable);
        animationDrawable.start();

        pager = new PagerView(context);
        pager.setLayout(0, viewHeight, -1, -1);
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consuming the down event keeps the following events of the gesture, including
                // ACTION_UP, coming to this listener.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    //按下
                    touchDownX = (int) event.getX();
                    return true;
                }

                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    //离开
                    touchUpX = (int) event.getX();
                    // Movement of more than 10 px either way counts as a swipe and is left to the
                    // pager by returning false. For example, down at 300 and up at 280 is a swipe,
                    // while down at 300 and up at 305 is a tap that closes the screen.
                    if (touchDownX - touchUpX > 10) {
                        return false;
                    } else if (touchUpX - touchDownX > 10) {
                        return false;
                    } else {//点击
                        finish();
                        // Called right after finish(): no animation for the screen coming back,
                        // and a zoom-out for this one.
                        overridePendingTransition(0, R.anim.zoom_center_out);
                        return true;
                    }
                }
                return false;
            }
        });
        root.addChild(pager);
        titleBar = new TitleBarView(context);
        titleBar.addRightButtons(new int[]{R.drawable.k40_xcyl_xz_wdj, R.drawable.k40_xcyl_xz_dj});
        titleBar.setSize(-1, 144);
        titleBar.setButtonMargin(128, 128);
        // Translucent black, with alpha 0x33 (about 20%).
        titleBar.setBackgroundColor(0x33000000);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onRightClick(IUIViewBase view) {

                // Fetches the current image again as a Bitmap. The loading dialog opens on start
                // and is hidden by each of the three ending callbacks, so a failure or
                // cancellation does not leave it on screen.
                ImageLoader.getInstance().loadImage(currentImagePath, AppHelper.getDisplayImageOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        showLoading();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        hideLoading();
                        Toasts.showToast(PreviewImgActivity.this, ResourceUtil.getString(R.string.save_fail_try), 100);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The bitmap is saved before the dialog is dismissed and the success toast
                        // is shown; 100 is the toast's vertical offset.
                        imageController.saveImage(context, loadedImage);

                        hideLoading();

                        Toasts.showToast(PreviewImgActivity.this, ResourceUtil.getString(R.string.ty_pic_save_system), 100);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hideLoading();
                    }
                });

            }

            @Override
            public void onLeftClick(IUIViewBase view) {
            }

        });
        // Rule 12 is RelativeLayout's ALIGN_PARENT_BOTTOM, so this bar sits at the bottom of the
        // screen.
        root.addChildAtRule(titleBar, 12);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loads the newly selected page and records its path, so the save button always
                // acts on the page in view.
                pageViews.get(position % pageViews.size()).loadImage(imagePaths.get(position),0);
                currentImagePath=imagePaths.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each view shows a placeholder until its image loads; FIT_CENTER keeps the whole picture
        // visible.
        for (int i = 0; i < imagePaths.size(); i++) {
            currentPageView = new RemoteImageView(context);
            currentPageView.setSize(-1, -1);
            currentPageView.setImageResource(R.drawable.k40_lyb_sy4_default);
            currentPageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            pageViews.add(currentPageView);
        }

        // 加载进入动画
        Animation enterAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_center_enter);
        pager.setAnimation(enterAnim);

        // 加载内容
        initPager(pager);

        // This condition always holds here, because the early return above handles a null or empty
        // list.
        if (imagePaths != null && imagePaths.size() > 0) {

            // basePosition must be a valid index; a value outside 0..size-1 makes get() throw
            // IndexOutOfBoundsException.
            currentImagePath = imagePaths.get(basePosition);
            currentPageView.loadImage(currentImagePath, 0);
            pager.setCurrentItem(basePosition);

        }
    }

    @Override
    protected void onKeyBack() {
        super.onKeyBack();
        overridePendingTransition(0, R.anim.zoom_center_out);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        screenWidth = AppHelper.getScreenWidth(context);
        // 132 is a height on a 1080 px wide design; the next line scales it to the real screen
        // width.
        viewHeight = 132;
        //按1080宽度换算到屏幕宽度
        scaledHeight = viewHeight * screenWidth / 1080;
    }

    /**
     * Pages are the prebuilt views themselves: the native view is returned as the page key, and
     * isViewFromObject matches by identity.
     */
    private void initPager(PagerView pager) {
        pager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                // Detaches the page's view so it can be attached again later; the size check
                // avoids a modulo by zero.
                if (pageViews.size() > 0) {
                    ((ViewPager) container).removeView(pageViews.get(position % pageViews.size()).getNativeView());
                }
            }


            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Attaches the view with its own layout params and starts loading that position's
                // path every time the page is instantiated.
                RemoteImageView pageView = pageViews.get(position % pageViews.size());
                container.addView(pageView.getNativeView(), pageView.getNativeView().getLayoutParams());
                pageView.loadImage(imagePaths.get(position), 0);

                if(pageView.getNativeView()==null){
                    pageView.setImageResource(0);
                }
                return pageView.getNativeView();

            }

        });
    }

    /**
     * Recreates the dialog if needed and shows it only when hidden, so repeated calls never stack
     * dialogs.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * A new dialog is created for each "turntoMic" broadcast.
     */
    LivePlayOrStopDialog playOrStopDialog;

    /**
     * Handles three mic actions: a success toast, a confirm dialog and a failure toast carrying
     * the "msg" extra.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                // 上麦成功的提示信息
                Toasts.showToast(PreviewImgActivity.this, getResources().getString(R.string.mic_success),
                        252);

            } else if (action.equals("turntoMic")) {
                // Play broadcasts "okTurntoMic" and closes every activity, while stop broadcasts
                // "cancelTurntoMic".
                playOrStopDialog = new LivePlayOrStopDialog(PreviewImgActivity.this);
                playOrStopDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {

                    @Override
                    public void onPlayClick() {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction("okTurntoMic");
                        sendBroadcast(sendIntent);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        // 取消上麦
                        Intent sendIntent = new Intent();
                        sendIntent.setAction("cancelTurntoMic");
                        sendBroadcast(sendIntent);
                    }

                });
                playOrStopDialog.setCountdownText(com.ralnenix.karaoke.impls.ui.base.ResourceUtil.getString(R.string.giveup_mic));
                playOrStopDialog.show();

            } else if (action.equals("failmic")) {
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(PreviewImgActivity.this, msg, 252);

            }
        }

    };


    /**
     * Tracks registration because Android's unregisterReceiver throws IllegalArgumentException for
     * a receiver that isn't registered, and because onResume can run many times.
     */
    private boolean micReceiverRegistered;

    public void registerMicReceiver() {
        if (micReceiverRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("successMic");
        filter.addAction("turntoMic");
        filter.addAction("failmic");
        registerReceiver(receiver, filter);
        micReceiverRegistered = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only when LiveRoomManager reports isOrdered().
        if (LiveRoomManager.getInstance(PreviewImgActivity.this).isOrdered()) {
            registerMicReceiver();
        }
    }

    @Override
    protected void onStop() {
        // Unregistering here pairs with onResume, so the receiver listens only while the screen is
        // started and resumed.
        super.onStop();
        if (receiver != null) {
            // Unregistered only if onResume registered it.
            if (micReceiverRegistered) {
                unregisterReceiver(receiver);
                micReceiverRegistered = false;
            }
        }
    }


}
