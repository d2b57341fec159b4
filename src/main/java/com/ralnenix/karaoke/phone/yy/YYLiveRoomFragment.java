/*
 * Builds a live-room screen entirely in code and binds it to a YYRoomPresenter. onCreate reads the
 * subIdString and topIdString arguments and calls initLayout to create the video surface, title
 * bar, tabbed pager and bottom controls. It then gives the presenter a listener whose callbacks
 * route room data into the pager adapter, title, counters, combo panel and gift dialog, and only
 * then calls start(). The bottom area switches between a button bar and a message input through
 * setKeyboardShown, and one lazily created loading dialog is shared by the gift flows. A Handler
 * with hideTitleTask hides the title and chat panel three seconds after they are shown.
 */
package com.ralnenix.karaoke.phone.yy;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.kalaoke.impls.yy.presenter.YYRoomPresenter;
import com.ralnenix.kalaoke.impls.business.yy.YYRoomBusiness;
import com.ralnenix.kalaoke.interfaces.callback.yy.IYYGiftOrderCallback;
import com.ralnenix.kalaoke.interfaces.presenter.yy.YYRoomView;
import com.ralnenix.kalaoke.interfaces.presenter.yy.YYRoomViewListener;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYChatModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYComboBcModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowersModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGuardiansModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYNoblesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYPlainModel;
import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.GiftDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.live.SoftKeyboardWatcher;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.BaseView;
import com.ralnenix.karaoke.impls.ui.base.DrawableSetter;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.widget.TabBar;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetAmountResult;
import com.ralnenix.karaoke.interfaces.business.yy.IYYOrderGiftResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveTabClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are built with fixed pixel sizes around a 1080-wide layout. Most fields are assigned by
 * initLayout and onCreate, so they stay null when onCreate returns early for missing arguments.
 */
public class YYLiveRoomFragment extends BaseFragment {

    private SurfaceView videoSurface;
    TitleBarView titleView;
    /**
     * Holds the latest text passed to onNotice, not a value read from login data; the gift
     * confirmation message is built from it.
     */
    private String nickname = "";
    /**
     * Semi-transparent strip along the bottom of the video area; it is shown and hidden together
     * with the title bar.
     */
    private AvatarTipView chatPanel;
    private PagerView viewPager;
    private ScreenPagerAdapter pagerAdapter;
    private TabBar tabBar;
    private DrawableSetter topPanel;
    UIRelativeLayout bottomBar;
    private ActionButtonsView buttonBar;
    SoftKeyboardWatcher liveHelper;
    EditTextView messageInput;
    private UILinearLayout contentLayout;
    private UILinearLayout tabContainer;
    private UIRelativeLayout rootLayout;
    GiftDialog giftDialog;
    /**
     * Assigned in onCreate after initLayout has run, so callbacks set up during layout must test
     * it for null; it also stays null when the fragment has no arguments.
     */
    private YYRoomView livePlayer;
    private ComboPanel comboView;
    /**
     * Set when the gift button is tapped before onGiftList has built giftDialog, so that
     * onGiftList opens the dialog as soon as it exists.
     */
    private boolean giftDialogPending = false;

    public void onFirstFrame() {

    }

    public void onPlayStop() {

    }

    /**
     * The button bar is hidden only while the message input is open. In that case this closes the
     * input and answers true without consulting the superclass; otherwise the superclass decides.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if (buttonBar.isVisible()) {
            return super.isAudioFocusEnabled();
        } else {
            setKeyboardShown(false);
            return true;
        }
    }

    /**
     * Swaps the two bottom states: true hides topPanel and the button bar and shows the input bar,
     * false does the reverse. Focus is requested on the input before the soft keyboard is toggled,
     * so typing goes to that field.
     */
    private void setKeyboardShown(boolean shown) {
        topPanel.setVisible(!shown);
        buttonBar.setVisible(!shown);
        bottomBar.setVisible(shown);

        if (shown) {
            messageInput.getView().requestFocus();
            KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().toggleSoftInput(getActivity());
        } else {
            KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getActivity(), messageInput.getView());
        }
    }

    /**
     * Needs messageInput, which initInputBar creates, so it must run after initButtonBar. When the
     * watcher reports the keyboard hidden, the input bar is closed as well, so the layout never
     * keeps an empty input strip without a keyboard.
     */
    private void initLiveListener() {
        liveHelper = SoftKeyboardWatcher.attach(getActivity());
        liveHelper.setTargetView(messageInput.getView()).setRenderThread(new SoftKeyboardWatcher.OnKeyboardHiddenListener() {
            @Override
            public void onKeyboardHidden() {
                // The visibility change is posted through MainThreadDispatcher rather than run
                // inside the watcher callback.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        setKeyboardShown(false);
                    }
                });
            }
        });
    }

    /**
     * Fills bottomContainer, so initLayout must create bottomContainer first. Adds a 1-pixel
     * divider, then the three-button bar, then the hidden input bar that shares the same
     * container.
     */
    private void initButtonBar() {
        DividerView line = new DividerView(getActivity());
        line.setSize(-1, 1);
        line.setBackgroundColor(0xffdddddd);
        bottomContainer.addView(line);

        buttonBar = new ActionButtonsView(getActivity());
        buttonBar.setSize(-1, -1);
        bottomContainer.addView(buttonBar);

        // Normal and pressed drawables are paired by index with the labels in
        // yy_live_bottom_tabs_txt. Only the third entry uses a different image for the pressed
        // state.
        int[] normal = new int[]{
                R.drawable.k40_tongyong_fy_wdj,
                R.drawable.k40_tongyong_xh,
                R.drawable.k40_tongyong_lw_wdj,
        };
        int[] pressed = new int[]{
                R.drawable.k40_tongyong_fy_wdj,
                R.drawable.k40_tongyong_xh,
                R.drawable.k40_tongyong_lw_dj,

        };
        buttonBar.buildButtons(R.array.yy_live_bottom_tabs_txt, normal, pressed);
        // onStart sends a flower, onPause opens the message input with an empty field, and onStop
        // opens the gift dialog.
        buttonBar.setOnButtonClickListener(new ActionButtonsView.OnButtonClickListener() {
            @Override
            public void onStart() {
                livePlayer.sendFlower();
            }

            @Override
            public void onPause() {
                topPanel.setVisible(false);
                setKeyboardShown(true);
                messageInput.setText("");
            }

            @Override
            public void onStop() {
                // The gift list arrives asynchronously from the presenter. If it has not arrived
                // yet, the tap is remembered in giftDialogPending and a loading dialog is shown,
                // and onGiftList later shows the gift dialog and dismisses the loading dialog.
                if (giftDialog != null) {
                    giftDialogPending = false;
                    giftDialog.show();
                    giftDialog.refresh();
                } else {
                    giftDialogPending = true;
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog2(getActivity());
                    }
                    loadingDialog.show();
                }
            }
        });

        // Starts hidden; only setKeyboardShown(true) makes it visible, in place of the button bar.
        bottomBar = new UIRelativeLayout(getActivity());
        bottomBar.setBounds(1, 1, -1, 140);
        bottomBar.setVisible(false);
        bottomContainer.addView(bottomBar);

        // Creates messageInput inside bottomBar; initLiveListener and setKeyboardShown both depend
        // on it.
        initInputBar(bottomBar);
    }

    /**
     * Order matters: rootLayout and the surface are built first, then the title bar and the
     * content column. bottomContainer has to exist before initButtonBar, and initButtonBar has to
     * run before initLiveListener, which uses messageInput.
     */
    public void initLayout() {
        // The window pixel format is set to translucent before the SurfaceView is added to the
        // layout.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        rootLayout = new UIRelativeLayout(getActivity());
        rootLayout.setBackgroundColor(0xff000000);
        rootLayout.setSize(1080, 810);
        rootView.addView(rootLayout);
        rootLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Cancels any hideTitleTask scheduled by onNotice or an earlier tap, so it cannot
                // hide the bar right after this tap toggles it.
                handler.removeCallbacks(hideTitleTask);
                // Each tap toggles the title and chat panel together. Only the showing branch
                // schedules an automatic hide after 3000 ms.
                if (titleView.getVisibility() == View.VISIBLE) {
                    hideTitle(titleView);
                    if (chatPanel != null) {
                        chatPanel.hide();
                    }
                } else {
                    showTitle(titleView);
                    if (chatPanel != null) {
                        chatPanel.show();
                    }
                    handler.postDelayed(hideTitleTask, 3000);
                }

            }
        });

        videoSurface = new SurfaceView(getActivity());
        // Keeps the video surface below the window's other views so the title bar, chat panel and
        // controls stay visible over it.
        videoSurface.setZOrderOnTop(false);
        videoSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // initLayout runs before onCreate assigns livePlayer, so the surface can be
                // created while the presenter is still null. In that case video is not started
                // here.
                if (livePlayer != null) {
                    livePlayer.startVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        rootLayout.addView(videoSurface);


        // y = 630 with height 180 puts the panel's bottom edge at 810, the bottom of the 1080x810
        // video area.
        chatPanel = new AvatarTipView(getActivity(), -1, 180);
        chatPanel.setBounds(0, 630, -1, 180);
        chatPanel.setBackgroundColor(0x88000000);
        rootLayout.addView(chatPanel);


        initTitleBar();

        // Passing 1080 makes the spacer above the tabs 810 high, matching rootLayout.
        initContentLayout(1080);
        bottomContainer = new UIRelativeLayout(getActivity());
        bottomContainer.setSize(-1, 150);
        bottomContainer.setBackgroundColor(0xffffffff);
        contentLayout.addView(bottomContainer);

        initButtonBar();


        initLiveListener();
        // giftDialog is still null here, so the fetched counts are only applied if the reply
        // arrives while a gift dialog is showing.
        refreshBalance();


        // Added straight to rootView at y = 960, outside the video area, with wrap-content height.
        comboView = new ComboPanel(getActivity());
        comboView.setBounds(0, 960, -1, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.addView(comboView);
    }

    /**
     * Builds the vertical column over the video: a spacer, the tab strip, a blue divider, then the
     * pager, which takes the remaining height.
     */
    public void initContentLayout(int w) {
        contentLayout = new UILinearLayout(getActivity());
        contentLayout.setSize(-1, -1);
        contentLayout.setVertical(true);
        rootView.addView(contentLayout);

        // Nothing is added to topPanel in this class. It reserves the strip over the video and is
        // hidden while the input bar is open; with w = 1080, w * 3 / 4 = 810.
        topPanel = new DrawableSetter(getActivity());
        // video area keeps a 4:3 ratio
        topPanel.setSize(w, w * 3 / 4);
        contentLayout.addView(topPanel);

        tabContainer = new UILinearLayout(getActivity());
        tabContainer.setSize(-1, 128);
        contentLayout.addView(tabContainer);
        tabBar = new TabBar(getActivity());
        tabBar.setTabs(getActivity().getResources().getStringArray(R.array.yy_live_tabs_txt));

        // Tabs and pages stay in step in both directions: a tap on a tab moves the pager here, and
        // a swipe updates the tab in onPageSelected.
        tabBar.setOnTabClickListener(new ILiveTabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        tabContainer.addView(tabBar, 1, Gravity.CENTER);

        DividerView line = new DividerView(getActivity());
        line.setSize(-1, 1);
        line.setBackgroundColor(0xff2fb8fc);
        contentLayout.addView(line);

        viewPager = new PagerView(getActivity());
        viewPager.setId(94832);
        viewPager.setSize(-1, -1);
        contentLayout.addView(viewPager, 1, 0);
        // The adapter receives the child fragment manager. The flower, guardian, noble,
        // contribution, VIP, rank and chat callbacks all push their data into it.
        pagerAdapter = new ScreenPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabBar.setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the send button on the right and the rounded input box to its left. The send button
     * needs its id 100 set before the box is laid out relative to it.
     */
    public void initInputBar(UIRelativeLayout bar) {
        UITextView textView = new UITextView(getActivity());
        textView.setSize(-2, -2);
        textView.setTextSize(36);
        textView.setId(100);
        TextStyler.applyStyle(textView, 20);
        textView.setText(getResources().getString(R.string.yy_fs));

        // Closes the input bar and then sends the current text. The field is not cleared here;
        // opening the input through the button bar clears it.
        textView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                setKeyboardShown(false);
                livePlayer.sendMessage(messageInput.getText().toString());
            }
        });

        bar.addView(textView, 11, 15);

        UIRelativeLayout rl = new UIRelativeLayout(getActivity());
        rl.setBounds(36, 0, -1, 92);
        rl.setRightMargin(36);
        rl.setPadding(20, 0, 0, 0);
        // Rounded box with a 1-pixel grey border and 28-pixel corners, which frames the borderless
        // input inside it.
        rl.setBackground(ResourceUtil.createShapeDrawable(
                getActivity(),
                -1,
                1,
                0xffdddddd,
                28));

        // input box sits to the left of the send button
        bar.addView(rl, 15, 0, textView.getId());

        // Its own background is made transparent and its padding set to zero, so only the framed
        // box's 20-pixel left padding separates text from the border.
        messageInput = new EditTextView(getActivity());
        messageInput.setSize(-1, -1);
        messageInput.setHintColor(Color.DKGRAY);
        messageInput.setHint(getResources().getString(R.string.yy_ddjs));
        messageInput.setBackgroundColor(0);
        TextStyler.applyStyle(messageInput, 1);
        messageInput.setPadding(0, 0, 0, 0);
        messageInput.setGravity(16);
        rl.addView(messageInput);

    }

    /**
     * Visibility is set to GONE before the 500 ms exit animation starts.
     */
    public void hideTitle(TitleBarView view) {
        // Any exception while loading or starting the animation is ignored; because visibility
        // changes first, the bar stays hidden even then.
        try {
            view.setVisibility(View.GONE);

            Animation outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.live_head_out);
            outAnim.setDuration(500);

            view.startAnimation(outAnim);
        } catch (Exception e) {
        }

    }

    /**
     * Creates the title bar over the video with a top-to-bottom fade, a text button, and a back
     * image pair (normal, pressed). The right button is hidden, and the left click exits the room.
     */
    public void initTitleBar() {
        // Three stops fade from darker to fully transparent, so title text stays readable over
        // bright video without a hard edge.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        0x7f000000,
                        0x3f000000,
                        0x00000000
                });
        bg.setShape(GradientDrawable.RECTANGLE);

        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);

        TextStyler.applyStyle((BaseView) titleView.addTextButton(ResourceUtil.getString(R.string.yy_live)), 7);
        titleView.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.setId(1);
        titleView.setBackgroundColor(0);

        titleView.setRightButtonVisibile(View.GONE);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                exitRoom();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        titleView.setBackground(bg);
        rootView.addView(titleView);
    }

    /**
     * Makes the bar visible before the 500 ms entry animation. Unlike hideTitle, exceptions here
     * are not caught.
     */
    public void showTitle(TitleBarView view) {
        view.setVisibility(View.VISIBLE);


        Animation inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.live_head_in);
        inAnim.setDuration(500);

        view.startAnimation(inAnim);
    }

    /**
     * Shared by the gift button, showLoading/hideLoading, the gift order request and the recharge
     * prompt. Most paths create it lazily when it is null.
     */
    private LoadingDialog2 loadingDialog;

    //获取余额
    public void refreshBalance() {
        // Asks the user business for the account amount. Only a result code of 1 is used, and only
        // while the gift dialog is showing. Loading and failure callbacks do nothing, so a failed
        // refresh leaves the shown counts unchanged.
        BusinessFactory.getInstance().getUserBusiness().getAmount(new IBusinessListener<IUserGetAmountResult>() {
            public void handleBalance(IUserGetAmountResult result, Object ext) {
                if (result.getResult() == 1) {
                    result.getAmount();
                    if (giftDialog != null && giftDialog.isShowing()) {
                        giftDialog.updateCounts(result.getAmount().getDiamond(), result.getAmount().getCoin());
                    }
                }
            }

            @Override
            public void onLoading(Object ext) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object ext) {

            }

            @Override
            public void onLoadComplete(IUserGetAmountResult result, Object ext) {
                handleBalance(result, ext);
            }
        }, "");
    }

    /**
     * Used for back navigation and for the recharge-related pages opened from the gift flows.
     */
    private IPageSwitcher pageSwitcher;

    /**
     * With no arguments the method returns before any layout or presenter exists. The presenter is
     * created after initLayout, and start() is called only after its listener is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        // Both ids are captured as final locals, so the listener returns the same values for the
        // fragment's lifetime.
        final String subIdString = bundle.getString("subIdString");
        final String topIdString = bundle.getString("topIdString");
        initLayout();
        livePlayer = new YYRoomPresenter(getActivity());
        livePlayer.setListener(new YYRoomViewListener() {

            @Override
            public String getSubSid() {
                return subIdString;
            }

            @Override
            public String getTopSid() {
                return topIdString;
            }

            @Override
            public SurfaceHolder getSurfaceHolder() {
                return videoSurface.getHolder();
            }

            // Resizes the surface to the stream. A zero dimension is ignored, which also avoids
            // dividing by zero below.
            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (width == 0 || height == 0) {
                    return;
                }

                int totalHeight = rootLayout.getLayoutHeight();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();

                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                // Wider-than-tall video fills 1080 pixels of width, and its height is scaled with
                // integer division: 1280x720 gives 1080 * 720 / 1280 = 607. Square or tall video
                // gets width 540 and the full rootLayout height. Both cases are centred in the
                // parent.
                if (width > height) {
                    lp.width = 1080;
                    lp.height = 1080 * height / width;
                } else {
                    lp.width = 540;
                    lp.height = totalHeight;
                }

                videoSurface.setLayoutParams(lp);

            }

            // The subtitle comes from the yy_title_rs format string filled with the points value.
            @Override
            public void onBalanceChanged(int points) {
                titleView.setSubTitle(String.format(getResources().getString(R.string.yy_title_rs), points));
            }

            // Creates the dialog on first use so showLoading and hideLoading work in either order.
            @Override
            public void showLoading() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity());

                }
                loadingDialog.show();
            }

            @Override
            public void hideLoading() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity());

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onTitleChanged(String title) {
                titleView.setTitle(title);
            }

            @Override
            public void onAvatar(String url) {
                chatPanel.setAvatar(url);
            }

            // Besides showing the tip, stores the text for the gift confirmation. When the chat
            // panel is visible, this schedules the same 3000 ms auto-hide used by taps; the tap
            // handler removes it.
            @Override
            public void onNotice(String content) {
                nickname = content;
                chatPanel.setTip(content);
                if (chatPanel.isVisible()) {
                    handler.postDelayed(hideTitleTask, 3000);
                }
            }

            @Override
            public void onFlowers(IYYFlowersModel flowers) {
                pagerAdapter.showFlowers(flowers);
            }

            // This and the following list callbacks skip their update once the activity is
            // finishing.
            @Override
            public void onCountChanged(int onlines, int fans) {

                if (getActivity().isFinishing()) {
                    return;
                }
                buttonBar.updateCount(onlines, fans);
            }

            @Override
            public void onCombo(IYYComboBcModel combo) {
                if (getActivity().isFinishing()) {
                    return;
                }
                comboView.showCombo(combo);
            }

            @Override
            public void onGuardians(List<IYYGuardiansModel> guards) {
                if (getActivity().isFinishing()) {
                    return;
                }

                pagerAdapter.showGuardians(guards);
            }

            @Override
            public void onNobles(List<IYYNoblesModel> nobles) {
                if (getActivity().isFinishing()) {
                    return;
                }
                pagerAdapter.showNobles(nobles);
            }

            @Override
            public void onConsumes(List<IYYConsumesModel> consumes) {
                if (getActivity().isFinishing()) {
                    return;
                }
                pagerAdapter.showContributions(consumes);
            }

            @Override
            public void onVips(List<Integer> vips) {
                if (getActivity().isFinishing()) {
                    return;
                }
                pagerAdapter.showVips(vips);
            }

            @Override
            public void onStateChanged(int state) {

            }

            @Override
            public void onIdle() {

            }

            @Override
            public void onEmpty() {

            }

            // Each call replaces giftDialog with a new dialog built from the list.
            @Override
            public void onGiftList(List<GiftModel2> gifts) {
                // The cast requires the presenter to pass an ArrayList; any other List type throws
                // ClassCastException here.
                giftDialog = new GiftDialog(getActivity(),
                        R.style.dialog2,
                        (ArrayList<GiftModel2>) gifts,
                        new GiftDialog.GiftSendListener() {
                            @Override
                            public void onSendGift(final int count, final GiftModel2 gift) {
                                // A null selection is ignored without a confirmation dialog.
                                if (gift == null) {
                                    return;
                                }

                                // The price string is parsed as an int and multiplied by count, so
                                // price "10" with count 3 shows 30; a non-numeric price throws
                                // NumberFormatException. The second argument is nickname with
                                // count appended as text.
                                DialogHelper.showConfirmDialog(getActivity(),
                                        String.format(getResources().getString(R.string.yy_dialog_qrhzssg),
                                                Integer.parseInt(gift.getPrice()) * count,
                                                nickname + count,
                                                gift.getName()),
                                        new ConfirmDialog.ButtonClickListener() {
                                            @Override
                                            public void onLeftClicked(IUIViewBase view) {
                                                giftDialog.refresh();
                                            }

                                            @Override
                                            public void onRightClicked(IUIViewBase view) {
                                                livePlayer.sendGift(count, gift);
                                                giftDialog.dismiss();
                                            }
                                        },
                                        new String[]{getResources().getString(R.string.ty_qx),
                                                getResources().getString(R.string.ty_qd)});
                            }

                            // Chooses between showTimeoutPage and showSuccessPage depending on
                            // whether LoginManager reports a login.
                            @Override
                            public void onRechargeClicked() {
                                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                                    pageSwitcher.showTimeoutPage();
                                } else {
                                    pageSwitcher.showSuccessPage();
                                }
                            }
                        });

                // Dismissing the dialog by any route turns off its input focus; exitRoom does the
                // same.
                giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        giftDialog.setInputFocusable(false);
                    }
                });

                // The gift dialog opens only if the user tapped the gift button earlier and that
                // tap's loading dialog is still up.
                if (loadingDialog != null && loadingDialog.isShowing() && giftDialogPending) {
                    giftDialog.show();
                }

                // The loading dialog is always dismissed here, whether or not the gift dialog was
                // opened.
                hideLoading();
            }

            @Override
            public void onRankList(ArrayList<IYYPlainModel> rankList) {
                if (getActivity().isFinishing()) {
                    return;
                }
                pagerAdapter.showMessages(rankList);
            }

            // Places the order through the list business, passing every numeric field as a string.
            // The outcome goes back to the presenter through orderCallback only when the request
            // completes.
            @Override
            public void onGiftSend(IYYGiftModel gift, final IYYGiftOrderCallback orderCallback) {
                KaraokeFactory.getInstance().getBusinessFactory().getYYListBusiness().orderGift("" + YYRoomBusiness.getInstance().getUid(), "" + gift.getGiftType(), gift.getGiftName(), "" + gift.getGiftNum(), "" + gift.getPrice(), gift.getToUid(), gift.getTopSid(), gift.getSubSid(), new IBusinessListener<IYYOrderGiftResult>() {

                    public void handleOrderResult(IYYOrderGiftResult result, Object ext) {
                        loadingDialog.dismiss();

                        orderCallback.onOrderResult(result.getOrder(), result.getResult(), result.getText());
                    }

                    // A new loading dialog is created for each order and replaces the shared
                    // field, so the completion and failure handlers dismiss this one.
                    @Override
                    public void onLoading(Object ext) {
                        loadingDialog = new LoadingDialog2(getActivity());
                        loadingDialog.show();
                    }

                    // On failure orderCallback is not invoked, so the presenter receives no result
                    // for this order.
                    @Override
                    public void onLoadFailed(IDataSourceError error, Object ext) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onLoadComplete(IYYOrderGiftResult result, Object ext) {
                        handleOrderResult(result, ext);
                    }
                }, "");
            }

            @Override
            public void onRequestRefresh() {
                refreshBalance();
            }

            // With pending true and a message, the message is matched against localized strings.
            // An "insufficient" match opens a cancel/recharge prompt and returns without a toast.
            // A "success" match becomes giving_successful, and anything else becomes
            // giving_failed. Otherwise the raw message is toasted.
            @Override
            public void showGiftResult(final boolean pending, String errorMsg) {

                if (pending && errorMsg != null) {
                    if (errorMsg.contains(ResourceUtil.getString(R.string.insufficient))) {
                        DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.your_account_noenough), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                // Clears any loading dialog still shown by the order request
                                // before leaving for the recharge page.
                                if ((loadingDialog != null) && (loadingDialog.isShowing())) {
                                    loadingDialog.dismiss();
                                }
                                pageSwitcher.showTimeoutPage();
                            }
                        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.recharge)});
                        return;
                    } else if (errorMsg.contains(ResourceUtil.getString(R.string.ty_success))) {
                        errorMsg = getResources().getString(R.string.giving_successful);
                    } else {
                        errorMsg = getResources().getString(R.string.giving_failed);
                    }

                }
                // The toast sits 24 pixels below the title bar's current height.
                Toasts.showToast(getActivity(), errorMsg, titleView.getHeight() + 24);
            }

            // The chat is added to the pager, and xids is shown as a plain toast because pending
            // is false.
            @Override
            public void onChatMessage(IYYChatModel chat, String xids) {
                pagerAdapter.addChat(chat);
                showGiftResult(false, xids);
            }

            @Override
            public void onChat(IYYChatModel chat) {
                pagerAdapter.showChat(chat);
            }

            // Concatenating with "" turns a null id into the text "null" instead of passing null
            // on.
            @Override
            public String getOpenId() {
                String yyOpenId = "" + LoginManager.getInstance().getLoginInfo().getTvModel().getOpenid();
                Logger.log("yyOpen openId:" + yyOpenId + "**********************");
                return yyOpenId;
            }

            @Override
            public String getOpenToken() {
                String yyOpenToken = LoginManager.getInstance().getLoginInfo().getTvModel().getOpenToken();
                // Only a fixed placeholder is logged here, not the token value.
                Logger.log("yyOpen openToken:" + "**********************");
                return yyOpenToken;
            }

            @Override
            public String getNickName() {

                return LoginManager.getInstance().getLoginInfo().getUser().getName();
            }
        });
        // Start the presenter after its listener is fully set, since the listener supplies the
        // room ids, surface and credentials.
        livePlayer.start();
    }

    /**
     * Releases the presenter before navigating back. onDestroy also calls release if livePlayer is
     * set.
     */
    public void exitRoom() {
        livePlayer.release();
        pageSwitcher.back();
        if (giftDialog != null) {
            giftDialog.setInputFocusable(false);
        }
    }

    /**
     * This is the delayed hide used by taps and notices; it is kept in a field so the handler
     * can remove it.
     */
    Runnable hideTitleTask = new Runnable() {
        @Override
        public void run() {
            hideTitle(titleView);
            if (chatPanel != null) {
                chatPanel.hide();
            }
        }
    };

    /**
     * Created when the fragment is constructed and bound to that thread's Looper. hideTitleTask is
     * posted and removed only through this handler.
     */
    private Handler handler = new Handler();

    /**
     * Removes any pending auto-hide so it cannot run against views of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideTitleTask);
        if (livePlayer != null) {
            livePlayer.release();
        }
    }

    /**
     * Only the presenter is paused here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (livePlayer != null) {
            livePlayer.pause();
        }
    }

    /**
     * Refreshes the amount on every resume. The presenter's pause from onPause is not undone here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshBalance();


    }


    /**
     * Created in initLayout right before initButtonBar, which fills it.
     */
    private UIRelativeLayout bottomContainer;
}
